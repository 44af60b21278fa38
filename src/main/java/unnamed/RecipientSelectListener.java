/*
 * Handles a choice in the recipient picker: it fills the owner's record from the chosen row,
 * pushes the record into the fields, and stores the row's index on the owner.
 */
package unnamed;

final class RecipientSelectListener implements StateListener
{
    private ComposeFormControl owner;

    RecipientSelectListener(ComposeFormControl owner)
    {
        this.owner = owner;
    }

    /** The picker's list tells its choice as a list change; it is read as the list's state. */
    @Override
    public final void onState(ActionSource source)
    {
        onState((State) source);
    }

    @Override
    public final void onState(State state)
    {
        String selected = null;
        // When pending with a selection, the address in the selection's slot is saved before the
        // row overwrites the record, and is written back into its field afterwards.
        if (owner.pending && owner.selection != null)
        {
            Object row[] = (Object[]) owner.getRecord();
            selected = (String) row[owner.selection.getFieldIndex()];
        }
        int index = ((Bookmarks) state.getModel()).indexOf(state.getSelection());
        Workspace.runStatement(((Bookmarks) state.getModel()).getSource().getTable().getKey(), null, index, (Object[]) owner.getRecord(), null);
        owner.applyValue(owner.getRecord());
        owner.setDirty(false);
        owner.setIndex(index);
        if (owner.pending && owner.selection != null)
        {
            owner.getFields()[owner.selection.getFieldIndex()].setValue((Object) selected);
        }
    }
}
