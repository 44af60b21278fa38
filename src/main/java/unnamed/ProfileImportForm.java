package unnamed;

/**
 * The form a received contact card is imported with (screen 602, the contact form), as the
 * message view opens it: the card's fields are loaded, the form is told how to open and into
 * which account the card goes.
 */
public interface ProfileImportForm {

    /** Loads the fields of record into the form, which goes back to returnTo when closed. */
    void setItem(short returnTo, Object record);

    /** readOnly and pending choose what the form opens with; value is kept for comparison. */
    void setState(boolean readOnly, boolean pending, Object value);

    /** The account the card is imported into, or null. */
    void setSelection(GameRoot selection);

    /** Returns the form's flags and state to their defaults. */
    void reset();

    /** Opens the form on the card's fields (setItem). */
    default void init(short returnTo, Object[] fields) {
        setItem(returnTo, fields);
    }

    /** How the form opens (setState). */
    default void setOptions(boolean readOnly, boolean pending, Object value) {
        setState(readOnly, pending, value);
    }

    /** The account the card goes into, null for none (setSelection). */
    default void setAccount(GameRoot account) {
        setSelection(account);
    }
}
