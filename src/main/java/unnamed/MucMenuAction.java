/*
 * Builds a toolbar action menu for one Account session and carries out the chosen row. onEnter
 * adds rows gated by the session's feature set, mostly checked at account scope. When
 * Application2.enabledD is set, it also adds one row per flagged entry loaded from the "xmpp_bcht"
 * profile view, coded from 35 upward. handleEvent dispatches on the chosen row's Short code. Most
 * branches hide this entry, clear the session list's screen, set a list mode and retarget the main
 * toolbar before opening another screen. Rows tagged "Muc" or "Chanel" instead run a statement by
 * number and open the matching conversation.
 */
package unnamed;

import java.util.Vector;

/**
 *
 * Actions menu item allows user to select an action.
 *
 */
public final class MucMenuAction extends MenuListItem {
    /**
     * Fixed row codes 0 to 17; bookmark rows are coded from 35 upward, so the two ranges cannot
     * collide.
     */
    private static Short ACTION_CODE_0 = new Short((short) 0);
    private static Short ACTION_CODE_1 = new Short((short) 1);

    private static Short ACTION_CODE_2 = new Short((short) 2);
    private static Short ACTION_CODE_3 = new Short((short) 3);
    private static Short ACTION_CODE_4 = new Short((short) 4);
    private static Short ACTION_CODE_5 = new Short((short) 5);
    private static Short ACTION_CODE_6 = new Short((short) 6);

    private static Short ACTION_CODE_7 = new Short((short) 7);
    private static Short ACTION_CODE_8 = new Short((short) 8);
    private static Short ACTION_CODE_9 = new Short((short) 9);
    private static Short ACTION_CODE_10 = new Short((short) 10);

    private static Short ACTION_CODE_11 = new Short((short) 11);

    private static Short ACTION_CODE_12 = new Short((short) 12);

    private static Short ACTION_CODE_13 = new Short((short) 13);
    private static Short ACTION_CODE_14 = new Short((short) 14);
    private static Short ACTION_CODE_15 = new Short((short) 15);
    private static Short ACTION_CODE_16 = new Short((short) 16);
    private static Short ACTION_CODE_17 = new Short((short) 17);

    /**
     * Nineteen-slot buffer passed to Workspace.runStatement for a bookmark row and then read at
     * element 3 and handed to findItem; each selection reuses it.
     */
    private Object[] args = new Object[19];
    /**
     * Account whose feature set gates the rows and whose list controller, view and connection task
     * the actions work on.
     */
    private Account session;

    public MucMenuAction(short shortKey, Account session) {
        // No title id (-1) and toolbar cell type; enabling confirmation brings isConfirmable and
        // onConfirm into use.
        super((short) 1037, (short) -1, (short) -1, CellBase.TYPE_TOOLBAR);

        this.session = session;
        super.setConfirmEnabled(true);
    }

