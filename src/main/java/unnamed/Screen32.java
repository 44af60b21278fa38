package unnamed;

/**
 * Account summary: name, address, resource, server and connection state of one account, built
 * under the id it is given (32, 1036 and 1052 use it). Back returns to the account list, screen
 * 1002.
 */
public final class Screen32 extends MultiItemForm {
    private Account account;

    public Screen32(short id, Account account) {
        super(id, (short) 13498, true);
        this.account = account;
    }

    @Override
    public final void onEnter(Task task) {
        super.getPanel().addNewPage((short) -1, (short) 1323);
        StringList labels = new StringList();
        StringList values = new StringList();
        // labels and values are parallel lists, one row per pair.
        labels.add(ResourceManager.lookupString((short) 1209));
        values.add(this.account.getDisplayName());
        labels.add(ResourceManager.lookupString((short) 12432));
        values.add(this.account.getJid());
        labels.add(ResourceManager.lookupString((short) 12834));
        values.add(this.account.getResourceName());
        labels.add(ResourceManager.lookupString((short) 14119));
        values.add(this.account.getSavedHost());
        labels.add(ResourceManager.lookupString((short) 12174));
        values.add(ResourceManager.lookupString(this.account.isConnected() ? (short) 12447 : (short) 12449));
        for (int row = 0; row < labels.size(); row++) {
            super.getPanel().getPagePanel(0).addItem(DialogBuilder.createRow(labels.itemAt(row), values.itemAt(row), super.getPanel()));
        }
        values.dispose();
        labels.dispose();
    }

    @Override
    public final void onCommand(Command command, Object obj) {
        if (command == DefinitionTable.backCommand()) {
            ObjectAccess.swapEntries(super.getController().getTypeId(), (short) 1002);
        }
    }

    @Override
    public final void onRefresh() {
        super.getController().addItemWithHost(DefinitionTable.backCommand(), 0, MainWindow.getInstance());
    }

    @Override
    public final void dispose(Task task) {
        this.account = null;
        super.dispose(task);
    }
}
