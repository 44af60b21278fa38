/*
 * Builds and runs an account options form. onEnter creates the checkbox groups, the text editors
 * and the list fields, with three extra controls only when the host's account type is 2. onPause
 * then loads each control's binding from the application preferences or from the host's settings
 * store. When the OK command passes validation, onCommand copies every binding back to the same
 * keys and calls showDialog with code 1, while the save(true) calls on the stores sit in
 * notifyEvent's code-1 branch. refreshFields shows the name and confirm editors only while
 * masterGroup's checkbox is selected, and onEnter must run before onPause, onCommand or dispose,
 * which use its fields without null checks.
 */
package unnamed;

public final class AccountOptionsPage extends MultiItemForm {
    /**
     * Five checkboxes whose values are stored, in array order, at settings keys 147, 148, 149, 152
     * and 170.
     */
    private OptionGroup optionsGroup;
    /**
     * Editor whose text is stored at preference key 151; confirmField is loaded from the same key,
     * so both start out equal.
     */
    private TextInput nameField;
    private TextInput confirmField;
    /**
     * Single checkbox stored at preference key 150; while its only item is selected, the two
     * editors are shown and the name must be non-empty and confirmed.
     */
    private OptionGroup masterGroup;
    /**
     * countField, extraGroup and choiceField are created only when the host's account type is 2;
     * otherwise they stay null and every use of them is guarded.
     */
    private StandardListForm countField;
    private OptionGroup extraGroup;
    /**
     * Host panel supplying the settings store, and the keyTable of keys, for every value here that
     * is not a preference.
     */
    private AbstractAccountPanel settings;
    private ListFieldHolder choiceField;

    /**
     * Passes fixed codes to the superclass, makes OK the current item and keeps host for all later
     * settings reads and writes.
     */
    public AccountOptionsPage(short id, short title, AbstractAccountPanel host) {
        super((short) 1054, (short) 14198, false);
        super.setCurrentItem(DefinitionTable.okCommand());
        settings = host;
    }

    /**
     * Calls attachView on both editor peers, then, only if masterGroup's item is selected, inserts
     * them directly below it. If masterGroup's container sits at index 3, nameField goes to 4 and
     * confirmField to nameField's index plus one, 5, so nameField must be placed first. inplace is
     * true for a user toggle and false when onPause lays out the form; only the first case calls
     * moveToBackground.
     */
    private void refreshFields(boolean inplace) {
        attachView(nameField.getPeerView());
        attachView(confirmField.getPeerView());
        if (masterGroup.getItems()[0].isSelected()) {
            nameField.attachPeerAt(this, indexOfItem(masterGroup.getContainer()) + 1);
            confirmField.attachPeerAt(this, indexOfItem(nameField.getPeerView()) + 1);
        }
        if (inplace) {
            moveToBackground();
        }
    }

    @Override
    public final void notifyEvent(int code, Task context, Object value) {
        switch (code) {
            case 1:
                ChatBubbleConfig.getPrefs().save(true);
                settings.getSettingsStore().save(true);
                MidletApp.getInstance().getPreferences().save(true);
                break;
        }
        super.getController().setDirty(true);
        super.getController().setEnabledFlag(true);
    }

