/*
 * An options form for the map screen. onEnter builds the controls. onPause loads their values from
 * the owner's provider and the MapConfig parameters, attaching the map-type list and the marker
 * toggle only when the provider offers them. OK validates, writes the zoom to the provider, saves
 * the parameters and returns to the owner, redrawing its map when attach was given true. attach
 * must run before onPause or onCommand, because both dereference owner.
 */
package unnamed;

public final class LocationOptionsPanel extends MultiItemForm {

    private Spinner modeSelector;
    private StandardListForm zoomField;
    private StandardListForm limitField;
    private OptionGroup enabledToggle;
    private OptionGroup secondaryToggle;
    private LocationEditorScreen owner;
    private boolean refreshOnApply;

    public LocationOptionsPanel(short id) {
        super((short)5001, (short)5034, false);
        // OK is made the current item, and onCommand checks for it.
        super.setCurrentItem(DefinitionTable.getOkCommand());
    }

    public final void onEnter(Task callback) {
        // Added first so it is on top. Its value is stored as mapNames[6], which refreshMap reads
        // to decide whether to open a geo URI externally.
        secondaryToggle = new OptionGroup((short)-1, false, 7, super.getPanel());
        secondaryToggle.setItemCodes(new short[][]{
            {(short)5037, (short)-1}
        });
        super.getItems().addElement(secondaryToggle);
        secondaryToggle.attachTo(this);
        modeSelector = new Spinner(this, this, (short)5006, (short)-1, null, 1);
        modeSelector.addToParent(this);
        super.getItems().addElement(modeSelector);
        zoomField = new StandardListForm(this, this, super.getPanel(), (short)5017, (short)-1, 0, false, true, null, true);
        super.getItems().addElement(zoomField);
        zoomField.attachTo(this);
        // Neither this toggle nor limitField is attached here; onPause attaches them when the
        // provider supports bounds or has map types.
        enabledToggle = new OptionGroup((short)-1, false, 7, super.getPanel());
        enabledToggle.setItemCodes(new short[][]{
            {(short)5021, (short)-1}
        });
        super.getItems().addElement(enabledToggle);
        limitField = new StandardListForm(this, this, super.getPanel(), (short)5016, (short)-1, 0, false, true, null, true);
        super.getItems().addElement(limitField);
    }

    public final void attach(LocationEditorScreen screen, boolean flag) {
        owner = screen;
        refreshOnApply = flag;
    }

    public final void onCommand(Command item, Object source) {
        if (item == DefinitionTable.getOkCommand()) {
            // The zoom comes from the slider. The marker flag is written only when the provider
            // supports bounds, while mapNames[0] and mapNames[5] are always written from the two
            // lists. The parameters are saved, the panel closes and returns to the owner, and the
            // owner's map is redrawn when refreshOnApply is set.
            if (validate(true, null)) {
                owner.getState().setZoom(modeSelector.getSliderValue());
                if (owner.getState().isSupportsBounds()) {
                    boolean[] current = (boolean[]) enabledToggle.getBinding().getValue();
                    owner.getState().setMarkersEnabled(current[0]);
                    MapConfig.getMapParams().put(MapConfig.mapNames[1], new Boolean(current[0]));
                }
                if (secondaryToggle != null) {
                    boolean[] current = (boolean[]) secondaryToggle.getBinding().getValue();
                    MapConfig.getMapParams().put(MapConfig.mapNames[6], new Boolean(current[0]));
                }
                MapConfig.getMapParams().put(MapConfig.mapNames[0], (Integer) (Integer) zoomField.getBinding().getValue());
                MapConfig.getMapParams().put(MapConfig.mapNames[5], (Integer) (Integer) limitField.getBinding().getValue());
                MapConfig.getMapParams().save(true);
                super.getController().setCanClose(true);
                super.getController().setBusy(true);
                ObjectAccess.bindDisplay(super.getController().getTypeId(), owner.getController().getTypeId());
                if (refreshOnApply) {
                    owner.refreshMap();
                }
            }
        } else if (ThemeConfig.applyFocusAction(this, super.getController().containsItem(DefinitionTable.getOkCommand())) == 0) {
            super.getController().setCanClose(true);
            super.getController().setBusy(true);
            ObjectAccess.bindDisplay(super.getController().getTypeId(), owner.getController().getTypeId());
        }
    }

    public final void onRefresh() {
        super.getController().queueItem(DefinitionTable.getOkCommand(), 1);
        super.getController().addItemWithHost(DefinitionTable.getCloseCommand(), 0, MainWindow.getInstance());
    }

    public final void dispose(Task callback) {
        modeSelector.disposeView();
        modeSelector = null;
        enabledToggle.release();
        enabledToggle = null;
        if (secondaryToggle != null) {
            secondaryToggle.release();
            secondaryToggle = null;
        }
        zoomField.unregisterListeners();
        zoomField = null;
        limitField.unregisterListeners();
        limitField = null;
        super.dispose(callback);
    }

    public final void onPause(Task callback) {
        // Slider bounds come from the provider's range, and its value is the provider's current
        // zoom.
        modeSelector.setSliderPosition((int)owner.getState().getRange().getMin());
        modeSelector.setRange((int)owner.getState().getRange().getMax());
        modeSelector.getBinding().setValue(new Integer(owner.getState().getZoom()));
        zoomField.setTitle(owner.getState().getFormats());
        // Both optional views are removed first and re-attached below only when the current
        // provider offers them.
        super.removeView(limitField.getContent());
        super.removeView(enabledToggle.getContainer());
        if (owner.getState().hasMapTypes()) {
            limitField.setMapTypes(owner.getState().getMapTypes());
            limitField.attachTo(this);
        }
        if (owner.getState().isSupportsBounds()) {
            enabledToggle.attachTo(this);
            boolean[] current = new boolean[]{
                MapConfig.getMapParams().getBoolean(MapConfig.mapNames[1], MidletApp.booleanTrue)
            };
            enabledToggle.getBinding().setValue(current);
            enabledToggle.refresh();
        }
        if (secondaryToggle != null) {
            boolean[] current = new boolean[]{
                MapConfig.getMapParams().getBoolean(MapConfig.mapNames[6], MidletApp.booleanTrue)
            };
            secondaryToggle.getBinding().setValue(current);
            secondaryToggle.refresh();
        }
        // Unset parameters show as index 0.
        zoomField.getBinding().setValue(MapConfig.getMapParams().getInteger(MapConfig.mapNames[0], new Integer(0)));
        limitField.getBinding().setValue(MapConfig.getMapParams().getInteger(MapConfig.mapNames[5], new Integer(0)));
        refreshItems(true);
    }
}
