/*
 * A modal screen for choosing a place, either by typing latitude and longitude or an address, and
 * for showing it on a map from the MapProvider held in state2. openScreen writes the contact or
 * location into the single instance registered under 5000. onAttachItem then copies their details
 * into the fields and sets pendingApply, and showForm uses that flag to draw the map once. Menu
 * commands go through handleMenuAction and submitLocation. Both set mode codes on state2 and then
 * call refreshMap, which reads those codes to build a map URL and a geo URI. saveMap stores the
 * returned map bytes in the screen's value array and switches to the preview screen.
 */
package unnamed;

public final class LocationEditorScreen extends BorderPanel implements PresenceListener, ResultListener {

    /**
     * Provider in use, null until applyMode selects one. Its zoomMin and zoomMax fields serve as
     * mode codes for refreshMap: the start is 0 for coordinates or 1 for an address, and the end
     * is 0 for coordinates, 1 for an address or -1 for none.
     */
    private MapProvider state2;
    /**
     * Lazily created GoogleMapProvider, reused whenever applyMode picks index ZERO again and
     * released in dispose.
     */
    private MapProvider defaultState;
    private StandardListForm formPanel;
    private ListFieldHolder inputForm;
    private AlertButton toolbar;
    private TextInput latitudeField;
    private TextInput longitudeField;
    private MenuItem statusLabel;
    private MenuItem summaryLabel;
    private Panel rootPane;
    /**
     * Set by onAttachItem when an address or coordinates were copied in; showForm consumes it once
     * and clears it.
     */
    private boolean pendingApply;
    /**
     * Entry id of the page that onCommand opens for the route sprite.
     */
    private short panelId;
    private PresenceModel selectedRecord;
    private Location2 selectedEntry;
    /**
     * Static, so one download is tracked across all instances; startLoad cancels the previous one
     * before starting another.
     */
    private static DownloadTask2 activeLoader;
    /**
     * When true, saveMap resets the callback's state after storing the map.
     */
    private boolean notifyOnSave;

    public LocationEditorScreen(short id, String title) {
        super((short) 5000, title, (short) 6, (short) 5010);
        pendingApply = false;
        notifyOnSave = false;
        setModal(true);
    }

    /**
     * Returns true only when both fields are non-blank and parse inside their ranges. A first pass
     * checks presence and sets filled, then a second pass checks bounds. On failure, if the
     * address form reports a non-null description, the error is rethrown: the 5043 message when a
     * field was blank, or otherwise the range error from re-running the bound checks. Example:
     * latitude "95" with a null description returns false, and the caller falls back to the
     * address; with a description set, it throws.
     */
    private final boolean validateCoordinates() {
        try {
            boolean filled = false;
            boolean inRange;
            try {
                validateField(latitudeField, true, false);
                validateField(longitudeField, true, false);
                filled = true;
                validateField(latitudeField, false, true);
                validateField(longitudeField, false, true);
                inRange = true;
            } catch (Exception e) {
                inRange = false;
            }
            if (!inRange) {
                inputForm.repaint();
                // Without a usable address the coordinates must be present and in range
                if (inputForm.getDescription() != null) {
                    if (!filled) {
                        throw new Exception(ResourceManager.lookupString((short)5043));
                    }
                    validateField(latitudeField, false, true);
                    validateField(longitudeField, false, true);
                }
            }
            return inRange;
        } catch (Throwable t) {
            // Passes the checked exception from the second round of checks on to the caller
            // without declaring it.
            throw sneakyThrow(t);
        }
    }

