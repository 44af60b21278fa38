/*
 * Shows a hint label above one group of nine flags for one account. onPause loads row i from
 * Account.resourceKeys[50 + i]. On OK, onCommand writes the rows back into the account's in-memory
 * settings and triggers the notifier. notifyEvent saves to storage and closes the screen only for
 * code 1. Back closes the screen without writing anything when ThemeConfig.applyFocusAction
 * returns 0.
 */
package unnamed;

/**
 * Nine display flags, stored under Account.resourceKeys 50 to 58.
 */
public final class DisplaySettingsScreen extends MultiItemForm {
    private OptionGroup choices;
    private Account settings;

    public DisplaySettingsScreen(Account xmppAccount, short s) {
        super((short)1059, (short)14239, false);
        settings = xmppAccount;
        super.setCurrentItem(DefinitionTable.okCommand());
    }

    @Override
    public final void notifyEvent(int i, Task task, Object obj) {
        // Any code other than 1 leaves both the screen and the edited values as they are, unsaved.
        if (i == 1) {
            settings.getSettings().save(true);
            super.getController().setClosed(true);
            super.getController().setFinished(true);
        }
    }

    @Override
    public final void onEnter(Task task) {
        // The hint label is created before the group, so it appears above the options.
        DialogBuilder.createHintLabel(this, (short)14242);
        choices = new OptionGroup((short)-1, false, 7, super.getPanel());
        choices.setItemCodes(new short[][] {
            {
                14234, -1
            }, {
                14235, -1
            }, {
                14238, -1
            }, {
                14236, -1
            }, {
                14237, -1
            }, {
                14283, -1
            }, {
                14284, -1
            }, {
                14285, -1
            }, {
                14286, -1
            }
        });
        super.getItems().addElement(choices);
        choices.attachTo(this);
        choices.setListener(this);
    }

    @Override
    public final void onCommand(Command command, Object obj) {
        if (command == DefinitionTable.okCommand()) {
            if (validate(true, null)) {
                // The writes below index rows 0 to 8 directly, so the binding must hold at least
                // nine flags or an ArrayIndexOutOfBoundsException is thrown.
                boolean aflag[] = (boolean[])choices.getBinding().getValue();
                settings.getSettings().put(Account.resourceKeys[50], (Object)new Boolean(aflag[0]));
                settings.getSettings().put(Account.resourceKeys[51], (Object)new Boolean(aflag[1]));
                settings.getSettings().put(Account.resourceKeys[52], (Object)new Boolean(aflag[2]));
                settings.getSettings().put(Account.resourceKeys[53], (Object)new Boolean(aflag[3]));
                settings.getSettings().put(Account.resourceKeys[54], (Object)new Boolean(aflag[4]));
                settings.getSettings().put(Account.resourceKeys[55], (Object)new Boolean(aflag[5]));
                settings.getSettings().put(Account.resourceKeys[56], (Object)new Boolean(aflag[6]));
                settings.getSettings().put(Account.resourceKeys[57], (Object)new Boolean(aflag[7]));
                settings.getSettings().put(Account.resourceKeys[58], (Object)new Boolean(aflag[8]));
                // Only the in-memory map has changed at this point; the save happens in
                // notifyEvent.
                super.getController().getNotifier().show((short)1, (short)1, false, super.getStyleId(), (short)-1, null);
            }
        } else 
        if (command == DefinitionTable.backCommand() && ThemeConfig.applyFocusAction(this, super.getController().getCommandItem(DefinitionTable.okCommand())) == 0) {
            // Back closes the screen without copying the checked state into the settings.
            super.getController().setClosed(true);
            super.getController().setFinished(true);
            ObjectAccess.swapEntries(super.getController().getOwner(), super.getStyleId());
        }
    }

    @Override
    public final void onRefresh() {
        super.getController().addItem(DefinitionTable.okCommand(), 1);
        super.getController().attachCommand(DefinitionTable.backCommand(), 0, MainWindow.getInstance());
    }

    @Override
    public final void dispose(Task task) {
        // choices is null afterwards, so no other callback may use this instance.
        choices.release();
        choices = null;
        super.dispose(task);
    }

    @Override
    public final void onPause(Task task) {
        // Unstored flags default to checked for rows 0 to 4 and row 7, and to unchecked for rows
        // 5, 6 and 8.
        boolean aflag[] = {
            settings.getSettings().getBoolean(Account.resourceKeys[50], MidletApp.booleanTrue), settings.getSettings().getBoolean(Account.resourceKeys[51], MidletApp.booleanTrue), settings.getSettings().getBoolean(Account.resourceKeys[52], MidletApp.booleanTrue), settings.getSettings().getBoolean(Account.resourceKeys[53], MidletApp.booleanTrue), settings.getSettings().getBoolean(Account.resourceKeys[54], MidletApp.booleanTrue), settings.getSettings().getBoolean(Account.resourceKeys[55], MidletApp.booleanFalse), settings.getSettings().getBoolean(Account.resourceKeys[56], MidletApp.booleanFalse), settings.getSettings().getBoolean(Account.resourceKeys[57], MidletApp.booleanTrue), settings.getSettings().getBoolean(Account.resourceKeys[58], MidletApp.booleanFalse)
        };
        choices.getBinding().setValue(aflag);
        super.markLoaded(true);
    }
}
