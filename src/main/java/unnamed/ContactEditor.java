package unnamed;

/**
 * The contact form (screen 602, ComposeFormControl) as a form that opens a received contact card:
 * the card's 48 fields are loaded into it, and it is told whether to import the card into an
 * account.
 */
public interface ContactEditor extends ProfileImportForm {

    /** Loads the fields of record into the form, which goes back to returnTo when closed. */
    void setItem(short returnTo, Object record);

    /** readOnly and pending choose what the form opens with; value is kept for comparison. */
    void setState(boolean readOnly, boolean pending, Object value);

    /** The account the card is imported into, or null. */
    void setSelection(GameRoot selection);

    /** Returns the form's flags and state to their defaults. */
    void reset();
}
