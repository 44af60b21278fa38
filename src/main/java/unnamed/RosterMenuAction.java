/*
 * Builds a titled menu of coded rows and opens the screen each row names. The constructor pins the
 * entry to the main window's first tab, makes the main window its filter and creates the entry
 * hidden. onEnter adds the rows, one of them only while Application2.enabledA is set. handleEvent
 * matches the chosen code and, in most branches, gives the target controller this entry's id
 * before swapping to it. Exceptions are reported through ErrorReporter, and isBusy acts only when
 * the menu has a tab index.
 */
package unnamed;

/**
 *
 * Actions menu item allows user to select an action.
 *
 */
public final class RosterMenuAction extends MenuListItem {
    /**
     * Codes paired with rows in onEnter; there is no code 5, and rows appear in an order unrelated
     * to the numbers.
     */
    private static Short ACTION_CODE_0 = new Short((short) 0);
    private static Short ACTION_CODE_1 = new Short((short) 1);
    private static Short ACTION_CODE_2 = new Short((short) 2);
    private static Short ACTION_CODE_3 = new Short((short) 3);
    private static Short ACTION_CODE_4 = new Short((short) 4);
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
    /**
     * Account panel whose view code 6 asks to update its items.
     */
    private AbstractAccountPanel owner4;

    public RosterMenuAction(short shortKey, AbstractAccountPanel session) {
        super((short) 1035, (short) -1, (short) 12908, CellBase.TYPE_TITLE);

        super.getEntry().setPanelIndex(((MenuPanel) MainWindow.getInstance()).getFirstIndex());
        super.setListener((ErrorHandler) (Object) this);
        super.setFilter((FilterPredicate) (MenuPanel) MainWindow.getInstance());

        this.owner4 = session;

        // The entry is made invisible after its panel index, listener and filter are set.
        super.getEntry().setVisible(false);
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

        // Code 0's branch swaps straight to screen 1000 without configuring any controller.
        super.addShortRow((short) 12671, (short) 13827, (short) 13447, ACTION_CODE_0);

        // Without enabledA this row is absent and the code-4 branch cannot be chosen.
        if (Application2.enabledA)
            super.addShortRow((short) 1200, (short) 13852, (short) 1471, ACTION_CODE_4);

        super.addShortRow((short) 14239, (short) 14240, (short) 14241, ACTION_CODE_15);

        super.addShortRow((short) 12463, (short) 13831, (short) 12032, ACTION_CODE_3);
        super.addShortRow((short) 12849, (short) 13830, (short) 1626, ACTION_CODE_2);
        super.addShortRow((short) 14028, (short) 14029, (short) 14027, ACTION_CODE_9);
        super.addShortRow((short) 14198, (short) 14199, (short) 13224, ACTION_CODE_10);

        super.addShortRow((short) 14147, (short) 14200, (short) 14154, ACTION_CODE_12);
        super.addShortRow((short) 14086, (short) 14201, (short) 12061, ACTION_CODE_11);
        super.addShortRow((short) 14059, (short) 14202, (short) 14053, ACTION_CODE_13);
        super.addShortRow((short) 14208, (short) 14209, (short) 12456, ACTION_CODE_14);

        super.addShortRow((short) 14211, (short) 14212, (short) 1726, ACTION_CODE_7);

        super.addShortRow((short) 14312, (short) 14313, (short) 13441, ACTION_CODE_16);

        super.addShortRow((short) 12848, (short) 13829, (short) 1698, ACTION_CODE_1);

        super.addShortRow((short) 1666, (short) 13841, (short) 1665, ACTION_CODE_8);

        super.addShortRow((short) 12832, (short) 13833, (short) 13463, ACTION_CODE_6);
    }

