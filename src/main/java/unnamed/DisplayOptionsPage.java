/*
 * Builds and runs a display options form whose controls are bound to keys in the host panel's
 * settings store. onEnter always adds levelField and, for account type 2, also groupBox, two
 * seven-row lists and a spinner. onPause loads every binding with a default, and onCommand writes
 * them back after validation. onCommand also works out whether key 119 or key 120 is changing and
 * passes that flag to showDialog in a one-element boolean array. For code 1, notifyEvent reads
 * such an array from its value argument, saves the stores and refreshes the session when the first
 * element is true.
 */
package unnamed;

public final class DisplayOptionsPage extends MultiItemForm {
    /**
     * Five checkboxes for keys 88, 89, 112, 119 and 131, created only for account type 2.
     */
    private OptionGroup groupBox;
    /**
     * Five rows; the Integer value is stored at key 120.
     */
    private StandardListForm levelField;
    /**
     * firstField, secondField and extraField exist only for account type 2 and stay null
     * otherwise.
     */
    private StandardListForm firstField;
    private StandardListForm secondField;
    private Spinner extraField;
    /**
     * Default for extraField's key 162; it lies inside the spinner's range of 1 to 50.
     */
    public static int DEFAULT_LEVEL = 4;
    private AbstractAccountPanel settings;

    public DisplayOptionsPage(short id, short title, AbstractAccountPanel host) {
        super((short) 1056, (short) 14086, false);
        super.setCurrentItem(DefinitionTable.okCommand());
        settings = host;
    }

    @Override
    public final void notifyEvent(int code, Task context, Object aValue) {
        if (code == 1) {
            ChatBubbleConfig.getPrefs().save(true);
            settings.getSettingsStore().save(true);
            if (((boolean[]) aValue)[0]) {
                context.getState().setMessage(ResourceManager.lookupString((short) 12935));
                EmtlManager.getInstance().refreshSession(context);
            }
        }
        super.getController().setDirty(true);
        super.getController().setEnabledFlag(true);
    }

    @Override
    public final void onEnter(Task context) {
        // For account type 2, groupBox is placed first in the form, ahead of levelField.
        if (settings.getAccountType().intValue() == 2) {
            groupBox = new OptionGroup((short) -1, false, 7, super.getPanel());
            groupBox.setItemCodes(new short[][]{{13909, -1}, {13910, -1},
                    {12069, -1}, {14130, -1},
                    {14170, -1}});
            super.getItems().addElement(groupBox);
            groupBox.attachTo(this);
        }
        levelField = new StandardListForm(this, this, super.getPanel(), (short) 14131, (short) -1, 0, false, true, null, true);
        levelField.addResourceRow((short) 1273, (short) -1);
        levelField.addResourceRow((short) 1549, (short) -1);
        levelField.addResourceRow((short) 1274, (short) -1);
        levelField.addResourceRow((short) 1275, (short) -1);
        levelField.addResourceRow((short) 14217, (short) -1);
        super.getItems().addElement(levelField);
        levelField.registerListeners();
        levelField.attachTo(this);
        if (settings.getAccountType().intValue() == 2) {
            MenuItem hostPanel = DialogBuilder.createSmallPanel((short) 14229, 1);
            addPanel(hostPanel);
            // firstField and secondField list the same seven resource rows, and their values go to
            // keys 153 and 154.
            firstField = new StandardListForm(this, this, super.getPanel(), (short) 14230, (short) -1, 0, false, true, null, false);
            firstField.addResourceRow((short) 14222, (short) -1);
            firstField.addResourceRow((short) 14223, (short) -1);
            firstField.addResourceRow((short) 14224, (short) -1);
            firstField.addResourceRow((short) 14225, (short) -1);
            firstField.addResourceRow((short) 14226, (short) -1);
            firstField.addResourceRow((short) 14227, (short) -1);
            firstField.addResourceRow((short) 14228, (short) -1);
            super.getItems().addElement(firstField);
            firstField.registerListeners();
            firstField.attachTo(this);
            secondField = new StandardListForm(this, this, super.getPanel(), (short) 14231, (short) -1, 0, false, true, null, false);
            secondField.addResourceRow((short) 14222, (short) -1);
            secondField.addResourceRow((short) 14223, (short) -1);
            secondField.addResourceRow((short) 14224, (short) -1);
            secondField.addResourceRow((short) 14225, (short) -1);
            secondField.addResourceRow((short) 14226, (short) -1);
            secondField.addResourceRow((short) 14227, (short) -1);
            secondField.addResourceRow((short) 14228, (short) -1);
            super.getItems().addElement(secondField);
            secondField.registerListeners();
            secondField.attachTo(this);
            // Spinner from 1 to 50 in steps of 1, stored at key 162.
            extraField = new Spinner(this, this, (short) 13956, (short) -1, new LongRange(1L, 50L), 1);
            extraField.addToParent(this);
            super.getItems().addElement(extraField);
        }
    }

    @Override
    public final void onItem(Event source) {

    }

