/*
 * Edits cookie and session options for one account, plus one size limit that lives in the global
 * MidletApp preferences. onEnter builds the controls in display order. onPause loads each one from
 * its store, then calls refreshState to show or hide the timeout spinner. On OK, onCommand writes
 * every control back into the two in-memory stores and triggers the notifier. notifyEvent later
 * saves the stores and closes the screen. dispose releases every control and nulls the fields, so
 * no other callback may run on the instance afterwards.
 */
package unnamed;

public final class CookieSettingsScreen extends MultiItemForm {
    private OptionGroup generalChoices;
    private StandardListForm cookieLifetimeChoice;
    private OptionGroup enableChoice;
    private Spinner timeoutGauge;
    private OptionGroup clearChoice;
    private Spinner sizeGauge;
    private OptionGroup displayChoices;
    private OptionGroup sessionChoices;
    private Account settings;

    public CookieSettingsScreen(Account xmppAccount, short s) {
        super((short)1057, (short)14208, false);
        settings = xmppAccount;
        super.setCurrentItem(DefinitionTable.okCommand());
    }

    // The timeout gauge is only shown while the first enable option is not selected
    private void refreshState(boolean flag) {
        // The view is removed first so that repeated calls never insert the spinner twice; the
        // insert below puts it back when needed.
        super.removeView(timeoutGauge.getInnerView());
        // Inserting at the enable group's index plus one places the spinner directly under that
        // group. The flag is false from onPause and true from onItem, so only a user change forces
        // an immediate relayout.
        if (!enableChoice.getItems()[0].isSelected())
            timeoutGauge.addToParentAt(this, super.indexOf(enableChoice.getContainer()) + 1);
        if (flag)
            super.relayout();
    }

