package unnamed;

/**
 * Same row copy as the select listener, but it keeps no index and restores no field.
 */
final class RecipientAddListener implements StateListener
{
    private ComposeFormControl owner;

    RecipientAddListener(ComposeFormControl owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onState(State state)
    {
        int index = ((Bookmarks) state.getModel()).indexOf(state.getSelection());
        Workspace.runStatement(((Bookmarks) state.getModel()).getSource().getTable().getKey(), null, index, (Object[]) owner.getRecord(), null);
        owner.applyValue(owner.getRecord());
        owner.setDirty(false);
    }
}
