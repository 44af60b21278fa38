/*
 * Presents eleven on/off filter options for one account and keeps them in that account's settings.
 * onPause fills the option group from the stored flags. onCommand copies the checked state back on
 * OK and asks the controller's notifier to show a message. notifyEvent writes the settings to
 * storage and closes the screen when it receives code 1. Back closes the screen without copying
 * anything, but only when ThemeConfig.applyFocusAction returns 0.
 */
package unnamed;

public final class ContentFilterScreen extends MultiItemForm {
    private OptionGroup choices;
    private Account settings;

    public ContentFilterScreen(Account xmppAccount, short s) {
        super((short)1038, (short)1666, false);
        settings = xmppAccount;
        super.setCurrentItem(DefinitionTable.okCommand());
    }

    @Override
    public final void notifyEvent(int i, Task task, Object obj) {
        // Only code 1 saves and closes. Any other code leaves the screen open, and values already
        // put in onCommand stay unsaved in memory.
        if (i == 1) {
            settings.getSettings().save(true);
            super.getController().setClosed(true);
            super.getController().setFinished(true);
        }
    }

    @Override
    public final void onEnter(Task task) {
        // The group is created here and released in dispose, so it exists only between those two
        // calls.
        choices = new OptionGroup((short)-1, false, 7, super.getPanel());
        choices.setItemCodes(new short[][] {
            {
                12278, 13504
            }, {
                12541, 1698
            }, {
                14325, 12597
            }, {
                12306, 13451
            }, {
                12493, 12496
            }, {
                12585, 13166
            }, {
                14327, 12035
            }, {
                12992, 12474
            }, {
                12993, 13462
            }, {
                12851, 1664
            }, {
                12791, 12456
            }
        });
        super.getItems().addElement(choices);
        choices.attachTo(this);
        choices.setListener(this);
    }

    @Override
    public final void onCommand(Command command, Object obj) {
        if (command == DefinitionTable.okCommand()) {
            // Nothing is stored when validation fails. The loop writes as many flags as the
            // binding returns, but onPause always loads exactly 11. Both must follow the row count
            // given to setItemCodes.
            if (validate(true, null)) {
                boolean aflag[] = (boolean[])choices.getBinding().getValue();
                // the filter options are stored under keys 26 and up
                for (int i = 0; i < aflag.length; i++)
                    settings.getSettings().put(Account.resourceKeys[i + 26], (Object)new Boolean(aflag[i]));

                // put only changes the in-memory settings. Writing them to storage is left to
                // notifyEvent.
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
        // After this, choices is null, so onCommand and onPause must not run again on this
        // instance.
        choices.release();
        choices = null;
        super.dispose(task);
    }

    @Override
    public final void onPause(Task task) {
        // Row i reads Account.resourceKeys[i + 26], so the 11 rows read keys 26 to 36. Flags that
        // are not stored start checked.
        boolean aflag[] = new boolean[11];
        for (int i = 0; i < aflag.length; i++)
            aflag[i] = settings.getSettings().getBoolean(Account.resourceKeys[i + 26], MidletApp.booleanTrue);

        choices.getBinding().setValue(aflag);
        super.markLoaded(true);
    }
}
