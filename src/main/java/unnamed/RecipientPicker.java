package unnamed;

/**
 * The address book list (screen 585, CustomListScreen) from which the post composer takes its
 * recipients: single mode puts the chosen address into the composer's recipient field, multi mode
 * puts it into its text group.
 */
public interface RecipientPicker {

    /** The multi mode (CustomListScreen.MODE_MULTI); 0 is the single mode. */
    int MODE_MULTI = 1;

    /** The composer the chosen addresses go to. */
    void setTarget(PostComposer target);

    /** The screen the list goes back to. */
    void setScreenId(short returnTo);

    /** MODE_SINGLE or MODE_MULTI. */
    void setMode2(int mode);

    /** Whether a row is chosen through the row's menu (Transaction.setMultiSelect). */
    void setMultiSelect(boolean flag);
}