    @Override
    public final void onEnter(Task context) {
        // First section: the masterGroup checkbox followed by the name and confirm editors.
        MenuItem hostPanel = DialogBuilder.createSmallPanel((short) 14205, 1);
        addPanel(hostPanel);
        masterGroup = new OptionGroup((short) -1, false, 7, super.getPanel());
        masterGroup.setItemCodes(new short[][]{{14210, -1}});
        super.getItems().addElement(masterGroup);
        // Registering this page as listener is what routes toggles of the checkbox to onItem and
        // on to refreshFields.
        masterGroup.setListener(this);
        masterGroup.attachTo(this);
        // Both editors are built with identical arguments apart from their label codes, 1722 and
        // 1723.
        nameField = DialogBuilder.createEditorWithText(this, this,
                super.getPanel(),
                (short) 1722,
                (short) -1, null, 256,
                65536, 1, true, null, null, this.getController());
        nameField.addToParent(this);
        super.getItems().addElement(nameField);
        confirmField = DialogBuilder.createEditorWithText(this, this,
                super.getPanel(),
                (short) 1723,
                (short) -1, null, 256,
                65536, 1, true, null, null, this.getController());
        confirmField.addToParent(this);
        super.getItems().addElement(confirmField);
        // The extra section exists only for account type 2; the fields it creates remain null
        // otherwise.
        if (settings.getAccountType().intValue() == 2) {
            hostPanel = DialogBuilder.createSmallPanel((short) 13762, 1);
            addPanel(hostPanel);
            extraGroup = new OptionGroup((short) -1, false, 7, super.getPanel());
            // Three checkboxes mapped, in order, to settings keys 122, 140 and 159.
            extraGroup.setItemCodes(new short[][]{{14146, -1},
                    {14179, -1}, {14257, -1}});
            super.getItems().addElement(extraGroup);
            extraGroup.attachTo(this);
            countField = new StandardListForm(this, this, super.getPanel(),
                    (short) 14180,
                    (short) -1, 0, false,
                    true, null, true);
            // Four rows; the binding's Integer value is stored at key 141.
            countField.addResourceRow((short) 14181, (short) -1);
            countField.addResourceRow((short) 14182, (short) -1);
            countField.addResourceRow((short) 14183, (short) -1);
            countField.addResourceRow((short) 14184, (short) -1);
            super.getItems().addElement(countField);
            countField.attachTo(this);
            // Bound to settings key 142 in the host store, while its chosen value is written
            // separately to key 143 on OK.
            choiceField = new ListFieldHolder(this, super.getPanel(), (short) 14185, (short) -1,
                    null, true,
                    settings.keyTable[142],
                    settings.getSettingsStore(), ThemeConfig.getCodeString(), this.getController());
            choiceField.attachTo(this);
            super.getItems().addElement(choiceField);
            // These listeners are unregistered in dispose.
            choiceField.registerListeners();
        }
        // Last section, always present: the five checkboxes of optionsGroup.
        hostPanel = DialogBuilder.createSmallPanel((short) 1690, 1);
        addPanel(hostPanel);
        optionsGroup = new OptionGroup((short) -1, false, 7, super.getPanel());
        optionsGroup.setItemCodes(new short[][]{{14206, -1}, {14207, -1},
                {14014, -1}, {14221, -1},
                {12078, -1}});
        super.getItems().addElement(optionsGroup);
        optionsGroup.attachTo(this);
    }

    @Override
    public final void onItem(Event source) {
        // Only masterGroup's checkbox item matters here; refreshFields(true) updates the editor
        // layout at once.
        if (source == masterGroup.getItems()[0]) {
            refreshFields(true);
        }
    }