    /**
     *
     * <p>onEnter.</p>
     *
     * @param parent a {@link unnamed.Callback} object.
     */
    @Override
    public final void onEnter(Task parent) {
        // The base onEnter runs first, then rows are appended in display order, which does not
        // follow the numeric codes.
        super.onEnter(parent);

        // Each gated row checks its resource key at account scope, and when allowed the same key
        // is attached to the row.
        if (this.session.getFeatureSet().isAllowed(Account.resourceKeys[26], AppContext.SCOPE_ACCOUNT))
            super.addFormattedRow((short) 12278, (short) 13504, ACTION_CODE_0, Account.resourceKeys[26], AppContext.SCOPE_GLOBAL);

        if (this.session.getFeatureSet().isAllowed(Account.resourceKeys[36], AppContext.SCOPE_ACCOUNT))
            super.addFormattedRow((short) 12791, (short) 12456, ACTION_CODE_14, Account.resourceKeys[36], AppContext.SCOPE_GLOBAL);

        if (this.session.getFeatureSet().isAllowed(Account.resourceKeys[27], AppContext.SCOPE_ACCOUNT))
            super.addFormattedRow((short) 12541, (short) 1698, ACTION_CODE_1, Account.resourceKeys[27], AppContext.SCOPE_GLOBAL);

        if (this.session.getFeatureSet().isAllowed(Account.resourceKeys[28], AppContext.SCOPE_ACCOUNT))
            super.addFormattedRow((short) 14325, (short) 12597, ACTION_CODE_2, Account.resourceKeys[28], AppContext.SCOPE_GLOBAL);

        // The code-5 row has no feature key and is added in every case.
        super.addFormattedRow((short) 14326, (short) 13988, ACTION_CODE_5, null, AppContext.SCOPE_GLOBAL);

        if (this.session.getFeatureSet().isAllowed(Account.resourceKeys[29], AppContext.SCOPE_ACCOUNT))
            super.addFormattedRow((short) 12306, (short) 13451, ACTION_CODE_3, Account.resourceKeys[29], AppContext.SCOPE_GLOBAL);

        // Code 4 needs both the enabledD switch and key 30.
        if (Application2.enabledD && this.session.getFeatureSet().isAllowed(Account.resourceKeys[30], AppContext.SCOPE_ACCOUNT))
            super.addFormattedRow((short) 12493, (short) 12496, ACTION_CODE_4, Account.resourceKeys[30], AppContext.SCOPE_GLOBAL);

        // Under enabledD the code-17 row is added even when key 31 is denied; only the code-6 row
        // depends on that key.
        if (Application2.enabledD) {
            if (this.session.getFeatureSet().isAllowed(Account.resourceKeys[31], AppContext.SCOPE_ACCOUNT))
                 super.addFormattedRow((short) 12585, (short) 13166, ACTION_CODE_6, Account.resourceKeys[31], AppContext.SCOPE_GLOBAL);

        	super.addFormattedRow((short) 13057, (short) 14302, ACTION_CODE_17, null, AppContext.SCOPE_GLOBAL);
        }

        // Code 7 needs key 56 at global scope and key 32 at account scope; both nested checks must
        // pass.
        if (this.session.getFeatureSet().isAllowed(Account.resourceKeys[56], AppContext.SCOPE_GLOBAL))
            if (this.session.getFeatureSet().isAllowed(Account.resourceKeys[32], AppContext.SCOPE_ACCOUNT))
                super.addFormattedRow((short) 14327, (short) 12035, ACTION_CODE_7, Account.resourceKeys[32], AppContext.SCOPE_GLOBAL);

        if (this.session.getFeatureSet().isAllowed(Account.resourceKeys[57], AppContext.SCOPE_GLOBAL))
            if (this.session.getFeatureSet().isAllowed(Account.resourceKeys[33], AppContext.SCOPE_ACCOUNT))
                super.addFormattedRow((short) 12992, (short) 12474, ACTION_CODE_8, Account.resourceKeys[33], AppContext.SCOPE_GLOBAL);

        // Code 9 needs key 57 globally, a paused user and key 34 at account scope; code 8 above
        // shares the key-57 check but not the pause.
        if (this.session.getFeatureSet().isAllowed(Account.resourceKeys[57], AppContext.SCOPE_GLOBAL))
            if (this.session.isUserPaused())
                if (this.session.getFeatureSet().isAllowed(Account.resourceKeys[34], AppContext.SCOPE_ACCOUNT))
                    super.addFormattedRow((short) 12993, (short) 13462, ACTION_CODE_9, Account.resourceKeys[34], AppContext.SCOPE_GLOBAL);

        if (this.session.getFeatureSet().isAllowed(Account.resourceKeys[35], AppContext.SCOPE_ACCOUNT)) {
			super.addFormattedRow((short) 12851, (short) 1664, ACTION_CODE_10, Account.resourceKeys[35], AppContext.SCOPE_GLOBAL);
        }

        // The table is loaded before the enabledD check, so loading happens even when no bookmark
        // rows are then added.
        SortCursor source = Accounts.openProfileView("xmpp_bcht");
        Bookmarks table = source.getDriver();

        table.load(parent, false);

        if (Application2.enabledD) {
        // Large layouts get a code-13 row; other layouts get a row with -1 as its second id and no
        // code in its place.
        if (Locale2.isLargeLayout())
            super.addFormattedRow((short) 13983, (short) 1498, ACTION_CODE_13, null, AppContext.SCOPE_ACCOUNT);
        else
            super.addFormattedRow((short) 13877, (short) -1, null, null, AppContext.SCOPE_ACCOUNT);

        // Codes grow by one only for rows actually added: if table rows 0 and 2 have element 6
        // true and row 1 false, rows 0 and 2 get codes 35 and 36.
        int cnt = 35;

        for (int i = 0; i < table.size(); i++) {
            Object[] values = (Object[]) table.getRow(i);

            // Element 6 must be a Boolean; rows where it is false are skipped and use no code.
            if (!((Boolean) values[6]).booleanValue())
                continue;

            // mapIndex converts the loop position into the key attached to the row.
            final int key = table.mapIndex(i);

            if (((Integer) values[4]).intValue() == Accounts.constZero.intValue()) {
                // Element 1 is the row text, and the "Muc" tag is what handleEvent's last branch
                // matches.
                super.addRow((String) values[1], (short)13166, new Short((short) cnt), "Muc", key);
                cnt++;

            } else {

                super.addRow((String) values[1], (short)13166, new Short((short) cnt), "Muc", key);
                cnt++;
            }
        }
        }

        // These closing rows follow the bookmark rows whether or not enabledD is set.
        super.addFormattedRow((short) 14267, (short) -1, null, null, AppContext.SCOPE_ACCOUNT);
        super.addFormattedRow((short) 12052, (short) 1664, ACTION_CODE_12, null, AppContext.SCOPE_GLOBAL);
        super.addFormattedRow((short) 1200, (short) 1471, ACTION_CODE_11, null, AppContext.SCOPE_GLOBAL);

        super.addFormattedRow((short) 12003, (short) 12041, ACTION_CODE_16, null, AppContext.SCOPE_GLOBAL);

    }