    @Override
    public final void onCommand(Command command, Object item) {
        if (command == DefinitionTable.okCommand()) {
            if (validate(true, null)) {
                // enable starts false and turns true if the fourth checkbox differs from key 119
                // or the level differs from key 120.
                boolean enable = false;
                if (groupBox != null) {
                    boolean[] skipZipTmp = (boolean[]) groupBox.getBinding().getValue();
                    // Key 119 is read before it is overwritten a few steps later; reversing the
                    // order would always give false. Example: stored false, checkbox now true, so
                    // enable is true.
                    enable = skipZipTmp[3] !=
                            settings.getSettingsStore().setting(settings.keyTable[119], MidletApp.booleanFalse).booleanValue();
                    settings.getSettingsStore().setting(settings.keyTable[88], (Object) new Boolean(skipZipTmp[0]));
                    settings.getSettingsStore().setting(settings.keyTable[89], (Object) new Boolean(skipZipTmp[1]));
                    settings.getSettingsStore().setting(settings.keyTable[112], (Object) new Boolean(skipZipTmp[2]));
                    settings.getSettingsStore().setting(settings.keyTable[119], (Object) new Boolean(skipZipTmp[3]));
                    settings.getSettingsStore().setting(settings.keyTable[131], (Object) new Boolean(skipZipTmp[4]));
                }
                // The stored level, defaulting to ThemeConfig.levelTwo, is likewise read before
                // the write that follows.
                if (((Integer) levelField.getBinding().getValue()).intValue()
                        != settings.getSettingsStore().setting(settings.keyTable[120], ThemeConfig.levelTwo).intValue()) {
                    enable = true;
                }
                settings.getSettingsStore().setting(settings.keyTable[120], (Object) (Integer) levelField.getBinding().getValue());
                if (firstField != null) {
                    settings.getSettingsStore().setting(settings.keyTable[153], (Object) (Integer) firstField.getBinding().getValue());
                }
                if (secondField != null) {
                    settings.getSettingsStore().setting(settings.keyTable[154], (Object) (Integer) secondField.getBinding().getValue());
                }
                if (extraField != null) {
                    settings.getSettingsStore().setting(settings.keyTable[162], (Object) (Integer) extraField.getBinding().getValue());
                }
                // The flag travels as a new one-element array.
                super.getController().getDialogs().showDialog((short) 1, (short) 1, false, super.getStyleId(), (short) -1, new boolean[]{enable});
            }
        } else if (command == DefinitionTable.cancelCommand()
                && ThemeConfig.applyFocusAction(this, super.getController().getCommandState(DefinitionTable.okCommand())) == 0) {
            // Cancel runs only when applyFocusAction returns 0, and it stores nothing.
            super.getController().setDirty(true);
            super.getController().setEnabledFlag(true);
            ObjectAccess.swapEntriesKeepState(super.getController().getTypeId(), super.getStyleId());
        }
    }

    @Override
    public final void onRefresh() {
        super.getController().setCommandActive(DefinitionTable.okCommand(), 1);
        super.getController().setCommandStateIn(DefinitionTable.cancelCommand(), 0, MainWindow.getInstance());
    }

    @Override
    public final void dispose(Task context) {
        if (groupBox != null) {
            groupBox.release();
            groupBox = null;
        }
        // levelField is always created, so it is unregistered without a check; the optional fields
        // are nulled whether or not they existed.
        levelField.unregisterListeners();
        levelField = null;
        if (firstField != null) {
            firstField.unregisterListeners();
        }
        firstField = null;
        if (secondField != null) {
            secondField.unregisterListeners();
        }
        secondField = null;
        if (extraField != null) {
            extraField.disposeView();
        }
        extraField = null;
        super.dispose(context);
    }

    @Override
    public final void onPause(Task context) {
        if (groupBox != null) {
            // Defaults are true for keys 88, 89 and 112 and false for 119 and 131.
            boolean[] viewOptionsTmp = new boolean[]{
                    settings.getSettingsStore().setting(settings.keyTable[88], MidletApp.booleanTrue),
                    settings.getSettingsStore().setting(settings.keyTable[89], MidletApp.booleanTrue),
                    settings.getSettingsStore().setting(settings.keyTable[112], MidletApp.booleanTrue),
                    settings.getSettingsStore().setting(settings.keyTable[119], MidletApp.booleanFalse),
                    settings.getSettingsStore().setting(settings.keyTable[131], MidletApp.booleanFalse)
            };
            groupBox.getBinding().setValue(viewOptionsTmp);
        }
        // levelField defaults to ThemeConfig.levelTwo, the same default onCommand compares
        // against.
        levelField.getBinding().setValue(settings.getSettingsStore().setting(settings.keyTable[120], ThemeConfig.levelTwo));
        if (firstField != null) {
            // Both lists default to TransferSession.CODE_0.
            firstField.getBinding().setValue(settings.getSettingsStore().setting(settings.keyTable[153], TransferSession.CODE_0));
        }
        if (secondField != null) {
            secondField.getBinding().setValue(settings.getSettingsStore().setting(settings.keyTable[154], TransferSession.CODE_0));
        }
        if (extraField != null) {
            extraField.getBinding().setValue(settings.getSettingsStore().setting(settings.keyTable[162], new Integer(DEFAULT_LEVEL)));
        }
        // No layout step follows, because no control on this page is shown or hidden by its
        // values.
        super.refreshItems(true);
    }
}
