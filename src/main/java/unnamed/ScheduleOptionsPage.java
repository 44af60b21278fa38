/*
 * Builds and runs a schedule options form bound to keys in the host panel's settings store. For
 * account type 2 it adds an enable checkbox, a duration spinner shown only while that checkbox is
 * selected, a confirm button and two pairs of day spinners. onPause loads each binding with a
 * default and then lays out the duration spinner, while onCommand writes all bindings back after
 * validation and calls showDialog with code 1. After the user accepts a coded check, the confirm
 * button calls showDialog with code 10, the code whose notifyEvent branch runs
 * MessageArchiver.restoreAll. refreshFields dereferences enableGroup and durationField, so each
 * caller first checks that they exist.
 */
package unnamed;

public final class ScheduleOptionsPage extends MultiItemForm {
    private OptionGroup optionsGroup;
    /**
     * Single checkbox stored at key 123; always created.
     */
    private OptionGroup modeGroup;
    /**
     * enableGroup, durationField and confirmButton exist only for account type 2; enableGroup's
     * checkbox is stored at key 157 and decides whether durationField is shown.
     */
    private OptionGroup enableGroup;
    private Spinner durationField;
    /**
     * startField and endField take 0 to 365 and map to keys 94 and 129; altStartField and
     * altEndField take 1 to 365 and map to keys 121 and 130. All four are created only for account
     * type 2.
     */
    private Spinner startField;
    private Spinner endField;
    /**
     * Four rows; the value is stored at key 146.
     */
    private StandardListForm listField;
    private Spinner altStartField;
    private Spinner altEndField;
    private AlertButton confirmButton;
    private AbstractAccountPanel settings;

    public ScheduleOptionsPage(short id, short title, AbstractAccountPanel host) {
        super((short) 1053, (short) 14147, false);
        super.setCurrentItem(DefinitionTable.okCommand());
        settings = host;
    }

    /**
     * Calls attachView on the spinner's inner view, then re-adds the spinner just after
     * enableGroup's container when its checkbox is selected; a container at index 2 puts the
     * spinner at 3. inplace is true only for a user toggle, which also calls moveToBackground.
     */
    private void refreshFields(boolean inplace) {
        attachView(durationField.getInnerView());
        if (enableGroup.getItems()[0].isSelected()) {
            durationField.addToParentAt(this, indexOfItem(enableGroup.getContainer()) + 1);
        }
        if (inplace) {
            super.moveToBackground();
        }
    }

    @Override
    public final void notifyEvent(int code, Task context, Object value) {
        switch (code) {
            case 1:
                ChatBubbleConfig.getPrefs().save(true);
                settings.getSettingsStore().save(true);
                super.getController().setDirty(true);
                super.getController().setEnabledFlag(true);
                break;
            case 10:
                MessageArchiver.restoreAll(settings, context);
                break;
        }
    }