    @Override
    public final void notifyEvent(int i, Task task, Object obj) {
        // Only code 1 saves the account settings. Unlike the account block, the lines below close
        // the screen for any code.
        if (i == 1)
            settings.getSettings().save(true);
        if (sizeGauge != null) {
            // The size limit is read back from the global preferences, not from the slider. It is
            // applied on every event, with MidletApp.maxRetries when nothing is stored.
            MidletApp.setSizeLimit(MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[123], MidletApp.maxRetries).intValue());
            MidletApp.getInstance().getPreferences().save(true);
        }
        super.getController().setClosed(true);
        super.getController().setFinished(true);
    }

    @Override
    public final void onEnter(Task task) {
        // The order of these calls is the on-screen order: general group, size spinner,
        // highlighted session group, display group, enable group, timeout spinner, lifetime list
        // and clear group.
        MenuItem menuItem = DialogBuilder.createSmallPanel((short)14082, 1);
        appendItem(menuItem);
        generalChoices = new OptionGroup((short)-1, false, 7, super.getPanel());
        generalChoices.setItemCodes(new short[][] {{
            13751, -1
        }, {
            13860, -1
        }, {
            14024, -1
        }, {
            12068, -1
        }, {
            14094, -1
        }
        });
        super.getItems().addElement(generalChoices);
        generalChoices.attachTo(this);
        // Accepts values from 0 to 300. Its value is stored in the global preferences, not in the
        // account.
        sizeGauge = new Spinner(this, this, (short)1652, (short)-1, new LongRange(0L, 300L), 5);
        super.getItems().addElement(sizeGauge);
        sizeGauge.addToParent(this);
        menuItem = DialogBuilder.createSmallPanel((short)14288, 1);
        appendItem(menuItem);
        DialogBuilder.highlight(menuItem);
        sessionChoices = new OptionGroup((short)12209, false, 7, super.getPanel());
        sessionChoices.setItemCodes(new short[][] {{
            12079, -1
        }, {
            12080, -1
        }
        });
        super.getItems().addElement(sessionChoices);
        sessionChoices.attachTo(this);
        displayChoices = new OptionGroup((short)14289, false, 7, super.getPanel());
        displayChoices.setItemCodes(new short[][] {{
            14290, -1
        }, {
            14291, -1
        }, {
            14292, -1
        }, {
            14293, -1
        }, {
            14294, -1
        }
        });
        super.getItems().addElement(displayChoices);
        displayChoices.attachTo(this);
        menuItem = DialogBuilder.createSmallPanel((short)14073, 1);
        appendItem(menuItem);
        enableChoice = new OptionGroup((short)-1, false, 7, super.getPanel());
        enableChoice.setItemCodes(new short[][] {{
            14080, -1
        }
        });
        super.getItems().addElement(enableChoice);
        enableChoice.attachTo(this);
        enableChoice.setListener(this);
        // Accepts values from 5 to 50. It is added to the view before the items list, and
        // refreshState may move or remove its view later.
        timeoutGauge = new Spinner(this, this, (short)14126, (short)-1, new LongRange(5L, 50L), 1);
        timeoutGauge.addToParent(this);
        super.getItems().addElement(timeoutGauge);
        // The list has two rows. Its binding value is stored as an Integer under keyTable[114].
        cookieLifetimeChoice = new StandardListForm(this, this, super.getPanel(), (short)14074, (short)-1, 0, true, true, null, false);
        cookieLifetimeChoice.addResourceRow((short)14075, (short)-1);
        cookieLifetimeChoice.addResourceRow((short)14076, (short)-1);
        cookieLifetimeChoice.attachTo(this);
        super.getItems().addElement(cookieLifetimeChoice);
        clearChoice = new OptionGroup((short)-1, false, 7, super.getPanel());
        clearChoice.setItemCodes(new short[][] {{
            14089, -1
        }
        });
        super.getItems().addElement(clearChoice);
        clearChoice.attachTo(this);
        // clearChoice has a listener, but onItem reacts only to the enable group.
        clearChoice.setListener(this);
    }

    @Override
    public final void onItem(Event event) {
        // Only the first row of the enable group changes which controls are visible.
        if (event == enableChoice.getItems()[0])
            refreshState(true);
    }

    @Override
    public final void onCommand(Command command, Object obj) {
        if (command == DefinitionTable.okCommand()) {
            if (validate(true, null)) {
                // The casts below need Integer bindings for the spinners and the list and
                // boolean[] bindings for the groups; any other value type throws
                // ClassCastException.
                if (sizeGauge != null) {
                    MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[123], (Object)(Integer)sizeGauge.getBinding().getValue());
                }
                settings.getSettings().put(settings.keyTable[114], (Object)(Integer)cookieLifetimeChoice.getBinding().getValue());
                // General rows 0 to 4 go to keyTable 67, 71, 105, 113 and 118, in that order.
                boolean aflag[] = (boolean[])generalChoices.getBinding().getValue();
                settings.getSettings().put(settings.keyTable[67], (Object)new Boolean(aflag[0]));
                settings.getSettings().put(settings.keyTable[71], (Object)new Boolean(aflag[1]));
                settings.getSettings().put(settings.keyTable[105], (Object)new Boolean(aflag[2]));
                settings.getSettings().put(settings.keyTable[113], (Object)new Boolean(aflag[3]));
                settings.getSettings().put(settings.keyTable[118], (Object)new Boolean(aflag[4]));
                aflag = (boolean[])enableChoice.getBinding().getValue();
                settings.getSettings().put(settings.keyTable[115], (Object)new Boolean(aflag[0]));
                aflag = (boolean[])clearChoice.getBinding().getValue();
                settings.getSettings().put(settings.keyTable[117], (Object)new Boolean(aflag[0]));
                // The timeout is stored even while its spinner is hidden.
                settings.getSettings().put(settings.keyTable[116], (Object)(Integer)timeoutGauge.getBinding().getValue());
                aflag = (boolean[])sessionChoices.getBinding().getValue();
                settings.getSettings().put(settings.keyTable[171], (Object)new Boolean(aflag[0]));
                settings.getSettings().put(settings.keyTable[172], (Object)new Boolean(aflag[1]));
                // Display rows 0 to 4 go to keyTable 164 to 168, in order.
                aflag = (boolean[])displayChoices.getBinding().getValue();
                settings.getSettings().put(settings.keyTable[164], (Object)new Boolean(aflag[0]));
                settings.getSettings().put(settings.keyTable[165], (Object)new Boolean(aflag[1]));
                settings.getSettings().put(settings.keyTable[166], (Object)new Boolean(aflag[2]));
                settings.getSettings().put(settings.keyTable[167], (Object)new Boolean(aflag[3]));
                settings.getSettings().put(settings.keyTable[168], (Object)new Boolean(aflag[4]));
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
        timeoutGauge.disposeView();
        timeoutGauge = null;
        enableChoice.release();
        enableChoice = null;
        clearChoice.release();
        clearChoice = null;
        // The list is torn down with unregisterListeners rather than release.
        cookieLifetimeChoice.unregisterListeners();
        cookieLifetimeChoice = null;
        generalChoices.release();
        generalChoices = null;
        if (sizeGauge != null) {
            sizeGauge.disposeView();
            sizeGauge = null;
        }
        displayChoices.release();
        displayChoices = null;
        sessionChoices.release();
        sessionChoices = null;
        super.dispose(task);
    }

    @Override
    public final void onPause(Task task) {
        if (sizeGauge != null) {
            // Reads the same key that onCommand writes, with MidletApp.maxRetries as the default
            // when nothing is stored.
            sizeGauge.getBinding().setValue(MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[123], MidletApp.maxRetries));
        }
        // Defaults to Account.FLAG_SET when no lifetime is stored.
        cookieLifetimeChoice.getBinding().setValue(settings.getSettings().getInteger(settings.keyTable[114], Account.FLAG_SET));
        // Defaults are false, true, false, true and false for the five general rows.
        boolean aflag[] = {
            settings.getSettings().getBoolean(settings.keyTable[67], MidletApp.booleanFalse),
            settings.getSettings().getBoolean(settings.keyTable[71], MidletApp.booleanTrue),
            settings.getSettings().getBoolean(settings.keyTable[105], MidletApp.booleanFalse),
            settings.getSettings().getBoolean(settings.keyTable[113], new Boolean(true)),
            settings.getSettings().getBoolean(settings.keyTable[118], MidletApp.booleanFalse)
        };
        generalChoices.getBinding().setValue(aflag);
        aflag = new boolean[] {
            settings.getSettings().getBoolean(settings.keyTable[164], MidletApp.booleanTrue),
            settings.getSettings().getBoolean(settings.keyTable[165], MidletApp.booleanTrue),
            settings.getSettings().getBoolean(settings.keyTable[166], MidletApp.booleanTrue),
            settings.getSettings().getBoolean(settings.keyTable[167], MidletApp.booleanTrue),
            settings.getSettings().getBoolean(settings.keyTable[168], MidletApp.booleanTrue)
        };
        displayChoices.getBinding().setValue(aflag);
        // Only the display and session groups get an explicit updateView after their values are
        // set.
        displayChoices.updateView();
        aflag = new boolean[] {
            settings.getSettings().getBoolean(settings.keyTable[171], MidletApp.booleanFalse),
            settings.getSettings().getBoolean(settings.keyTable[172], MidletApp.booleanTrue)
        };
        sessionChoices.getBinding().setValue(aflag);
        sessionChoices.updateView();
        aflag = new boolean[] {
            settings.getSettings().getBoolean(settings.keyTable[115], MidletApp.booleanTrue)
        };
        enableChoice.getBinding().setValue(aflag);
        aflag = new boolean[] {
            settings.getSettings().getBoolean(settings.keyTable[117], MidletApp.booleanFalse)
        };
        clearChoice.getBinding().setValue(aflag);
        // Defaults to 10 when no timeout is stored.
        timeoutGauge.getBinding().setValue(settings.getSettings().getInteger(settings.keyTable[116], new Integer(10)));
        super.markLoaded(true);
        // Runs after every binding is set, so the spinner follows the loaded enable flag. For
        // example, a stored false at keyTable[115] leaves row 0 unchecked, and the spinner is
        // inserted under the enable group.
        refreshState(false);
    }
}
