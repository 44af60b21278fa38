/*
 * Appends a map link for a location to a text field. startLookup records the field and label, then
 * either asks the command listener for a device position, with this object as listener, or
 * geocodes the address stored in the event queue. writeCoordinates builds a 500 by 500
 * single-point map URL from a lazily created provider and adds it after a space. release frees the
 * provider and cancels the download.
 */
package unnamed;

public class LocationPicker implements PresenceListener {

    private MapProvider state;
    private DownloadTask2 activeLoader;
    private TextInput targetField;
    private String title;

    private void writeCoordinates(double latitude, double longitude) {
        // A provider is used only when the selected index is ZERO; otherwise nothing is written.
        MapProvider provider = (MapConfig.getMapParams().getInteger(MapConfig.mapNames[4], MapProvider.ZERO).intValue() == MapProvider.ZERO.intValue() ? getState() : null);
        if (provider == null) {
            return;
        }
        String path = provider
                .buildMapUrl(500, 500, (short) 0, latitude, longitude, null, title, (short) -1, 0.0D, 0.0D, null, null);
        String txt = targetField.getRawText();
        txt+=" "+path;
        targetField.setText(txt);
        targetField.getPeerView().setFocused(true);
        targetField.getPeerView().moveToBackground();
        MainWindow.getInstance().refreshAll();
    }

    public MapProvider getState() {
        if (state == null) {
            state = new GoogleMapProvider(null, this);
        }
        return state;
    }

    public void selectPosition(double latitude, double longitude) {
        writeCoordinates(latitude, longitude);
    }

    public void onPresence(PresenceModel model) {
    }

    public void onLocation(Location2 location) {
        // Ignored when either coordinate is null.
        if (location.getLatitude() != null && location.getLongitude() != null) {
            writeCoordinates(location.getLatitude().doubleValue(), location.getLongitude().doubleValue());
        }
    }

    public void startLookup(TextInput source, String label, int map) {
        title = label;
        targetField = source;
        // When preference resourceKeys[59] is true, the listener is disabled and then connected
        // with the resourceKeys[60] timeout (default 60). Otherwise the stored address is
        // geocoded, or message 5043 is shown when it is null.
        if (MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[59], MidletApp.booleanTrue)) {
            MidletApp.getInstance().getCommandListener().setEnabled(false);
            MidletApp.getInstance().getCommandListener().connect(ResourceManager.lookupString((short)1358), ResourceManager.lookupString((short)1359), ResourceManager.getProcessingAnimation(1, false), MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[60],new Integer(60)).intValue(), this, true, null);
        } else {
            String txt = MidletApp.getInstance().getEventQueue().getDetails();
            if (txt == null) {
                AlertDialog.showCodedMessageText((short)5043, (String) null);
            } else {
                if (activeLoader != null) {
                    activeLoader.cancel();
                }
                activeLoader = new DownloadTask2(null, getState(), map);
                activeLoader.beginLoad(getState().buildGeocodeUrl(txt), null, true, null, true, null);
            }
        }
    }

    public void onError(Exception e) {
        AlertDialog.showError(e, ResourceManager.lookupString((short)5045));
    }

    public void release() {
        if (state != null) {
            state.release();
        }
         if (activeLoader != null) {
             activeLoader.cancel();
         }
        targetField = null;
    }
}