    @Override
    public final void onEnter(Task context) {
        // The account-type-2 section, with the enable checkbox, the duration spinner and the
        // confirm button, is placed at the top.
        if (settings.getAccountType().intValue() == 2) {
            MenuItem hostPanel = DialogBuilder.createSmallPanel((short) 14253, 1);
            addPanel(hostPanel);
            enableGroup = new OptionGroup((short) -1, false, 7, super.getPanel());
            enableGroup.setItemCodes(new short[][]{{14251, -1}});
            super.getItems().addElement(enableGroup);
            enableGroup.attachTo(this);
            // Registering this page as listener routes checkbox toggles to onItem.
            enableGroup.setListener(this);
            // Duration ranges from 1 to 31 in steps of 1.
            durationField = new Spinner(this, this, (short) 14254, (short) -1, new LongRange(1L, 31L), 1);
            super.getItems().addElement(durationField);
            durationField.addToParent(this);
            confirmButton = new AlertButton((short) 14250, (short) -1, this, false, 4, true, true, true, (byte) 0);
            addPanel(confirmButton);
        }
        modeGroup = new OptionGroup((short) -1, false, 7, super.getPanel());
        modeGroup.setItemCodes(new short[][]{{14145, -1}});
        super.getItems().addElement(modeGroup);
        modeGroup.attachTo(this);
        MenuItem hostPanel = DialogBuilder.createSmallPanel((short) 14085, 1);
        addPanel(hostPanel);
        listField = new StandardListForm(this, this, super.getPanel(), (short) 14193, (short) -1, 0, false, true, null, true);
        listField.addResourceRow((short) 14194, (short) -1);
        listField.addResourceRow((short) 14195, (short) -1);
        listField.addResourceRow((short) 14196, (short) -1);
        listField.addResourceRow((short) 14197, (short) -1);
        super.getItems().addElement(listField);
        listField.registerListeners();
        listField.attachTo(this);
        optionsGroup = new OptionGroup((short) -1, false, 7, super.getPanel());
        optionsGroup.setItemCodes(new short[][]{{12882, -1}, {12519, -1}, {12925, -1}, {12892, -1}});
        super.getItems().addElement(optionsGroup);
        optionsGroup.attachTo(this);
        // Both account-type-2 spinner pairs share the label codes 13925 and 14165 but differ in
        // range and key, and the second pair sits under its own panel.
        if (settings.getAccountType().intValue() == 2) {
            startField = new Spinner(this, this, (short) 13925, (short) -1, new LongRange(0L, 365L), 1);
            super.getItems().addElement(startField);
            startField.addToParent(this);
            endField = new Spinner(this, this, (short) 14165, (short) -1, new LongRange(0L, 365L), 1);
            super.getItems().addElement(endField);
            endField.addToParent(this);
        }
        if (settings.getAccountType().intValue() == 2) {
            hostPanel = DialogBuilder.createSmallPanel((short) 14144, 1);
            addPanel(hostPanel);
            altStartField = new Spinner(this, this, (short) 13925, (short) -1, new LongRange(1L, 365L), 1);
            super.getItems().addElement(altStartField);
            altStartField.addToParent(this);
            altEndField = new Spinner(this, this, (short) 14165, (short) -1, new LongRange(1L, 365L), 1);
            super.getItems().addElement(altEndField);
            altEndField.addToParent(this);
        }
    }

    @Override
    public final void onItem(Event source) {
        // The null check covers accounts without enableGroup, for which the toggle branch never
        // applies.
        if (enableGroup != null && source == enableGroup.getItems()[0]) {
            refreshFields(true);
        } else if (source == confirmButton
                && AlertDialog.showCodedCheck((short) 14252, (String) null)) {
            // Dialog code 10 is requested only when the user accepts coded check 14252.
            super.getController().getDialogs().showDialog((short) 10, (short) 1, false, (short) -1, (short) 1, null);
        }
    }