    @Override
    public final void onCommand(Command command, Object value) {
        // validate(true, null) runs first, and nothing is written when it fails.
        if (command == DefinitionTable.okCommand()) {
            if (validate(true, null)) {
                String dirStr = (String) nameField.getBinding().getValue();
                // With the checkbox selected, the name must be non-empty and equal to the
                // confirmation; either failure shows an alert and returns before any value is
                // stored.
                if (masterGroup.getItems()[0].isSelected()) {
                    if (StringUtil.isEmpty(dirStr)) {
                        // The alert detail reuses resource 1722, the same code as nameField's
                        // label.
                        AlertDialog.showMessageWithDetail(ResourceManager.lookupString((short) 1039), ResourceManager.lookupString((short) 1722));
                        return;
                    }
                    // onPause loads both editors from key 151 with a null default, so either value
                    // compared here may be null.
                    if (!StringUtil.equalsNullable(dirStr, (String) confirmField.getBinding().getValue())) {
                        AlertDialog.showMessageWithDetail(ResourceManager.lookupString((short) 1724), (String) null);
                        return;
                    }
                    MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[150], (Object) MidletApp.booleanTrue);
                    MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[151], (Object) dirStr);
                } else {
                    MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[150], (Object) MidletApp.booleanFalse);
                    MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[151], (Object) dirStr);
                }
                if (choiceField != null) {
                    settings.getSettingsStore().setting(settings.keyTable[143], (Object) (String) choiceField.getBinding().getValue());
                    choiceField.applyText(false, null);
                }
                if (extraGroup != null) {
                    // Positions 0, 1 and 2 match the key order onPause uses to build this group's
                    // value.
                    boolean[] displayOptionsTmp = (boolean[]) extraGroup.getBinding().getValue();
                    settings.getSettingsStore().setting(settings.keyTable[122], (Object) new Boolean(displayOptionsTmp[0]));
                    settings.getSettingsStore().setting(settings.keyTable[140], (Object) new Boolean(displayOptionsTmp[1]));
                    settings.getSettingsStore().setting(settings.keyTable[159], (Object) new Boolean(displayOptionsTmp[2]));
                }
                if (countField != null) {
                    settings.getSettingsStore().setting(settings.keyTable[141], (Object) (Integer) countField.getBinding().getValue());
                }
                // Positions 0 to 4 follow the same key order that onPause reads.
                boolean[] displayOptionsTmp = (boolean[]) optionsGroup.getBinding().getValue();
                settings.getSettingsStore().setting(settings.keyTable[147], (Object) new Boolean(displayOptionsTmp[0]));
                settings.getSettingsStore().setting(settings.keyTable[148], (Object) new Boolean(displayOptionsTmp[1]));
                settings.getSettingsStore().setting(settings.keyTable[149], (Object) new Boolean(displayOptionsTmp[2]));
                settings.getSettingsStore().setting(settings.keyTable[152], (Object) new Boolean(displayOptionsTmp[3]));
                settings.getSettingsStore().setting(settings.keyTable[170], (Object) new Boolean(displayOptionsTmp[4]));
                // Values are only put into the stores up to this point; saving them happens in
                // notifyEvent's code-1 branch.
                super.getController().getDialogs().showDialog((short) 1, (short) 1, false, super.getStyleId(), (short) -1, null);
            }
        } else if (command == DefinitionTable.cancelCommand()
                && ThemeConfig.applyFocusAction(this, super.getController().getCommandState(DefinitionTable.okCommand())) == 0) {
            // Cancel acts only when ThemeConfig.applyFocusAction returns 0; it writes nothing,
            // flags the controller and swaps entries keeping state.
            super.getController().setDirty(true);
            super.getController().setEnabledFlag(true);
            ObjectAccess.swapEntriesKeepState(super.getController().getTypeId(), super.getStyleId());
        }
    }

    @Override
    public final void onState(ActionSource source) {

    }

    @Override
    public final void onRefresh() {
        // Each refresh makes OK active and sets cancel's state relative to the main window.
        super.getController().setCommandActive(DefinitionTable.okCommand(), 1);
        super.getController().setCommandStateIn(DefinitionTable.cancelCommand(), 0, MainWindow.getInstance());
    }

    @Override
    public final void dispose(Task context) {
        // Optional fields are released only if they were created; the fields onEnter always
        // creates are released without checks, and super.dispose runs last.
        if (choiceField != null) {
            choiceField.unregisterListeners();
            choiceField = null;
        }
        if (countField != null) {
            countField.unregisterListeners();
            countField = null;
        }
        if (extraGroup != null) {
            extraGroup.release();
            extraGroup = null;
        }
        optionsGroup.release();
        optionsGroup = null;
        nameField.dispose();
        nameField = null;
        confirmField.dispose();
        confirmField = null;
        masterGroup.release();
        masterGroup = null;
        super.dispose(context);
    }

    @Override
    public final void onPause(Task context) {
        // Every binding is reloaded from the stores each time, replacing whatever a cancelled edit
        // left; key 150 defaults to false and key 151 to null.
        boolean[] accountTmp = new boolean[]{
                MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[150], MidletApp.booleanFalse)
        };
        masterGroup.getBinding().setValue(accountTmp);
        nameField.getBinding().setValue(
                (Object) MidletApp.getInstance().getPreferences().getString(MidletApp.getInstance().resourceKeys[151], (String) null));
        confirmField.getBinding().setValue(
                (Object) MidletApp.getInstance().getPreferences().getString(MidletApp.getInstance().resourceKeys[151], (String) null));
        if (choiceField != null) {
            // storeValues receives resource string 14187 before the value stored at key 143 is put
            // into the binding.
            choiceField.storeValues(context, new String[]{ResourceManager.lookupString((short) 14187)});
            choiceField.getBinding().setValue((Object) settings.getSettingsStore().setting(settings.keyTable[143], (String) null));
        }
        if (extraGroup != null) {
            // Defaults are true, false and false for keys 122, 140 and 159.
            boolean[] appearanceOptions = new boolean[]{
                    settings.getSettingsStore().setting(settings.keyTable[122], MidletApp.booleanTrue),
                    settings.getSettingsStore().setting(settings.keyTable[140], MidletApp.booleanFalse),
                    settings.getSettingsStore().setting(settings.keyTable[159], MidletApp.booleanFalse)
            };
            extraGroup.getBinding().setValue(appearanceOptions);
        }
        if (countField != null) {
            countField.getBinding().setValue(settings.getSettingsStore().setting(settings.keyTable[141], AvailabilityMode.DEFAULT));
        }
        // All five keys default to false.
        boolean[] displayOptionsTmp = new boolean[]{
                settings.getSettingsStore().setting(settings.keyTable[147], MidletApp.booleanFalse),
                settings.getSettingsStore().setting(settings.keyTable[148], MidletApp.booleanFalse),
                settings.getSettingsStore().setting(settings.keyTable[149], MidletApp.booleanFalse),
                settings.getSettingsStore().setting(settings.keyTable[152], MidletApp.booleanFalse),
                settings.getSettingsStore().setting(settings.keyTable[170], MidletApp.booleanFalse)
        };
        optionsGroup.getBinding().setValue(displayOptionsTmp);
        // Layout follows the loaded values: refreshItems(true) first, then refreshFields(false),
        // which shows the editors if key 150 held true, without moveToBackground.
        super.refreshItems(true);
        refreshFields(false);
    }
}
