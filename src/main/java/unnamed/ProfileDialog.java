package unnamed;

/**
 * The profile form (screen 576): it edits a stored profile row for the account of a chat
 * screen. ReportPanel is the form.
 */
public abstract class ProfileDialog extends AvatarEditPanel {

    protected ProfileDialog(short key, short style, String title, boolean compact, short returnId, String storeName) {
        super(key, style, title, compact, returnId, storeName);
    }

    /** The chat screen whose account the profile belongs to. */
    public abstract void setModel(AbstractChatPanel model);

    /** The same, as the account opens the form from its screen. */
    public final void setRoster(AbstractChatPanel roster) {
        setModel(roster);
    }

    /** Opens the form on the stored profile row at index; returnId is shown when it closes. */
    public final void openRow(short returnId, int index) {
        selectIndex(returnId, index);
    }

    /** The same, as the account form opens it on its account's profile row. */
    public final void showRow(short returnId, int index) {
        selectIndex(returnId, index);
    }

    /** The profile row the form edits (the form's value, see clearValue). */
    protected final Object getFormData() {
        return getDefaultValue();
    }
}