    @Override
    public final void onCommand(Command command, Object aValue) {
        if (command == DefinitionTable.okCommand()) {
            if (validate(true, null)) {
                // Writes happen only when validate passes, and optional controls are skipped when
                // null.
                settings.getSettingsStore().setting(settings.keyTable[146], (Object) (Integer) listField.getBinding().getValue());
                // tolRows positions 0 to 3 map to keys 23, 33, 34 and 36, matching the order
                // onPause uses.
                boolean[] tolRows = (boolean[]) optionsGroup.getBinding().getValue();
                settings.getSettingsStore().setting(settings.keyTable[23], (Object) new Boolean(tolRows[0]));
                settings.getSettingsStore().setting(settings.keyTable[33], (Object) new Boolean(tolRows[1]));
                settings.getSettingsStore().setting(settings.keyTable[34], (Object) new Boolean(tolRows[2]));
                settings.getSettingsStore().setting(settings.keyTable[36], (Object) new Boolean(tolRows[3]));
                if (startField != null) {
                    settings.getSettingsStore().setting(settings.keyTable[94], (Object) (Integer) startField.getBinding().getValue());
                }
                if (endField != null) {
                    settings.getSettingsStore().setting(settings.keyTable[129], (Object) (Integer) endField.getBinding().getValue());
                }
                if (altStartField != null) {
                    settings.getSettingsStore().setting(settings.keyTable[121], (Object) (Integer) altStartField.getBinding().getValue());
                }
                if (altEndField != null) {
                    settings.getSettingsStore().setting(settings.keyTable[130], (Object) (Integer) altEndField.getBinding().getValue());
                }
                boolean[] fToCTmp = (boolean[]) modeGroup.getBinding().getValue();
                settings.getSettingsStore().setting(settings.keyTable[123], (Object) new Boolean(fToCTmp[0]));
                if (enableGroup != null) {
                    boolean[] encoded = (boolean[]) enableGroup.getBinding().getValue();
                    settings.getSettingsStore().setting(settings.keyTable[157], (Object) new Boolean(encoded[0]));
                }
                if (durationField != null) {
                    settings.getSettingsStore().setting(settings.keyTable[158], (Object) (Integer) durationField.getBinding().getValue());
                }
                // This only puts values into the store; save(true) is called in notifyEvent's
                // code-1 branch.
                super.getController().getDialogs().showDialog((short) 1, (short) 1, false, super.getStyleId(), (short) -1, null);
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
        // modeGroup, optionsGroup and listField always exist and are released unchecked; the
        // optional controls are released only if created, and all references are nulled before
        // super.dispose.
        optionsGroup.release();
        optionsGroup = null;
        modeGroup.release();
        modeGroup = null;
        if (startField != null) {
            startField.disposeView();
        }
        if (endField != null) {
            endField.disposeView();
        }
        if (altStartField != null) {
            altStartField.disposeView();
        }
        if (altEndField != null) {
            altEndField.disposeView();
        }
        if (enableGroup != null) {
            enableGroup.release();
        }
        if (durationField != null) {
            durationField.disposeView();
        }
        enableGroup = null;
        durationField = null;
        listField.unregisterListeners();
        listField = null;
        endField = null;
        startField = null;
        altStartField = null;
        altEndField = null;
        super.dispose(context);
    }

    @Override
    public final void onPause(Task context) {
        // Defaults are false, true, true and false for keys 23, 33, 34 and 36.
        boolean[] optionsTmp = new boolean[]{
                settings.getSettingsStore().setting(settings.keyTable[23], MidletApp.booleanFalse),
                settings.getSettingsStore().setting(settings.keyTable[33], new Boolean(true)),
                settings.getSettingsStore().setting(settings.keyTable[34], MidletApp.booleanTrue),
                settings.getSettingsStore().setting(settings.keyTable[36], MidletApp.booleanFalse)
        };
        optionsGroup.getBinding().setValue(optionsTmp);
        if (enableGroup != null) {
            // Key 157 defaults to true, so the duration spinner is shown unless a false value has
            // been stored.
            boolean[] encTmp = new boolean[]{
                    settings.getSettingsStore().setting(settings.keyTable[157], MidletApp.booleanTrue)
            };
            enableGroup.getBinding().setValue(encTmp);
        }
        if (durationField != null) {
            // Key 158 defaults to 7, inside the spinner's 1 to 31 range.
            durationField.getBinding().setValue(settings.getSettingsStore().setting(settings.keyTable[158], new Integer(7)));
        }
        if (startField != null) {
            // Both start fields default to 0 and both end fields to 1.
            startField.getBinding().setValue(settings.getSettingsStore().setting(settings.keyTable[94], new Integer(0)));
        }
        if (endField != null) {
            endField.getBinding().setValue(settings.getSettingsStore().setting(settings.keyTable[129], new Integer(1)));
        }
        if (altStartField != null) {
            altStartField.getBinding().setValue(settings.getSettingsStore().setting(settings.keyTable[121], new Integer(0)));
        }
        if (altEndField != null) {
            altEndField.getBinding().setValue(settings.getSettingsStore().setting(settings.keyTable[130], new Integer(1)));
        }
        boolean[] fToCTmp = new boolean[1];
        modeGroup.getBinding().setValue(fToCTmp);
        fToCTmp[0] = settings.getSettingsStore().setting(settings.keyTable[123], MidletApp.booleanTrue);
        // listField defaults to AbstractAccountPanel.STATE_OFFLINE for key 146.
        listField.getBinding().setValue(settings.getSettingsStore().setting(settings.keyTable[146], AbstractAccountPanel.STATE_OFFLINE));
        super.refreshItems(true);
        // refreshFields runs only when enableGroup exists, since it dereferences both enableGroup
        // and durationField.
        if (enableGroup != null) {
            refreshFields(false);
        }
    }
}