    @Override
    public final void handleEvent(ActionEvent evt) {
        try {
            // Every branch except codes 0, 4 and 6 fetches a screen's controller, sets this
            // entry's id as its item id, then swaps to that screen.
            if (super.getShortKey() == RosterMenuAction.ACTION_CODE_0)
                ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1000);
            else if (super.getShortKey() == ACTION_CODE_1) {
                SettingsScreen2 fTmp = (SettingsScreen2) ObjectAccess.getScreen((short) 1028).getController();

                fTmp.setItemId(super.getEntry().getId());
                ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1028);

            } else if (super.getShortKey() == ACTION_CODE_2) {
                SettingsScreen fTmp = (SettingsScreen) ObjectAccess.getScreen((short) 1039).getController();

                fTmp.setItemId(super.getEntry().getId());
                ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1039);
            

            } else if (super.getShortKey() == RosterMenuAction.ACTION_CODE_3) {
                OptionsDialog2 f = (OptionsDialog2) ObjectAccess.getScreen((short) 1045).getController();

                f.setItemId(super.getEntry().getId());
                ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1045);

            } else if (super.getShortKey() == RosterMenuAction.ACTION_CODE_4) {
                // Code 4 prepares the ChatMenuAction on screen 1026 with short key 12056 and this
                // entry as its return screen.
                ChatMenuAction frm = (ChatMenuAction) ObjectAccess.getScreen((short) 1026).getController();

                frm.setShortKey((short) 12056);
                frm.setReturnScreen(super.getEntry().getId());
                ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1026);

            } else if (super.getShortKey() == ACTION_CODE_6) {
                // Code 6 opens nothing; it calls updateItems on the owner's view with two null
                // lists.
                this.owner4.getView().updateItems((StringList) null, (StringList) null);

            } else if (super.getShortKey() == ACTION_CODE_7) {
                SecuritySettingsScreen ssf = (SecuritySettingsScreen) ObjectAccess.getScreen((short) 1027).getController();
                ssf.setItemId(super.getEntry().getId());

                ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1027);

            } else if (super.getShortKey() == ACTION_CODE_14) {
                CookieSettingsScreen css = (CookieSettingsScreen) ObjectAccess.getScreen((short) 1057).getController();
                css.setItemId(super.getEntry().getId());

                ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1057);
            } else if (super.getShortKey() == ACTION_CODE_9) {
                OptionsDialog3 f = (OptionsDialog3) ObjectAccess.getScreen((short) 1049).getController();

                f.setItemId(super.getEntry().getId());
                ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1049);

            } else if (super.getShortKey() == ACTION_CODE_15) {
                DisplaySettingsScreen dss = (DisplaySettingsScreen) ObjectAccess.getScreen((short) 1059).getController();
                dss.setItemId(super.getEntry().getId());

                ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1059);
            } else if (super.getShortKey() == ACTION_CODE_16) {
                OptionsForm dss = (OptionsForm) ObjectAccess.getScreen((short) 1063).getController();
                dss.setItemId(super.getEntry().getId());

                ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1063);
            } else if (super.getShortKey() == ACTION_CODE_8) {
                ContentFilterScreen f = (ContentFilterScreen) ObjectAccess.getScreen((short) 1038).getController();
                f.setItemId(super.getEntry().getId());
                ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1038);
            } else if (super.getShortKey() == ACTION_CODE_12) {
                ScheduleOptionsPage dss = (ScheduleOptionsPage) ObjectAccess.getScreen((short) 1053).getController();
                dss.setItemId(super.getEntry().getId());
                ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1053);
            } else if (super.getShortKey() == ACTION_CODE_10) {
                AccountOptionsPage dss = (AccountOptionsPage) ObjectAccess.getScreen((short) 1054).getController();
                dss.setItemId(super.getEntry().getId());
                ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1054);
            } else if (super.getShortKey() == ACTION_CODE_11) {

                DisplayOptionsPage dss = (DisplayOptionsPage) ObjectAccess.getScreen((short) 1056).getController();
                dss.setItemId(super.getEntry().getId());
                ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1056);
            } else if (super.getShortKey() == ACTION_CODE_13) {
                OptionsDialog dss = (OptionsDialog) ObjectAccess.getScreen((short) 1055).getController();
                dss.setItemId(super.getEntry().getId());
                ObjectAccess.swapEntriesKeepState(super.getEntry().getId(), (short) 1055);
            }

        } catch (Exception exception) {
            // Any failure, including a controller that is not of the cast type, is shown as an
            // error and not thrown.
            ErrorReporter.showError(exception, null);
        }

    }

    @Override
    public final boolean isBusy() {
        // With index -1 the method returns false and changes nothing.
        boolean flag = false;

        if (super.getIndex() != -1) {

            // The settings tab the menu was shown in gets its hub 569 back, or its tab keys show
            // the menu again.
            ObjectAccess.hideEntry(super.getEntry().getId(), (short) 569);
            ((MenuPanel) MainWindow.getInstance()).selectTabKeepState(super.getIndex(), true, false, true);

            flag = true;
        }

        return flag;
    }
}