    /**
     *
     * <p>onSelect.</p>
     *
     * @param evt a {@link unnamed.ActionEvent} object.
     */
    @Override
    public final void handleEvent(ActionEvent evt) {
        // Any exception from a branch is reported through ErrorReporter.showError and not
        // propagated.
        try {

            if (super.getShortKey() == ACTION_CODE_2) {
                // Codes 2 and 1 run the same steps and differ only in the list mode they set, 1
                // versus 0.
                ObjectAccess.hideEntry(super.getEntry().getId(), super.getItemId());
                this.session.getListController().getScreen().clear();

                MainWindow.getInstance().getToolbar().applyTarget(this.session.getListController().getScreen(), false, false);

                this.session.getListController().setMode(1);

            } else if (super.getShortKey() == ACTION_CODE_1) {
                ObjectAccess.hideEntry(super.getEntry().getId(), super.getItemId());
                this.session.getListController().getScreen().clear();

                MainWindow.getInstance().getToolbar().applyTarget(this.session.getListController().getScreen(), false, false);
                this.session.getListController().setMode(0);

            } else if (super.getShortKey() == MucMenuAction.ACTION_CODE_0) {
                // Code 0 sets mode 0 before retargeting the toolbar, and applyState runs with the
                // list already cleared.
                ObjectAccess.hideEntry(super.getEntry().getId(), super.getItemId());
                this.session.getListController().getScreen().clear();

                this.session.getListController().setMode(0);
                MainWindow.getInstance().getToolbar().applyTarget(this.session.getListController().getScreen(), false, false);

                this.session.applyState(false, true, null, false, false, true);
                // Log out answered No logs nothing out: the bar cleared above is built again.
                this.session.getListController().getScreen().refresh();

            } else if (super.getShortKey() == ACTION_CODE_14) {
                // Code 14 does not retarget the toolbar. Entry 1025 is removed before
                // getOrCreateEntry so a fresh selector is built, titled with the view's name and
                // reporting to the view, which must be a StateListener.
                ObjectAccess.hideEntry(super.getEntry().getId(), super.getItemId());
                this.session.getListController().getScreen().clear();

                this.session.getListController().setMode(0);
                AppContext.getInstance().getDisplayListener().removeEntry((short) 1025, (Task) null);
                SelectorPanel roster = (SelectorPanel) AppContext.getInstance().getDisplayListener().getOrCreateEntry((short) 1025).getController();
                roster.setTitle(this.session.getView().getName());

                roster.setListener((StateListener) this.session.getView());


                // The selector opens by swapping from the item id, whereas code 13 swaps from this
                // entry's id.
                ObjectAccess.swapEntriesKeepState(super.getItemId(), (short) 1025);

            } else if (super.getShortKey() == ACTION_CODE_3) {
                ObjectAccess.hideEntry(super.getEntry().getId(), super.getItemId());
                this.session.getListController().getScreen().clear();

                MainWindow.getInstance().getToolbar().applyTarget(this.session.getListController().getScreen(), false, false);

                // The job dialog is created if absent, given the item id, cleared of any earlier
                // selection and bound to the session before the swap.
                JobDialog dlg = (JobDialog) ObjectAccess.getOrCreateEntry((short) 577).getController();
                dlg.setItemId(super.getItemId());
                dlg.setSelection(null, null, null, null);

                dlg.setEntry(this.session);
                ObjectAccess.swapEntriesKeepState(super.getItemId(), (short) 577);

            } else if (super.getShortKey() == ACTION_CODE_4) {
                ObjectAccess.hideEntry(super.getEntry().getId(), super.getItemId());
                this.session.getListController().getScreen().clear();

                this.session.getListController().setMode(1);
                MainWindow.getInstance().getToolbar().applyTarget(this.session.getListController().getScreen(), false, false);
                // After switching to mode 1, the view is asked to run the refresh command on its
                // current item.
                this.session.getView().sendAction(this.session.getView().getCurrentItem(), Commands.getRefreshCommand(), null);

            } else if (super.getShortKey() == ACTION_CODE_11) {
                // Codes 11, 12 and 16 prepare screens 1026, 569 and 574 alike: short key reset to
                // -1, item or return id and current tab index stored, then a tab selected; 574
                // selects the alternate tab, not the first.
                MenuListItem frm = (MenuListItem) ObjectAccess.getScreen((short) 1026).getController();
                frm.setShortKey((short) -1);
                frm.setReturnScreen(super.getItemId());
                frm.setNumber(((MenuPanel) MainWindow.getInstance()).getCurrentIndex());

                ((MenuPanel) MainWindow.getInstance()).selectTab(((MenuPanel) MainWindow.getInstance()).getFirstIndex(), true);

                // The first saved entry is hidden in favour of the target only when it is not
                // already the target.
                if (((MenuPanel) MainWindow.getInstance()).getFirstSavedId() != 1026)
                    ObjectAccess.hideEntry(((MenuPanel) MainWindow.getInstance()).getFirstSavedId(), (short) 1026);

            } else if (super.getShortKey() == ACTION_CODE_12) {

                MenuListItem frm = (MenuListItem) ObjectAccess.getScreen((short) 569).getController();

                frm.setShortKey((short) -1);
                frm.setItemId(super.getItemId());
                frm.setNumber(((MenuPanel) MainWindow.getInstance()).getCurrentIndex());

                ((MenuPanel) MainWindow.getInstance()).selectTab(((MenuPanel) MainWindow.getInstance()).getFirstIndex(), true);

                if (((MenuPanel) MainWindow.getInstance()).getFirstSavedId() != 569)
                    ObjectAccess.hideEntry(((MenuPanel) MainWindow.getInstance()).getFirstSavedId(), (short) 569);

            } else if (super.getShortKey() == ACTION_CODE_16) {

                MenuListItem frm = (MenuListItem) ObjectAccess.getScreen((short) 574).getController();
                frm.setShortKey((short) -1);
                frm.setItemId(super.getItemId());
                frm.setNumber(((MenuPanel) MainWindow.getInstance()).getCurrentIndex());

                ((MenuPanel) MainWindow.getInstance()).selectTab(((MenuPanel) MainWindow.getInstance()).getAlternateIndex(), true);

                if (((MenuPanel) MainWindow.getInstance()).getFirstSavedId() != 574)
                    ObjectAccess.hideEntry(((MenuPanel) MainWindow.getInstance()).getFirstSavedId(), (short) 574);

            } else if (super.getShortKey() == ACTION_CODE_5) {
                ObjectAccess.hideEntry(super.getEntry().getId(), super.getItemId());
                this.session.getListController().getScreen().clear();

                this.session.getListController().setMode(1);

                MainWindow.getInstance().getToolbar().applyTarget(this.session.getListController().getScreen(), false, false);

                // The search form opens after mode 1 is set; code 15 below does the same with mode
                // 0.
                ContactSearchForm.show(super.getItemId());

            } else if (super.getShortKey() == ACTION_CODE_15) {

                ObjectAccess.hideEntry(super.getEntry().getId(), super.getItemId());
                this.session.getListController().getScreen().clear();

                this.session.getListController().setMode(0);

                MainWindow.getInstance().getToolbar().applyTarget(this.session.getListController().getScreen(), false, false);

                ContactSearchForm.show(super.getItemId());

            } else if (super.getShortKey() == ACTION_CODE_17) {

                // Code 17 prepares form 1061 on this entry's id with the join command, then ends
                // with hideEntry from the item id to 1061 instead of a swap.
                ObjectAccess.hideEntry(super.getEntry().getId(), super.getItemId());
                this.session.getListController().getScreen().clear();

                this.session.getListController().setMode(1);

                MainWindow.getInstance().getToolbar().applyTarget(this.session.getListController().getScreen(), false, false);

                ConferenceForm dlg = (ConferenceForm) ObjectAccess.getScreen((short) 1061).getController();
                dlg.setLocked(false);
                dlg.clearAndOpen(super.getEntry().getId());
                dlg.setParentCommand(CommandIds.joinRoom());

                ObjectAccess.hideEntry(super.getItemId(), (short) 1061);

            } else if (super.getShortKey() == ACTION_CODE_6) {

                ObjectAccess.hideEntry(super.getEntry().getId(), super.getItemId());
                this.session.getListController().getScreen().clear();

                this.session.getListController().setMode(1);

                MainWindow.getInstance().getToolbar().applyTarget(this.session.getListController().getScreen(), false, false);

                // Form 1060 starts from an empty Vector and the item id, with the topic command as
                // its parent command.
                ConferenceForm dlg = (ConferenceForm) ObjectAccess.getScreen((short) 1060).getController();

                dlg.setLocked(false);
                dlg.createRoom(new Vector(), super.getItemId());
                dlg.setParentCommand(Commands.getTopicCommand());

                ObjectAccess.hideEntry(super.getItemId(), (short) 1060);

            } else if (super.getShortKey() == ACTION_CODE_7) {
                ObjectAccess.hideEntry(super.getEntry().getId(), super.getItemId());
                this.session.getListController().getScreen().clear();

                this.session.getListController().setMode(1);
                MainWindow.getInstance().getToolbar().applyTarget(this.session.getListController().getScreen(), false, false);

                PostComposer frm = (PostComposer) ObjectAccess.getScreen((short) 599).getController();
                // beginRestore gets the session, 2, the item id, the recipient from
                // getRecipient(true), -1 and the session's pending args; the other slots are null.
                frm.beginRestore(this.session, 2, null, super.getItemId(), this.session.getRecipient(true), null, -1, null, null, null, null, this.session.getPendingArgs());

                ObjectAccess.swapEntriesKeepState(super.getItemId(), (short) 599);

            } else if (super.getShortKey() == ACTION_CODE_8) {
                ObjectAccess.hideEntry(super.getEntry().getId(), super.getItemId());
                this.session.getListController().getScreen().clear();

                MainWindow.getInstance().getToolbar().applyTarget(this.session.getListController().getScreen(), false, false);
                this.session.onNoticeChanged(false, null);

            } else if (super.getShortKey() == ACTION_CODE_9) {
                ObjectAccess.hideEntry(super.getEntry().getId(), super.getItemId());
                this.session.getListController().getScreen().clear();

                MainWindow.getInstance().getToolbar().applyTarget(this.session.getListController().getScreen(), false, false);

                this.session.reportNoError();

            } else if (super.getShortKey() == ACTION_CODE_10) {
                ObjectAccess.hideEntry(super.getEntry().getId(), super.getItemId());
                this.session.getListController().getScreen().clear();

                MainWindow.getInstance().getToolbar().applyTarget(this.session.getListController().getScreen(), false, false);

                // Code 10 leaves the list mode as it is and only opens screen 1028 with the item
                // id.
                SettingsScreen2 dlg = (SettingsScreen2) ObjectAccess.getScreen((short) 1028).getController();
                dlg.setItemId(super.getItemId());

                ObjectAccess.swapEntriesKeepState(super.getItemId(), (short) 1028);

            } else if (super.getShortKey() == ACTION_CODE_13) {

                ObjectAccess.hideEntry(super.getEntry().getId(), super.getItemId());
                this.session.getListController().getScreen().clear();

                this.session.getListController().setMode(1);
                MainWindow.getInstance().getToolbar().applyTarget(this.session.getListController().getScreen(), false, false);
                // As with code 14, entry 1013 is removed and rebuilt. Its title is set only when
                // AppHost's current entry and the main window's current controller are both
                // non-null. Its listener is an ActionCallback for this menu.
                AppContext.getInstance().getDisplayListener().removeEntry((short) 1013, (Task) null);
                SelectorPanel rbd = (SelectorPanel) AppContext.getInstance().getDisplayListener().getOrCreateEntry((short) 1013).getController();

                if (AppHost.getInstance().getCurrent() != null)
                    if (MainWindow.getInstance().getCurrent().getController() != null)
                        rbd.setTitle(MainWindow.getInstance().getCurrent().getController().getName());

                rbd.setListener(new ActionCallback(this));

                ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1013);

            } else if ("Muc".equals(super.getValue()) || "Chanel".equals(super.getValue())) {

                // getNumber supplies the id used both for the statement and as the conversation's
                // index.
                int id = getNumber();

                // Invoke query.
                Workspace.runStatement("xmpp_bcht", null, id, this.args, null);

                // Element 3 equal to Accounts.constOne stops the action with a message unless the
                // session uses defaults; this return comes before the menu is hidden.
                if (((Integer) this.args[3]).intValue() == Accounts.constOne.intValue() && !this.session.isUsingDefaults()) {
                    ErrorReporter.showCodedMessageText((short) 12608, null);

                    return;
                }

                // With no matching conversation the method returns and the menu stays shown.
                Conversation itm = this.session.getConnectionTask().findItem(this.args);

                if (itm == null)
                    return;

                // Only past both checks is the menu hidden and the toolbar reset.
                ObjectAccess.hideEntry(super.getEntry().getId(), super.getItemId());
                AppHost.getInstance().getToolbar().reset();

                // The conversation is indexed by the bookmark id and set open, unmarked and
                // unarchived before the view shows it and the chat action runs.
                itm.setIndex(id);
                itm.setOpen(true);
                itm.setMarked(false);
                itm.setArchived(false);

                ((RosterController) this.session.getView()).showItem(itm, true);
                this.session.handleChatAction((short) 0, itm, true);

            }

        } catch (Exception exception) {
            ErrorReporter.showError(exception, null);
        }

    }

    /**
     *
     * <p>onConfirm.</p>
     *
     * @param obj a {@link java.lang.Object} object.
     */
    @Override
    public final void onConfirm(Object obj) {
        // obj must be an Object[] whose element 3 is a String; that element chooses the branch.
        String room = (String) ((Object[]) ((Object) obj))[3];

        if (!"Muc".equals(room) && !"Chanel".equals(room)) {

            // Any other value is stored in the feature set at global scope, and the set is
            // enabled.
            session.getFeatureSet().setValue(room, AppContext.SCOPE_GLOBAL);
            session.getFeatureSet().setEnabled(true);

            ErrorReporter.showCodedProgress((short) -1, (short) 13824, (short) 1464, null);

        } else {
            // For "Muc" or "Chanel", element 6 must be an Integer and is passed to
            // Accounts.updateBroadcast.
            int error = ((Integer) ((Object[]) ((Object) obj))[6]).intValue();

            Accounts.updateBroadcast(error, null);

            ErrorReporter.showCodedProgress((short) -1, (short) 13824, (short) 1464, null);
        }
    }

    @Override
    public final boolean isConfirmable(Object obj) {
        // flag is false only for a nine-element array whose element 5 is Boolean true, and such an
        // array is always rejected.
        boolean flag = !(obj instanceof Object[]) || ((Object[]) obj).length != 9 || ((Object[]) obj)[5] == null || !(((Object[]) obj)[5] instanceof Boolean) || !((Boolean) ((Object[]) obj)[5]).booleanValue();

        // Otherwise "Muc"/"Chanel" rows accept, and other rows accept unless obj is a nine-element
        // array with non-null element 6: length 9, element 5 FALSE, element 6 set gives false.
        return !flag ? false : "Muc".equals(super.getValue()) || "Chanel".equals(super.getValue()) ? true : (!(obj instanceof Object[]) || ((Object[]) obj).length != 9 || ((Object[]) obj)[6] == null);
    }

    @Override
    public final boolean isBusy() {
        // Always returns true, after hiding this entry, retargeting the toolbar and then clearing
        // the list screen.
        ObjectAccess.hideEntry(super.getEntry().getId(), super.getItemId());

        MainWindow.getInstance().getToolbar().applyTarget(session.getListController().getScreen(), false, false);
        session.getListController().getScreen().clear();

        return true;
    }
}
