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

    /** The picker's list tells its choice as a list change; it is read as the list's state. */
    @Override
    public final void onState(ActionSource source)
    {
        onState((State) source);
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
