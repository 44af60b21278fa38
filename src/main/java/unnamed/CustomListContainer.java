/*
 * Lays out one content panel in the centre of a border layout. On the close command it marks its
 * controller as closable, busy and savable, then swaps back to the controller's entry while
 * keeping its state.
 */
package unnamed;

public final class CustomListContainer
        extends MultiItemForm {
    private Transaction content;
    private Account host;

    @Override
    public final void onEnter(Task task) {
        super.onEnter(task);
        // The panel gets this form as its owner and is entered with the same task before it is
        // added, so it is ready by the time it is laid out.
        this.content = new ContentPanel(this);
        this.content.onEnter(task);
        super.setLayout(new BorderLayout());
        super.setListReceiver(false);
        super.addPanel("Center", this.content);
    }

    @Override
    public final void onCommand(Command command, Object object) {
        if (command == DefinitionTable.getCloseCommand()) {
            super.getController().setCanClose(true);
            super.getController().setBusy(true);
            super.getController().setCanSave(true);
            ObjectAccess.swapEntriesKeepState(super.getController().getTypeId(), super.getStyleId());
        }
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
        // Each refresh queues the close command at position 3 on the main window, so the close
        // command stays reachable.
        super.getController().queueItemWithHost(DefinitionTable.getCloseCommand(), 3, MainWindow.getInstance());
    }

    public final Account getHost() {
        return this.host;
    }

    public CustomListContainer(short s, Account xmppAccount) {
        // The short argument is not used. The form always registers under these fixed ids.
        super((short)1034, (short)12411, false);
        this.host = xmppAccount;
    }
}
