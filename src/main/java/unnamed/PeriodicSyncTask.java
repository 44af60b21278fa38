package unnamed;

/**
 * History sync, screen 618. The chat screen sets the account, the chat to sync and the screen to
 * return to, then opens this form; OK asks the server for the chat's messages of the chosen period
 * back from the last one held.
 */
public final class PeriodicSyncTask extends MultiItemForm {
    /**
     * Period lengths in seconds, in row order: a day, a week, thirty days.
     */
    private static final int[] PERIODS = new int[]{86400, 604800, 2592000};
    private Account account;
    private AbstractItem listener;
    private short display;
    private StandardListForm periodList;

    public PeriodicSyncTask(short s) {
        super((short) 618, (short) 12724, false);
        super.setCurrentItem(DefinitionTable.okCommand());
    }

    public final void setAccount(Account account) {
        this.account = account;
    }

    /**
     * The chat whose history is requested.
     */
    public final void setListener(AbstractItem listener) {
        this.listener = listener;
    }

    /**
     * The screen shown again when the form closes.
     */
    public final void setDisplay(short display) {
        this.display = display;
    }

    @Override
    public final void onEnter(Task task) {
        this.periodList = new StandardListForm(this, this, super.getPanel(), (short) 12727, (short) -1, 0, false, true, null, true);
        this.periodList.addResourceRow((short) 12728, (short) -1);
        this.periodList.addResourceRow((short) 12729, (short) -1);
        this.periodList.addResourceRow((short) 12730, (short) -1);
        super.getItems().addElement(this.periodList);
        this.periodList.attachTo((Panel) this);
    }

    @Override
    public final void onCommand(Command command, Object obj) {
        if (command == DefinitionTable.okCommand()) {
            // Without a connection the request cannot be sent, so the form stays open.
            if (!this.account.isConnected()) {
                AlertDialog.showCodedMessageText((short) 12143, (String) null);
                return;
            }
            int row = ((Integer) this.periodList.getBinding().getValue()).intValue();
            this.account.requestHistory(this.listener, PERIODS[row]);
            ObjectAccess.swapEntries(super.getController().getTypeId(), this.display);
        } else if (command == DefinitionTable.cancelCommand()) {
            ObjectAccess.swapEntries(super.getController().getTypeId(), this.display);
        }
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
        super.getController().queueItem(DefinitionTable.okCommand(), 1);
        super.getController().addItemWithHost(DefinitionTable.cancelCommand(), 0, MainWindow.getInstance());
    }

    @Override
    public final void onShowing(Task task) {
        // The period field kept the window's focus past the swap back, so the chat's keys reached
        // it: the form takes it, and the swap hands it on.
        MainWindow.getInstance().setFocused(this);
        super.onShowing(task);
    }

    @Override
    public final void onPause(Task task) {
        // Each opening starts from the shortest period.
        this.periodList.setValue(new Integer(0));
    }

    @Override
    public final void dispose(Task task) {
        super.dispose(task);
    }
}
