/*
 * Builds a titled menu of up to five rows, each tagged with a Short action code, and opens another
 * screen for the chosen row. onEnter fills the rows. The code-0 row is added only while
 * Application2.nullValue is null. handleEvent reads the chosen code through getShortKey, prepares
 * the target screen's controller, then calls ObjectAccess.swapEntriesKeepState with this menu's
 * entry id and the target screen id. Codes 1 and 4 first require Application2's panel to exist and
 * be available. isBusy reselects the menu's own tab when it has an index.
 */
package unnamed;

/**
 *
 * Chat actions menu.
 *
 */
public final class ChatMenuAction extends MenuListItem {
    /**
     * Row codes given to addShortRow and matched again in handleEvent; rows are added in the order
     * 0, 1, 3, 2, 4, not in numeric order.
     */
    private final static Short ACTION_CODE_0 = new Short((short) 0);
    private final static Short ACTION_CODE_1 = new Short((short) 1);
    private final static Short ACTION_CODE_2 = new Short((short) 2);
    private final static Short ACTION_CODE_3 = new Short((short) 3);

    private final static Short ACTION_CODE_4 = new Short((short) 4);

    public ChatMenuAction(short shortKey) {
        super((short) 1026, (short) -1, (short) 12801, CellBase.TYPE_TITLE);

        // Pinning the entry to the main window's first tab index ties this menu to that tab, and
        // the main window also acts as its row filter.
        super.getEntry().setPanelIndex(((MenuPanel) MainWindow.getInstance()).getFirstIndex());
        super.setListener((ErrorHandler) (Object) this);
        super.setFilter((FilterPredicate) (MenuPanel) MainWindow.getInstance());
    }

    /**
     *
     * <p>onEnter.</p>
     *
     * @param parent a {@link unnamed.Callback} object.
     */
    @Override
    public final void onEnter(Task parent) {
        super.onEnter(parent);

        // Without this row, handleEvent's code-0 branch can never be chosen.
        if (Application2.nullValue == null)
            super.addShortRow((short) 12793, (short) 13854, (short) 13534, ACTION_CODE_0);

        super.addShortRow((short) 12794, (short) 13855, (short) 12176, ACTION_CODE_1);
        super.addShortRow((short) 12795, (short) 13856, (short) 12033, ACTION_CODE_3);
        super.addShortRow((short) 12796, (short) 13857, (short) 12496, ACTION_CODE_2);
        super.addShortRow((short) 12396, (short) 13858, (short) 12799, ACTION_CODE_4);

    }

    /**
     *
     * <p>onSelect.</p>
     *
     * @param evt a {@link unnamed.ActionEvent} object.
     */
    @Override
    public final void handleEvent(ActionEvent evt) {
        if (super.getShortKey() == ChatMenuAction.ACTION_CODE_0) {
            // Screen 1015's controller is reused, so its item id, short key and panel index are
            // set again and it is refreshed before the swap; values from an earlier opening are
            // replaced.
            AccountListItem roster = (AccountListItem) ObjectAccess.getScreen((short) 1015).getController();

            roster.setItemId(super.getEntry().getId());
            roster.setShortKey((short) 12802);
            roster.getEntry().setPanelIndex(((MenuPanel) MainWindow.getInstance()).getFirstIndex());

            roster.refresh();

            ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1015);

        } else if (super.getShortKey() == ACTION_CODE_4) {
            // Code 4 needs an available panel because the search text is element 2 of the panel
            // owner's account values.
            if (Application2.getInstance().getPanel() != null && Application2.getInstance().getPanel().isAvailable()) {
                ServerListItem roster = (ServerListItem) ObjectAccess.getScreen((short) 1005).getController();
                roster.setItemId(super.getEntry().getId());

                // A failure here, for example an owner that is not an Account or a non-String
                // element 2, is shown as a message and the swap is skipped.
                try {
                    Account session = (Account) Application2.getInstance().getPanel().getOwner();
                    roster.setSearchText((String) session.getAccountValues()[2]);

                    ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1005);

                } catch (Exception exception) {
                    ErrorReporter.showMessageWithDetail(exception.getMessage(), null);
                }

            } else {
                ErrorReporter.showCodedMessageText((short) 12244, null);
            }
				
        } else if (super.getShortKey() == ACTION_CODE_1) {
            // Same panel check as code 4; when it fails, screen 1006 is not opened and coded
            // message 12244 is shown.
            if (Application2.getInstance().getPanel() != null && Application2.getInstance().getPanel().isAvailable()) {
                GroupListItem roster = (GroupListItem) ObjectAccess.getScreen((short) 1006).getController();
                roster.setItemId(super.getEntry().getId());
                roster.setShortKey((short) 12802);
                roster.getEntry().setPanelIndex(((MenuPanel) MainWindow.getInstance()).getFirstIndex());

                roster.refresh();
                ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1006);

            } else {
                ErrorReporter.showCodedMessageText((short) 12244, null);
            }

        } else if (super.getShortKey() == ACTION_CODE_2) {
            AccountListItem roster = (AccountListItem) ObjectAccess.getScreen((short) 1012).getController();

            roster.setItemId(super.getEntry().getId());
            roster.setShortKey((short) 12802);
            roster.getEntry().setPanelIndex(((MenuPanel) MainWindow.getInstance()).getFirstIndex());
					
            roster.refresh();

            ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1012);

        } else if (super.getShortKey() == ACTION_CODE_3) {
            // Setting the server name to null keeps a name left by an earlier caller from carrying
            // over into this opening.
            ChatScreen cm = (ChatScreen) ObjectAccess.getScreen((short) 1008).getController();

            cm.setItemId(super.getEntry().getId());
            cm.setServerName(null);

            ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1008);
        }

    }

    @Override
    public final boolean isBusy() {
        // Returns true only after reselecting this menu's tab with state kept; with index -1
        // nothing is selected and false is returned.
        boolean flag = false;

        if (super.getIndex() != -1) {
            ((MenuPanel) MainWindow.getInstance()).selectTabKeepState(super.getIndex(), true, false, true);

            flag = true;
        }

        return flag;
    }
}
