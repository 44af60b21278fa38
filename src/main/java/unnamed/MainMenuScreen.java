package unnamed;

/**
 * Settings form with a 1..40 spinner and image preview, one checkbox, and an option list. They are
 * saved under setting keys 61, 131 and 178.
 */
public final class MainMenuScreen extends FocusTarget implements ValueListener {
    private ComboFieldHolder settingsList;
    private RangeModel statusLabel;
    private Spinner list;
    private CheckBoxGroup checkGroup;

    public MainMenuScreen(short s) {
        super((short) 16, (short) 1046, false);
        super.setPrimaryCommand(DisplayStates.saveCommand());
    }

    /**
     * Rebuilds the preview from the spinner value. z also requests a repaint.
     */
    private void updateGauge(boolean z) {
        double d = this.list.getIntValue();
        // maps the spinner value to a scale factor around 1.0
        Bitmap preview = Resources.createPreview((short) 1467, new Double((d - 5.0d) / 10.0d + 1.0d).doubleValue());
        this.statusLabel.setImage(preview);
        if (z) {
            super.moveToBackground();
        }
    }

    @Override
    public final void onEnter(Task task) {
        ComponentStyler.applyStyle(this, (short) 1771);
        // The spinner accepts values from 1 to 40.
        this.list = new Spinner(this, this, (short) -1, (short) -1, new NumberRange(1L, 40L), 1);
        this.list.setValueListener((ValueListener) this);
        this.list.setContainer((FormField) this);
        super.getItems().addElement(this.list);
        this.statusLabel = new RangeModel();
        this.statusLabel.getAppearance().setMargin(0, 10);
        this.statusLabel.getAppearance().setMargin(2, 30);
        super.append(this.statusLabel);
        this.checkGroup = new CheckBoxGroup((short) -1, false, 7, super.getPanel());
        this.checkGroup.setOptions(new short[][]{new short[]{(short) 0, (short) -1}});
        super.getItems().addElement(this.checkGroup);
        this.checkGroup.setContainer((FormField) this);
        ComponentStyler.applyStyle(this, (short) 1790);
        this.settingsList = new ComboFieldHolder(this, this, super.getPanel(), (short) 1668, (short) -1, 0, false, true, null, true);
        this.settingsList.clearOptions();
        // The option list is refilled from VersionText each time onEnter runs.
        String[] options = VersionText.getOptions();
        for (int i = 0; i < options.length; i++) {
            this.settingsList.addOption(options[i], (short) -1);
        }
        super.getItems().addElement(this.settingsList);
        this.settingsList.setContainer((FormField) this);
    }

    @Override
    public final void onCommand(Command command, Object obj) {
        // Save and cancel both store the current values.
        if (command == DisplayStates.saveCommand() || command == DisplayStates.cancelCommand()) {
            super.dismiss(false, null);
            int value = this.list.getIntValue();
            // Stored as a string, which onPause reads back with parseInt.
            AppContext.getInstance().getSettings().put(AppContext.getInstance().settingKeys[61], (Object) new Integer(value).toString());
            AppContext.getInstance().getSettings().put(AppContext.getInstance().settingKeys[131], (Object) (Integer) this.settingsList.getModel().getValue());
            // The checkbox value is a boolean array, and index 0 is its only option.
            boolean[] flags = (boolean[]) this.checkGroup.getModel().getValue();
            AppContext.getInstance().getSettings().put(AppContext.getInstance().settingKeys[178], (Object) new Boolean(flags[0]));
            StringList labels = new StringList();
            StringList values = new StringList();
            labels.add(Resources.lookupString((short) 1712));
            labels.add(Resources.lookupString((short) 1714));
            labels.add(Resources.lookupString((short) 1719));
            values.add(Resources.lookupString((short) 1713));
            values.add(Resources.lookupString((short) 1715));
            values.add(Resources.lookupString((short) 1720));
            // The settings are saved before the message is shown and the update check runs.
            AppContext.getInstance().getSettings().save(true);
            ErrorReporter.showMessage(Resources.lookupString((short) 1046), Resources.lookupString((short) 1711), (String) null, (Bitmap) null);
            AppContext.getInstance().runUpdateCheck(true, true, true);
        }
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
        super.getController().setDefault(DisplayStates.saveCommand(), 1);
        super.getController().addCommand(DisplayStates.cancelCommand(), 0, AppHost.getInstance());
    }

    @Override
    public final void dispose(Task task) {
        super.dispose(task);
    }

    @Override
    public final void onPause(Task task) {
        // Defaults to "10", and unparsable stored text also falls back to 10.
        String stored = AppContext.getInstance().getSettings().getString(AppContext.getInstance().settingKeys[61], "10");
        try {
            this.list.getModel().setValue(new Integer(Integer.parseInt(stored)));
        } catch (Exception e) {
            this.list.getModel().setValue(new Integer(10));
        }
        this.settingsList.getModel().setValue(AppContext.getInstance().getSettings().getInteger(AppContext.getInstance().settingKeys[131], VersionText.defaultOption));
        boolean[] flags = new boolean[1];
        this.checkGroup.getModel().setValue(flags);
        flags[0] = AppContext.getInstance().getSettings().getBoolean(AppContext.getInstance().settingKeys[178], new Boolean(AppContext.getDefaultToggle()));
        // Loading stored values does not count as a user edit.
        super.setDirty(false);
        updateGauge(false);
    }

    @Override
    public final void onScroll(int i, int i2) {
        // Every scroll refreshes the preview and repaints.
        updateGauge(true);
    }
}
