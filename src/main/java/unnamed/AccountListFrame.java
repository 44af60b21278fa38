package unnamed;

/**
 * Screen 1006: the account's pending entries (the authorization requests and gateway records the
 * account keeps in its pending registry), one row each under its name, or its address when it has
 * none. Choosing a row opens its login form (screen 1010), which comes back here. The list is
 * filled again each time it is entered.
 */
public final class AccountListFrame extends GroupListItem implements ErrorHandler {
    private Account session;

    public AccountListFrame(short id, Account session) {
        super(id, (short) -1, (short) 12794, CellBase.TYPE_TITLE);
        this.session = session;
        super.setListener((ErrorHandler) this);
    }

    /** The screen that Back returns to (the list's screen id). */
    public final void setNextScreen(short id) {
        super.setScreenId(id);
    }

    /** Label id of the Back command: the title of the screen Back returns to. */
    public final void setTitle(short titleId) {
        super.setTitleId(titleId);
    }

    @Override
    public final void onPause(Task task) {
        super.getRowTable().removeAll();
        ObjectList entries = this.session.getTransports().getEntries();
        for (int i = 0; i < entries.size(); i++) {
            Object[] row = (Object[]) entries.get(i);
            String name = row[3] != null ? (String) row[3] : (String) row[0];
            super.addRow(name, (short) -1, (Short) null, row, i);
        }
    }

    /** A chosen row opens its login form; the form returns to this list. */
    @Override
    public final void handleEvent(ActionEvent event) {
        Object[] row = (Object[]) super.getValue();
        if (row != null) {
            Account.showTransportLogin((Task) null, row, false);
        }
    }
}