    /**
     * Two ways to get the start point. If a command listener exists and the preference at
     * resourceKeys[59] is true, it asks that listener to connect, using a timeout from
     * resourceKeys[60] (default 60) and this screen as the listener. Otherwise it uses the address
     * stored in the event queue and redraws at once, or shows message 1364 when there is none.
     */
    private final void submitLocation() {
        boolean unhandled = true;
        if (MidletApp.getInstance().getCommandListener() != null && MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[59], MidletApp.booleanTrue)) {
            unhandled = false;
            // Start code 0 with useMobile makes refreshMap take the device latitude and longitude
            // from the event queue; onLocation writes those and redraws.
            state2.setZoomMin((short) 0);
            state2.setUseMobile(true);
            MidletApp.getInstance().getCommandListener().setEnabled(MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[67], MidletApp.alternateSetting));
            MidletApp.getInstance().getCommandListener().connect(ResourceManager.lookupString((short)1358), ResourceManager.lookupString((short)1359), ResourceManager.getProcessingAnimation(1, false), MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[60],new Integer(60)).intValue(), this, true, null);
        }
        if (unhandled) {
            if (MidletApp.getInstance().getEventQueue().hasDetails()) {
                state2.resetZoom();
                // Start code 1 with useMobile makes refreshMap use the event queue's details text
                // as the start address.
                state2.setZoomMin((short) 1);
                state2.setUseMobile(true);
                refreshMap();
            } else {
                AlertDialog.showCodedMessageText((short) 1364, (String) null);
            }
        }
    }

    /**
     * Reuses the controller registered under 5000 rather than building a new screen. The contact,
     * location, save flag and settings panel id are stored for onAttachItem to read. restoreEntry
     * runs only when this screen is not already current, so a repeated call while it is shown only
     * updates the fields.
     */
    public static final void openScreen(PresenceModel contact, Location2 location, short id, short panelId, boolean notifyOnSave) {
        short id2 = 5000;
        LocationEditorScreen existing = (LocationEditorScreen) ObjectAccess.getOrCreateEntry(id2).getController();
        existing.setCallerId(id);
        existing.selectedRecord = contact;
        existing.selectedEntry = location;
        existing.notifyOnSave = notifyOnSave;
        existing.panelId = panelId;
        if (MainWindow.getInstance().getCurrent() != existing.getController()) {
            ObjectAccess.restoreEntry(id, id2);
        }
    }

    /**
     * checkExists rejects null or blank text. checkBounds parses the text as a double and compares
     * it inclusively with the binding's range. Any exception inside the bounds block is replaced
     * by the single 1354 message; this covers a parse error, a null value (parseDouble(null)
     * throws) and the range error raised above.
     */
    private static void validateField(TextInput field, boolean checkExists, boolean checkBounds) {
        try {
            String value = field.getRawText();
            if (checkExists && (value == null || StringUtil.isBlank(value))) {
                throw new Exception(ResourceManager.lookupString((short) 1039));
            }
            if (checkBounds) {
                try {
                    double v = Double.parseDouble(value);
                    // The negated comparisons also reject NaN: "NaN" parses, both tests are false,
                    // and the value fails. Example: "-200" against -180..180 fails the minimum
                    // test.
                    if (!(v >= field.getBinding().getRange().getMin()) || !(v <= field.getBinding().getRange().getMax())) {
                        throw new Exception(ResourceManager.lookupString((short) 1038) + field.getBinding().getRange().toString());
                    }
                } catch (Exception e) {
                    throw new Exception(ResourceManager.lookupString((short)1354));
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Only index ZERO selects a provider, creating the Google one once. A null index, as passed
     * from switchScreen, or any other index leaves state2 unchanged.
     */
    private void applyMode(Integer providerIndex) {
        if (providerIndex != null) {
            if (providerIndex.intValue() == MapProvider.ZERO.intValue()) {
                if (defaultState == null) {
                    defaultState = new GoogleMapProvider(this, null);
                }
                state2 = defaultState;
            }
        }
    }

    /**
     * refreshMap passes the map URL, the geo URI and the provider's mime type; onCancel passes
     * only a geocode URL. The new task gets this screen, a null provider and the MapConfig index.
     */
    private void startLoad(String endpoint, String method, String contextId) {
        if (activeLoader != null) {
            activeLoader.cancel();
        }
        activeLoader = new DownloadTask2(this, (MapProvider) null, MapConfig.getIndex());
        activeLoader.beginLoad(endpoint, method, false, null, true, contextId);
    }

    /**
     * Chooses between typed coordinates and the address. If validateCoordinates passes, the fields
     * supply code 0; otherwise the address form text is applied and code 1 is used, and a
     * validation exception propagates to the caller. The arrow sprite asks for a route from the
     * device, with useMobile true and the end set, and submitLocation then picks the start. Any
     * other source shows a single point, with useMobile false, no end (-1) and the start taken
     * from the form. Example: valid fields with the line sprite give start 0, end -1 and useMobile
     * false. locateScreen resets zoom only on the address path.
     */
    private final void handleMenuAction(Command source, boolean locateScreen) {
        if (validateCoordinates()) {
            if (source == SharedSprites.getInstance().getArrowSprite()) {
                state2.setUseMobile(true);
                state2.setZoomMax((short) 0);
                submitLocation();
            } else {
                state2.setUseMobile(false);
                state2.setZoomMax((short) -1);
                state2.setZoomMin((short) 0);
                refreshMap();
            }
        } else {
            inputForm.repaint();
            inputForm.applyText(false, null);
            if (locateScreen) {
                state2.resetZoom();
            }
            if (source == SharedSprites.getInstance().getArrowSprite()) {
                state2.setUseMobile(true);
                state2.setZoomMax((short) 1);
                submitLocation();
            } else {
                state2.setUseMobile(false);
                state2.setZoomMax((short) -1);
                state2.setZoomMin((short) 1);
                refreshMap();
            }
        }
    }


    public final void refreshMap() {
        int w = MidletApp.getInstance().getScreenManager().getWidth();
        int h = MidletApp.getInstance().getScreenManager().getHeight();
        // Map height is the screen height minus twice inset 0 of the preview layout.
        h = h - super.getPreviewScreen().getLayout().getInset(0) * 2;
        double destLatitude = 0.0d;
        double destLongitude = 0.0d;
        double fromLatitude = 0.0d;
        double fromLongitude = 0.0d;
        String fromAddress = null;
        String toAddress = null;
        String markerSize = "T";
        String markerColor = null;
        // Start code 0 reads the typed fields, or with useMobile the event queue position, where a
        // null coordinate stays 0.0. Code 1 takes the start address from the form or from the
        // event queue details. Any other code, such as the 2 set by onCancel, leaves the start
        // empty.
        if (state2.getZoomMin() == 0) {
            if (!state2.isUseMobile()) {
                fromLatitude = Double.parseDouble(latitudeField.getRawText());
                fromLongitude = Double.parseDouble(longitudeField.getRawText());
            } else {
                if (MidletApp.getInstance().getEventQueue().getLatitude() != null) {
                    fromLatitude = MidletApp.getInstance().getEventQueue().getLatitude().doubleValue();
                }
                if (MidletApp.getInstance().getEventQueue().getLongitude() != null) {
                    fromLongitude = MidletApp.getInstance().getEventQueue().getLongitude().doubleValue();
                }
            }
        } else if (state2.getZoomMin() == 1) {
            if (!state2.isUseMobile()) {
                fromAddress = (String) inputForm.getBinding().getValue();
                fromLatitude = 0.0d;
            } else {
                fromAddress = MidletApp.getInstance().getEventQueue().getDetails();
                fromLatitude = 0.0d;
            }
        }
        // End code 0 uses the typed coordinates and code 1 the form address; -1 leaves both the
        // end coordinates and the end address unset.
        if (state2.getZoomMax() == 0) {
            destLatitude = Double.parseDouble(latitudeField.getRawText());
            destLongitude = Double.parseDouble(longitudeField.getRawText());
        } else if (state2.getZoomMax() == 1) {
            toAddress = (String) inputForm.getBinding().getValue();
        }
        // With an end point, markerColor gets the contact name, the location label or "O", and
        // markerSize stays "T". Without one, markerSize gets the name or label, or "M" when
        // neither object is set.
        if (state2.getZoomMax() != -1) {
            markerColor = selectedRecord != null ? selectedRecord.getNameOrJid() : selectedEntry != null ? selectedEntry.getLabel() : "O";
        } else if (selectedRecord != null) {
            markerSize = selectedRecord.getNameOrJid();
        } else if (selectedEntry != null) {
            markerSize = selectedEntry.getLabel();
        } else {
            markerSize = "M";
        }
        // A null name or label falls back to "T".
        if (markerSize == null) {
            markerSize = "T";
        }
        String path = state2.buildMapUrl(w, h, state2.getZoomMin(), fromLatitude, fromLongitude, fromAddress, markerSize, state2.getZoomMax(), destLatitude, destLongitude, toAddress, markerColor);
        String uri = state2.buildGeoUri(state2.getZoomMin(), fromLatitude, fromLongitude, fromAddress);
        // Downloads when there is an end point, when the mapNames[6] parameter is false, or when
        // the provider gave no geo URI. Only a single point with the parameter true and a URI is
        // opened externally. Example: end -1, parameter true and a non-null URI lead to
        // openMapUrl.
        if (state2.getZoomMax() != -1 || !MapConfig.getMapParams().getBoolean(MapConfig.mapNames[6], MidletApp.booleanTrue) || uri == null) {
            startLoad(path, uri, state2.getMimeType());
        } else {
            MidletApp.openMapUrl(uri);
        }
    }

    public final MapProvider getState() {
        return state2;
    }

    /**
     * Commands depend on the visible screen. The root pane gets back, apply, cancel and the end
     * sprite, which opens the options panel. The preview gets the start sprite, which returns to
     * the root, plus the end sprite. The main screen gets only the start sprite.
     */
    public final void buildContent() {
        super.buildContent();
        if (super.getCurrentScreen() == rootPane) {
            super.getController().addItemWithHost(DefinitionTable.getBackCommand(), 3, MainWindow.getInstance());
            super.getController().queueItem(DefinitionTable.getApplyCommand(), 4);
            super.getController().queueItem(DefinitionTable.getCancelCommand(), 4);
            super.getController().queueItem(SharedSprites.getInstance().getEndSprite(), 3);
        } else if (super.getCurrentScreen() == super.getPreviewScreen()) {
            super.getController().addItem(SharedSprites.getInstance().getStartSprite(), 3);
            super.getController().queueItem(SharedSprites.getInstance().getEndSprite(), 1);
        } else if (super.getCurrentScreen() == super.getMainScreen()) {
            super.getController().addItem(SharedSprites.getInstance().getStartSprite(), 3);
        }
    }

    public final void setCoordinates(double latitude, double longitude) {
        // Double.toString gives text that validateField can parse again, for example 51.5 becomes
        // "51.5".
        latitudeField.setText(Double.toString(latitude));
        longitudeField.setText(Double.toString(longitude));
        // Returns to the root pane unless the main screen is showing.
        if (super.getCurrentScreen() != super.getMainScreen()) {
            super.setScreen(rootPane, false);
        }
    }

    public final void notifyEvent(int event, Task callback, Object result) {
        super.notifyEvent(event, callback, result);
    }

    /**
     * Acts only for the contact being edited, when it has a location and the user confirms dialog
     * 5042. A missing coordinate clears its field, and the address is replaced only when details
     * exist. The start comes from the address when the details are non-null, otherwise from the
     * coordinates, with no end. It redraws only when there is an address or coordinates to show.
     */
    public final void onPresence(PresenceModel model) {
        if (selectedRecord == model && model.getLocation() != null && AlertDialog.showCodedCheck((short)5042, selectedRecord.getNameOrJid())) {
            if (model.getLocation().getLongitude() != null) {
                longitudeField.setText(model.getLocation().getLongitude().toString());
            } else {
                longitudeField.setText("");
            }
            if (model.getLocation().getLatitude() != null) {
                latitudeField.setText(model.getLocation().getLatitude().toString());
            } else {
                latitudeField.setText("");
            }
            if (model.getLocation().hasDetails()) {
                inputForm.setValue(model.getLocation().getDetails());
            }
            state2.resetZoom();
            if (model.getLocation().getDetails() != null) {
                state2.setUseMobile(false);
                state2.setZoomMax((short) -1);
                state2.setZoomMin((short) 1);
            } else {
                state2.setUseMobile(false);
                state2.setZoomMax((short) -1);
                state2.setZoomMin((short) 0);
            }
            if (model.getLocation().getDetails() != null || model.getLocation().hasCoordinates()) {
                refreshMap();
            }
        }
    }

    /**
     * Stores the reported position in the event queue, where refreshMap reads it when useMobile is
     * set, then redraws.
     */
    public final void onLocation(Location2 location) {
        summaryLabel.setText(location.toString());
        MidletApp.getInstance().getEventQueue().setLatitude(location.getLatitude());
        MidletApp.getInstance().getEventQueue().setLongitude(location.getLongitude());
        state2.resetZoom();
        refreshMap();
    }

    /**
     * Builds the root pane in order: provider list, message dialog, summary label, status label,
     * address form with a side button, then the latitude and longitude editors. Component 1 of the
     * dialog is the toolbar button that onItem reacts to. The side button is the form's spell
     * checker, which onResult reacts to. The ranges -90..90 and -180..180 are what validateField
     * checks against.
     */
    public final void onEnter(Task callback) {
        super.onEnter(callback);
        super.setAutoFocus(false);
        rootPane = new Panel();
        rootPane.setLayout(new FlowLayoutSpec(2));
        formPanel = new StandardListForm(rootPane, this, super.getPanel(), (short) 5038, (short) -1, 0, false, true, null, true);
        formPanel.addTextRow(ResourceManager.lookupString((short)5036), (short)-1);
        formPanel.setSubmitListener(this);
        formPanel.registerListeners();
        formPanel.attachTo(rootPane);
        formPanel.getPadding().setInsets(2, 10);
        formPanel.getMargin().setInsets(2, 10);
        Panel wrapper = DialogBuilder.createMessageDialog((short) 5020, (short) -1, this, true);
        toolbar = ((AlertButton) wrapper.getComponent(1));
        toolbar.setTextResource((short)1710);
        rootPane.add(wrapper);
        summaryLabel = new MenuItem();
        DialogBuilder.setFillFromResource(summaryLabel, (short) 45);
        summaryLabel.getPadding().setInsets(2, 10);
        summaryLabel.getMargin().setInsets(2, 10);
        rootPane.add(summaryLabel);
        DialogBuilder.setVerticalPadding(rootPane);
        DialogBuilder.setVerticalPadding(summaryLabel);
        statusLabel = DialogBuilder.createSmallPanel((short) 5007, 1);
        rootPane.add(statusLabel);
        inputForm = new ListFieldHolder(this, super.getPanel(), (short) -1, (short) -1, null, false, MapConfig.mapNames[2], MapConfig.getMapParams(), ThemeConfig.getCodeString(), super.getController());
        DialogBuilder.addSideColumn((short) 1361, (short) 1419, rootPane, inputForm.getSpellChecker());
        inputForm.attachPeer(rootPane);
        inputForm.setLabel(ResourceManager.lookupString((short) 1361));
        inputForm.setChangeListener(this);
        inputForm.registerListeners();
        inputForm.getSpellChecker().setTextResource((short)1360);
        latitudeField = DialogBuilder.createEditor(rootPane, this, super.getPanel(), (short) 5002, (short) -1, 4, 0, 10, false, new LongRange(-90L, 90L));
        latitudeField.attachPeer(rootPane);
        longitudeField = DialogBuilder.createEditor(rootPane, this, super.getPanel(), (short) 5003, (short) -1, 4, 0, 10, false, new LongRange(-180L, 180L));
        longitudeField.attachPeer(rootPane);
        super.setTitleBarVisible(false);
    }

    public final void showForm(Task callback, NavigationState display) {
        // Runs the pending redraw once: it sets the zoom from preference resourceKeys[64] (default
        // 6) and then acts as if the line sprite was chosen, without resetting zoom.
        if (pendingApply) {
            Integer defaultZoom =  MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[64], new Integer(6));
            state2.setZoom(defaultZoom.intValue());
            try {
                handleMenuAction(SharedSprites.getInstance().getLineSprite(), false);
            } finally {
                // The flag is cleared even when validation throws, so a failed redraw is not
                // retried on the next showing.
                pendingApply = false;
            }
        }
    }

    public final void onResult(AlertButton field) {
        // Pressing the address side button offers the line sprite always, the marker sprite when
        // the provider supports location, and the arrow sprite when it supports bounds; onCancel
        // handles all three.
        if (field == inputForm.getSpellChecker()) {
            MainWindow.getInstance().addItem(SharedSprites.getInstance().getLineSprite());
            if (state2.isSupportsLocation()) {
                MainWindow.getInstance().addItem(SharedSprites.getInstance().getMarkerSprite());
            }
            if (state2.isSupportsBounds()) {
                MainWindow.getInstance().addItem(SharedSprites.getInstance().getArrowSprite());
            }
        }
    }

    public final void onError(Exception e) {
    }

    /**
     * Writes ZERO as the provider index before reading it back, so applyMode and the list
     * selection both use ZERO here. A valid contact with a location is used first; it registers
     * this screen as its presence listener so onPresence fires. Otherwise the location entry is
     * used, with "?" when it has no label. Each copied address or coordinate pair sets
     * pendingApply. Exceptions are only logged, and the root pane is still shown.
     */
    protected final void onAttachItem(Object parameter, Task callback) {
        super.onAttachItem(parameter, callback);
        MapConfig.getMapParams().put(MapConfig.mapNames[4], MapProvider.ZERO);
        applyMode(MapConfig.getMapParams().getInteger(MapConfig.mapNames[4], MapProvider.ZERO));
        formPanel.setSelectedValue(MapConfig.getMapParams().getInteger(MapConfig.mapNames[4], MapProvider.ZERO));
        inputForm.storeValues(callback, (String[]) null);
        state2.resetZoom();
        summaryLabel.setText(MidletApp.getInstance().getEventQueue().toString());
        statusLabel.setIconIndex((short) 5007);
        try {
            if (selectedRecord != null && selectedRecord.isValid() && selectedRecord.getLocation() != null) {
                selectedRecord.setListener(this);
                statusLabel.setText(ResourceManager.lookupString((short)5040) + selectedRecord.getNameOrJid());
                if (selectedRecord.getLocation().hasDetails()) {
                    inputForm.setValue(selectedRecord.getLocation().getDetails());
                    pendingApply = true;
                }
                if (selectedRecord.getLocation().hasCoordinates()) {
                    latitudeField.setText(selectedRecord.getLocation().getLatitude().toString());
                    longitudeField.setText(selectedRecord.getLocation().getLongitude().toString());
                    pendingApply = true;
                }
            } else if (selectedEntry != null) {
                if(selectedEntry.getLabel()!=null) { statusLabel.setText(ResourceManager.lookupString((short)5040)+ selectedEntry.getLabel()); }
                        else { statusLabel.setText(ResourceManager.lookupString((short)5040)+"?");}
                if (selectedEntry.hasDetails()) {
                    inputForm.setValue(selectedEntry.getDetails());
                    pendingApply = true;
                }
                if (selectedEntry.hasCoordinates()) {
                    latitudeField.setText(selectedEntry.getLatitude().toString());
                    longitudeField.setText(selectedEntry.getLongitude().toString());
                    pendingApply = true;
                }
            }

        } catch (Exception e) {
            MidletApp.logError(e);
        }
        super.setScreen(rootPane, true);
    }

    public final void saveMap(String geocodeSummary, byte[] data, String mime, Task callback) {
        if (mime != null) {
            StringList parts = new StringList(mime, ";"); // Keep only the part before the ';'
            // Only a value with exactly two parts is cut: "image/png;q=1" becomes "image/png",
            // while "a;b;c" is kept whole.
            if (parts.size() == 2) {
                mime = parts.itemAt(0);
            }
            parts.dispose();
        }
        // Slots filled: 0 media type, 1 file name, 2 mime, 3 null, 4 time, 5 byte count, 6 data.
        Object[] inlineData = (Object[]) super.getValues();
        MidletApp.clearArray(inlineData);
        DateTime d = new DateTime();
        // The file name is "map", then the time formatted with style 11, then the extension for
        // the mime type.
        final String filename = "map"+d.formatStyle(11)+MediaUtils.getExtension(mime);
        inlineData[1] = filename;
        inlineData[0] = new Integer(MediaUtils.getMediaType(mime));
        inlineData[2] = mime;
        inlineData[3] = null;
        inlineData[4] = d;
        inlineData[6] = data;
        if (inlineData[6] != null) {
            // The count is the array length, or 0 when no data came back.
            inlineData[5] = new Long(((byte[]) inlineData[6]).length);
        } else {
            inlineData[5] = new Long(0L);
        }
        super.pushFieldsToUi();
        // The map goes into the image view, as on resuming the form.
        super.refreshCommands().onResume(callback);
        super.getHeaderBar().setBusy(false);
        super.getHeaderBar().setStatusText(geocodeSummary);
        // The reset happens only when the flag is set and the callback has a state.
        if (notifyOnSave && callback != null && callback.getState() != null) {
            callback.getState().reset();
        }
        if (super.getCurrentScreen() != super.getPreviewScreen()) {
            super.setScreen(super.getPreviewScreen(), false);
        }
    }

    public final void onItem(Event item) {
        super.onItem(item);
        // The toolbar button opens a menu with the shadow sprite, the arrow sprite when the
        // provider supports bounds, and the route sprite.
        if (item == toolbar) {
            MainWindow.getInstance().clearItems();
            MainWindow.getInstance().addItem(SharedSprites.getInstance().getShadowSprite());
            if (state2.isSupportsBounds()) {
                MainWindow.getInstance().addItem(SharedSprites.getInstance().getArrowSprite());
            }
            MainWindow.getInstance().addItem(SharedSprites.getInstance().getRouteSprite());
            MainWindow.getInstance().dispatchWithMenu(super.getController(), (CommandListener) this, (Component) this, (Object) null, (ImageSlot) null);
        }
    }

    public final void onCommand(Command source, Object parameter) {
        boolean commandFlag = true;
        super.onCommand(source, parameter);
        // The start sprite returns to the form. The route sprite opens the settings page stored in
        // panelId as read-only, with the summary label as its listener and index 2 selected. The
        // shadow sprite clears the end point and gets the start from submitLocation. The end
        // sprite opens options panel 5001, whose refreshOnApply is true only when the preview is
        // showing, since commandFlag is always true.
        if (source == SharedSprites.getInstance().getStartSprite()) {
            setScreen(rootPane, false);
        } else if (source == SharedSprites.getInstance().getRouteSprite()) {
            TimeAndSecuritySettingsPage settingsPage = (TimeAndSecuritySettingsPage) ObjectAccess.getOrCreateEntry(panelId).getController();
            settingsPage.setDisplay(super.getController().getTypeId());
            settingsPage.setReadOnly(true);
            settingsPage.setListener(summaryLabel);
            settingsPage.setSelectedIndex(2);
            ObjectAccess.restoreEntry(super.getController().getTypeId(), panelId);
        } else if (source == SharedSprites.getInstance().getShadowSprite()) {
            state2.setZoomMax((short) -1);
            submitLocation();
        } else if (source == SharedSprites.getInstance().getEndSprite()) {
            LocationOptionsPanel o = (LocationOptionsPanel) ObjectAccess.getOrCreateEntry((short) 5001).getController();
            o.setDisplay(super.getController().getTypeId());
            o.attach(this, super.getCurrentScreen() != super.getPreviewScreen() ? false : commandFlag);
            ObjectAccess.restoreEntry(super.getController().getTypeId(), (short) 5001);
        } else if (source == SharedSprites.getInstance().getArrowSprite() || source == SharedSprites.getInstance().getLineSprite()) {
            handleMenuAction(source, true);
        }
    }

    public final void onSelect(Component source) {
    }

    public final void createScreen(Panel screen) {
    }

    public final void createScreenFor(Panel screen, Task callback) {
        super.createScreenFor(screen, callback);
    }

    public final void switchScreen(Panel current, Panel newScreen, boolean flag) {
        super.switchScreen(current, newScreen, flag);
        // Returning to the root calls applyMode(null), which keeps the current provider. The
        // preview screen stays busy and returns early; every other screen clears busy.
        if (newScreen == rootPane) {
            applyMode((Integer) null);
        } else if (newScreen == super.getPreviewScreen()) {
            super.setBusy(true);
            return;
        }
        super.setBusy(false);
    }

    public final void onState(ActionSource source) {
        // A provider list change is stored in the map parameters and saved before it is applied.
        if (source == formPanel) {
            Integer selected = new Integer(source.getSelection());
            MapConfig.getMapParams().put(MapConfig.mapNames[4], selected);
            MapConfig.getMapParams().save(true);
            applyMode(selected);
            state2.resetZoom();
        }
    }

    public final void setSelectedRecord(PresenceModel record) {
        this.selectedRecord = record;
    }

    public final void setSelectedEntry(Location2 entry) {
        this.selectedEntry = entry;
    }

    public final void dispose(Task callback) {
        // activeLoader is static, so this also cancels a download started by another instance.
        if (defaultState != null) {
            defaultState.release();
        }
        if (activeLoader != null) {
            activeLoader.cancel();
        }
        activeLoader = null;
        defaultState = null;
        state2 = null;
        formPanel.unregisterListeners();
        inputForm.dispose();
        latitudeField.dispose();
        longitudeField.dispose();
        statusLabel.clear();
        statusLabel = null;
        inputForm = null;
        latitudeField = null;
        longitudeField = null;
        state2 = null;
        formPanel = null;
        selectedRecord = null;
        selectedEntry = null;
        super.dispose(callback);
        summaryLabel.clear();
        summaryLabel = null;
        DialogBuilder.hideRecursive(rootPane);
        rootPane = null;
    }

    public final void onCancel(Command item) {
        // The line and arrow sprites go to handleMenuAction. The marker sprite geocodes the
        // address: if the form reports a description, that text plus the form name is shown and
        // nothing loads. Otherwise the text is applied, the start code is set to 2, and a geocode
        // download starts with no geo URI or mime.
        if (item == SharedSprites.getInstance().getLineSprite()) {
            handleMenuAction(item, true);
        } else if (item == SharedSprites.getInstance().getMarkerSprite()) {
            inputForm.repaint();
            String cause = inputForm.getDescription();
            if (cause != null) {
                AlertDialog.showCodedMessageText((short)1199, cause+inputForm.getName());
            } else {
                inputForm.applyText(false, null);
                state2.resetZoom();
                state2.setZoomMin((short) 2);
                String address = (String) inputForm.getBinding().getValue();
                String methodName = getState().buildGeocodeUrl(address);
                startLoad(methodName, null, null);
            }
        } else if (item == SharedSprites.getInstance().getArrowSprite()) {
            handleMenuAction(item, true);
        }
    }

    public final void setPanelCode(short panelId) {
        this.panelId = panelId;
    }

    public final void onShowing(Task callback) {
        super.onShowing(callback);
        if (selectedRecord != null) {
            // Removes the presence listener that onAttachItem installed on the contact.
            selectedRecord.setListener((PresenceListener) null);
        }
    }

    public final void setNotifyOnSave(boolean b) {
        notifyOnSave = b;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
