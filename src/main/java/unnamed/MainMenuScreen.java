/*
 * Settings form combining a spinner (1 to 40), a one-item option group and a list of language
 * names. onPause loads all three from preferences and redraws a preview image whose scale follows
 * the spinner. The spinner reports scrolling back through this object's ValueListener role, which
 * redraws the preview. Save and Cancel both write the three values to preferences, persist them,
 * show a confirmation and start an update check.
 */
package unnamed;

public final class MainMenuScreen extends MultiItemForm implements ValueListener {
    private StandardListForm settingsList;
    private MenuItem statusLabel;
    private Spinner list;
    private OptionGroup checkGroup;

    public MainMenuScreen(short s) {
        super((short) 16, (short) 1046, false);
        super.setPrimaryCommand(DefinitionTable.saveCommand());
    }

    /**
     * Scale = (position - 5) / 10 + 1: position 5 gives 1.0, 10 gives 1.5, 1 gives 0.6 and 40
     * gives 4.5. z is true only from onScroll, which also moves the form to the background.
     */
    private void updateGauge(boolean z) {
        double d = this.list.getPosition();
        // maps the spinner value to a scale factor around 1.0
        Icon preview = ResourceManager.getScaledImage((short) 1467, new Double((d - 5.0d) / 10.0d + 1.0d).doubleValue());
        this.statusLabel.setImage(preview);
        if (z) {
            super.moveToBackground();
        }
    }

    @Override
    public final void onEnter(Task task) {
        ComponentStyler.applyStyle(this, (short) 1771);
        this.list = new Spinner(this, this, (short) -1, (short) -1, new LongRange(1L, 40L), 1);
        // Registering this form makes spinner changes arrive at onScroll.
        this.list.setValueListener((ValueListener) this);
        this.list.addToParent((Panel) this);
        super.getItems().addElement(this.list);
        this.statusLabel = new MenuItem();
        this.statusLabel.getAppearance().setMargin(0, 10);
        this.statusLabel.getAppearance().setMargin(2, 30);
        super.append(this.statusLabel);
        this.checkGroup = new OptionGroup((short) -1, false, 7, super.getPanel());
        // One item code row, so the binding value is a boolean[] read as flags[0] when saving.
        this.checkGroup.setItemCodes(new short[][]{new short[]{(short) 0, (short) -1}});
        super.getItems().addElement(this.checkGroup);
        this.checkGroup.attachTo((Panel) this);
        ComponentStyler.applyStyle(this, (short) 1790);
        this.settingsList = new StandardListForm(this, this, super.getPanel(), (short) 1668, (short) -1, 0, false, true, null, true);
        this.settingsList.clearItems();
        // Rows follow the order of Language.getLanguageNames; the list's binding value is stored
        // as an Integer under key 131.
        String[] options = Language.getLanguageNames();
        for (int i = 0; i < options.length; i++) {
            this.settingsList.addTextRow(options[i], (short) -1);
        }
        super.getItems().addElement(this.settingsList);
        this.settingsList.attachTo((Panel) this);
    }

    @Override
    public final void onCommand(Command command, Object obj) {
        // Cancel takes the same path as Save, so it stores the current values too.
        if (command == DefinitionTable.saveCommand() || command == DefinitionTable.cancelCommand()) {
            super.validate(false, null);
            int value = this.list.getPosition();
            // Stored as text; onPause parses it back.
            AppContext.getInstance().getPreferences().put(AppContext.getInstance().resourceKeys[61], (Object) new Integer(value).toString());
            AppContext.getInstance().getPreferences().put(AppContext.getInstance().resourceKeys[131], (Object) (Integer) this.settingsList.getBinding().getValue());
            boolean[] flags = (boolean[]) this.checkGroup.getBinding().getValue();
            AppContext.getInstance().getPreferences().put(AppContext.getInstance().resourceKeys[178], (Object) new Boolean(flags[0]));
            StringList labels = new StringList();
            StringList values = new StringList();
            labels.add(Resources.lookupString((short) 1712));
            labels.add(Resources.lookupString((short) 1714));
            labels.add(Resources.lookupString((short) 1719));
            values.add(Resources.lookupString((short) 1713));
            values.add(Resources.lookupString((short) 1715));
            values.add(Resources.lookupString((short) 1720));
            // Preferences are persisted before the confirmation and the update check run.
            AppContext.getInstance().getPreferences().save(true);
            AlertDialog.showMessage(ResourceManager.lookupString((short) 1046), ResourceManager.lookupString((short) 1711), (String) null, (Icon) null);
            AppContext.getInstance().runUpdateCheck(true, true, true);
        }
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
        // Save is the default at position 1; Cancel sits at position 0.
        super.getController().setDefault(DefinitionTable.saveCommand(), 1);
        super.getController().addItemWithHost(DefinitionTable.cancelCommand(), 0, MainWindow.getInstance());
    }

    @Override
    public final void dispose(Task task) {
        super.dispose(task);
    }

    @Override
    public final void onPause(Task task) {
        // Missing values default to "10"; text that does not parse, such as "abc", is caught and
        // also yields 10.
        String stored = AppContext.getInstance().getPreferences().getString(AppContext.getInstance().resourceKeys[61], "10");
        try {
            this.list.getBinding().setValue(new Integer(Integer.parseInt(stored)));
        } catch (Exception e) {
            this.list.getBinding().setValue(new Integer(10));
        }
        this.settingsList.getBinding().setValue(AppContext.getInstance().getPreferences().getInteger(AppContext.getInstance().resourceKeys[131], Language.ENGLISH_ID));
        boolean[] flags = new boolean[1];
        this.checkGroup.getBinding().setValue(flags);
        // With no stored flag the default is AppContext.isCompactDevice().
        flags[0] = AppContext.getInstance().getPreferences().getBoolean(AppContext.getInstance().resourceKeys[178], new Boolean(AppContext.isCompactDevice()));
        super.markLoaded(false);
        // Redraws the preview for the loaded value without moving the form to the background.
        updateGauge(false);
    }

    @Override
    public final void onScroll(int i, int i2) {
        updateGauge(true);
    }
}
