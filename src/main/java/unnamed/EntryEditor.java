package unnamed;

/**
 * Item form that a list opens on a new entry or on one of its stored rows: the saved-texts
 * editor (screen 561) and the account forms (ChatForm). The screen given is the one the form
 * returns to when it closes.
 */
public abstract class EntryEditor extends AbstractItemPanel {

    protected EntryEditor(short state, short preference, boolean supportsIndexed, String cacheKey, boolean hasFirst, boolean hasSecond, boolean hasThird, short primary, short secondary) {
        super(state, preference, supportsIndexed, cacheKey, hasFirst, hasSecond, hasThird, primary, secondary);
    }

    /** Opens the form on a new, empty entry (reset). */
    public final void open(short returnId) {
        reset(returnId);
    }

    /** Opens the form on a new entry (reset) that returns to returnId, as the lists' add does. */
    @Override
    public void setDisplay(short returnId) {
        reset(returnId);
    }

    /** openRow under the name the account list opens a chosen account by. */
    public final void replaceValue(short returnId, int index) {
        openRow(returnId, index);
    }

    /** Opens the form on the stored row at index (selectIndex). */
    public final void openRow(short returnId, int index) {
        selectIndex(returnId, index);
    }

    /** openRow under the name the rooms list opens the account's record by. */
    public final void open(short returnId, int index) {
        openRow(returnId, index);
    }

    /**
     * Whether the form edits an entry that counts as changed from the start (setModified); the
     * account lists pass false when they open the form on a new account.
     */
    public void setEditable(boolean editing) {
        setModified(editing);
    }
}
