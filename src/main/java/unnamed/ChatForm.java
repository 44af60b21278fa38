package unnamed;

/**
 * Item form over a stored account row (the account settings screens): it opens on a stored row
 * (openRow), on the values of an account not stored yet (openValues), or on a new entry.
 */
public abstract class ChatForm extends EntryEditor {

    protected ChatForm(short state, short preference, boolean supportsIndexed, String cacheKey, boolean hasFirst, boolean hasSecond, boolean hasThird, short primary, short secondary) {
        super(state, preference, supportsIndexed, cacheKey, hasFirst, hasSecond, hasThird, primary, secondary);
    }

    /** Opens the form on the given account values (setItem); returnId is shown when it closes. */
    public final void openValues(short returnId, Object[] values) {
        setItem(returnId, values);
    }

    /**
     * An editing form counts as changed from the start, so it offers saving at once (see
     * onRefresh).
     */
    public void setEditing(boolean editing) {
        setModified(editing);
    }

    /**
     * The full form's tab pages (the form's tab container); the fields take it as their key
     * filter. Null on the short form, which lays its fields out on itself.
     */
    public final TabContainer getPages() {
        return getScreen();
    }

    /** The form's navigation entry (its controller), which holds its commands. */
    public final NavigationState getView() {
        return getNavigationState();
    }

    /** The form's bound fields, checked by validate and refreshed by refreshItems. */
    public final java.util.Vector getFields() {
        return getItems();
    }

    /** The stored row the form edits, -1 for an account not stored yet (getIndex). */
    public final int getRecordIndex() {
        return getIndex();
    }

    /** The screen the form returns to when it closes (set by open, openRow and openValues). */
    public final short getTarget() {
        return getStyleId();
    }

    /** The command that saves the account (the form's primary command). */
    public final Command getSaveCommand() {
        return getPrimaryTag();
    }

    /** Whether the user changed a field since the form was filled. */
    public final boolean isEdited() {
        return isDirty();
    }

    /** Marks the form as changed or as holding what was stored (setModified). */
    public final void setChanged(boolean changed) {
        setModified(changed);
    }

    /** The form is shown: the account form's onShowing runs with the entry that shows it. */
    @Override
    public void showForm(Task task, NavigationState state) {
        onShowing(task, state);
    }

    /** Runs each time the form is shown, with the navigation entry it is shown in. */
    public abstract void onShowing(Task task, NavigationState state);
}
