/*
 * Edits six security flags split over two option groups, each under its own panel, with a hint
 * label before the second group. Five flags live in the account settings. The last row of the
 * second group lives in ChatBubbleConfig's preferences instead. onPause loads all six and
 * onCommand writes them back on OK. notifyEvent saves both stores for code 1 and closes the screen
 * for any code.
 */
package unnamed;

public final class SecuritySettingsScreen extends MultiItemForm {
    private OptionGroup firstChoices;
    private OptionGroup secondChoices;
    private boolean ready;
    private Account settings;

    public SecuritySettingsScreen(Account xmppAccount, short s) {
        super((short)1027, (short)14211, false);
        ready = false;
        settings = xmppAccount;
        super.setCurrentItem(DefinitionTable.okCommand());
    }

    @Override
    public final void notifyEvent(int i, Task task, Object obj) {
        // Both stores are saved, because onCommand writes into each of them.
        if (i == 1) {
            settings.getSettings().save(true);
            ChatBubbleConfig.getPrefs().save(true);
        }
        // Closing happens for every code, not only after a save.
        super.getController().setClosed(true);
        super.getController().setFinished(true);
    }

    @Override
    public final void onEnter(Task task) {
        MenuItem menuItem = DialogBuilder.createSmallPanel((short)14214, 1);
        appendItem(menuItem);
        firstChoices = new OptionGroup((short)-1, false, 7, super.getPanel());
        // Rows 0 to 2 map to Account.resourceKeys 2, 49 and 59.
        firstChoices.setItemCodes(new short[][] {{
            12890, -1
        }, {
            14233, -1
        }, {
            14299, -1
        }
        });
        super.getItems().addElement(firstChoices);
        firstChoices.attachTo(this);
        menuItem = DialogBuilder.createSmallPanel((short)14084, 1);
        appendItem(menuItem);
        DialogBuilder.createHintLabel(this, (short)14213);
        // No listener is set on either group, and onItem is empty, so toggling a row changes
        // nothing until OK.
        secondChoices = new OptionGroup((short)-1, false, 7, super.getPanel());
        secondChoices.setItemCodes(new short[][] {{
            12888, -1
        }, {
            14023, -1
        }, {
            14305, -1
        }
        });
        super.getItems().addElement(secondChoices);
        secondChoices.attachTo(this);
    }

    @Override
    public final void onItem(Event event) {
    }

    @Override
    public final void onCommand(Command command, Object obj) {
        if (command == DefinitionTable.okCommand()) {
            if (validate(true, null)) {
                boolean aflag[] = (boolean[])firstChoices.getBinding().getValue();
                settings.getSettings().put(Account.resourceKeys[2], (Object)new Boolean(aflag[0]));
                settings.getSettings().put(Account.resourceKeys[49], (Object)new Boolean(aflag[1]));
                settings.getSettings().put(Account.resourceKeys[59], (Object)new Boolean(aflag[2]));
                // Second-group rows go to Account.resourceKeys[0], keyTable[104] on the account
                // instance, and ChatBubbleConfig.keys[70]. The three rows use three different key
                // tables.
                aflag = (boolean[])secondChoices.getBinding().getValue();
                settings.getSettings().put(Account.resourceKeys[0], (Object)new Boolean(aflag[0]));
                settings.getSettings().put(settings.keyTable[104], (Object)new Boolean(aflag[1]));
                // This row is written to a different store than the other five, so only
                // notifyEvent's second save persists it.
                ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[70], (Object)new Boolean(aflag[2]));
                super.getController().getNotifier().show((short)1, (short)1, false, super.getStyleId(), (short)-1, null);
            }
        } else 
        if (command == DefinitionTable.backCommand() && ThemeConfig.applyFocusAction(this, super.getController().getCommandItem(DefinitionTable.okCommand())) == 0) {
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
        // Both groups are null afterwards, so onCommand and onPause must not run again on this
        // instance.
        firstChoices.release();
        firstChoices = null;
        secondChoices.release();
        secondChoices = null;
        super.dispose(task);
    }

    @Override
    public final void onPause(Task task) {
        // Every flag defaults to MidletApp.booleanTrue when it is not stored.
        boolean aflag[] = {
            settings.getSettings().getBoolean(Account.resourceKeys[2], MidletApp.booleanTrue),
            settings.getSettings().getBoolean(Account.resourceKeys[49], MidletApp.booleanTrue),
            settings.getSettings().getBoolean(Account.resourceKeys[59], MidletApp.booleanTrue)
        };
        firstChoices.getBinding().setValue(aflag);
        // The last row is read from ChatBubbleConfig's preferences, matching where onCommand
        // writes it.
        aflag = new boolean[] {
            settings.getSettings().getBoolean(Account.resourceKeys[0], MidletApp.booleanTrue),
            settings.getSettings().getBoolean(settings.keyTable[104], MidletApp.booleanTrue),
            ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[70], MidletApp.booleanTrue)
        };
        secondChoices.getBinding().setValue(aflag);
        super.markLoaded(true);
    }
}
