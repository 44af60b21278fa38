package unnamed;

/**
 * Display options, screen 11: colour theme (key 162), corner style (key 127, 0 round and 1
 * square) and four display flags (keys 141, 148, 138 and 146). ThemeConfig and ResourceManager
 * read these keys while the application starts, so saved changes apply after a restart.
 */
public final class OptionsScreen extends MultiItemForm {
    private StandardListForm themeList;
    private StandardListForm cornerList;
    private OptionGroup flagGroup;
    /**
     * The screen shown again when the form closes.
     */
    private short returnId;

    public OptionsScreen(short s) {
        super((short) 11, (short) 1468, false);
        super.setCurrentItem(DefinitionTable.saveCommand());
    }

    public final void setReturnId(short returnId) {
        this.returnId = returnId;
    }

    @Override
    public final void onEnter(Task task) {
        this.themeList = new StandardListForm(this, this, super.getPanel(), (short) 1433, (short) -1, 0, false, true, null, true);
        // Row order follows the theme ids: 0 is ThemeConfig.themeDefault, 1 is themeAlternate.
        this.themeList.addResourceRow((short) 1434, (short) -1);
        this.themeList.addResourceRow((short) 1435, (short) -1);
        super.getItems().addElement(this.themeList);
        this.themeList.attachTo((Panel) this);
        this.cornerList = new StandardListForm(this, this, super.getPanel(), (short) 1436, (short) -1, 0, false, true, null, true);
        // Row 0 selects the round theme bundle and row 1 the square one, as applyDefaultTheme reads it.
        this.cornerList.addResourceRow((short) 1437, (short) -1);
        this.cornerList.addResourceRow((short) 1438, (short) -1);
        super.getItems().addElement(this.cornerList);
        this.cornerList.attachTo((Panel) this);
        this.flagGroup = new OptionGroup((short) -1, false, 7, super.getPanel());
        // The option order is the order of the keys in onCommand and onPause.
        this.flagGroup.setItemCodes(new short[][]{
            new short[]{(short) 1439, (short) -1},
            new short[]{(short) 1440, (short) -1},
            new short[]{(short) 1441, (short) -1},
            new short[]{(short) 1460, (short) -1}});
        super.getItems().addElement(this.flagGroup);
        this.flagGroup.attachTo((Panel) this);
    }

    @Override
    public final void onCommand(Command command, Object obj) {
        if (command == DefinitionTable.saveCommand()) {
            super.validate(false, null);
            ParamStore preferences = MidletApp.getInstance().getPreferences();
            String[] keys = MidletApp.getInstance().resourceKeys;
            preferences.put(keys[162], (Object) (Integer) this.themeList.getBinding().getValue());
            preferences.put(keys[127], (Object) (Integer) this.cornerList.getBinding().getValue());
            boolean[] flags = (boolean[]) this.flagGroup.getBinding().getValue();
            preferences.put(keys[141], (Object) new Boolean(flags[0]));
            preferences.put(keys[148], (Object) new Boolean(flags[1]));
            preferences.put(keys[138], (Object) new Boolean(flags[2]));
            preferences.put(keys[146], (Object) new Boolean(flags[3]));
            preferences.save(true);
            AlertDialog.showCodedMessageText((short) 1462, (String) null);
            ObjectAccess.swapEntries(super.getController().getTypeId(), this.returnId);
        } else if (command == DefinitionTable.cancelCommand()) {
            // Cancel leaves the stored values as they were; onPause reloads them next time.
            ObjectAccess.swapEntries(super.getController().getTypeId(), this.returnId);
        }
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
        super.getController().queueItem(DefinitionTable.saveCommand(), 1);
        super.getController().addItemWithHost(DefinitionTable.cancelCommand(), 0, MainWindow.getInstance());
    }

    @Override
    public final void onPause(Task task) {
        ParamStore preferences = MidletApp.getInstance().getPreferences();
        String[] keys = MidletApp.getInstance().resourceKeys;
        // The defaults are the ones the readers use when a key was never stored.
        this.themeList.setValue(preferences.getInteger(keys[162], MidletApp.getInstance().getDefaultTheme()));
        this.cornerList.setValue(preferences.getInteger(keys[127], new Integer(1)));
        boolean[] flags = new boolean[4];
        flags[0] = preferences.getBoolean(keys[141], MidletApp.booleanFalse);
        flags[1] = preferences.getBoolean(keys[148], MidletApp.booleanFalse);
        flags[2] = preferences.getBoolean(keys[138], MidletApp.booleanFalse);
        flags[3] = preferences.getBoolean(keys[146], MidletApp.booleanTrue);
        this.flagGroup.setValue(flags);
    }

    @Override
    public final void dispose(Task task) {
        super.dispose(task);
    }
}
