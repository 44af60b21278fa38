/*
 * Holds the state shared by map providers and declares the URL building and reply handling that
 * each provider supplies. Map types and formats are option lists whose entries are Object arrays
 * with the request value at index 2. getMapType and getFormat select an entry by the index stored
 * in MapConfig's parameters, so a subclass must install both lists before those getters run.
 * Subclasses read the screen listener, zoom and capability flags set in the constructor through
 * final getters, and release drops the listener, lists and range.
 */
package unnamed;

public abstract class MapProvider {
    /**
     * Boxed zero that a subclass can pass as the int type argument.
     */
    public static final Integer ZERO = new Integer(0);
    /**
     * Upper-case hex digits for percent-encoding in subclasses, indexed by a nibble value from 0
     * to 15.
     */
    protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public final void setMapTypes(OptionList maptypes) {
        this.mapTypes = maptypes;
    }

    public final void setZoomMin(short zoomMin) {
        this.zoomMin = zoomMin;
    }

    public final void setMarkersEnabled(boolean markersEnabled) {
        this.markersEnabled = markersEnabled;
    }

    /**
     * After release, getMapType and getFormat fail because the lists are null, and getListener
     * returns null.
     */
    public final void release() {
        this.listener = null;
        this.mapTypes = null;
        this.formats = null;
        this.range = null;
    }

    public final void setZoom(int zoom) {
        this.zoom = zoom;
    }

    private OptionList mapTypes;
    private OptionList formats;
    private int type;
    private boolean useMobile = false;
    /**
     * Holds -1 until setZoomMin is called; zoomMax behaves the same way with setZoomMax.
     */
    private short zoomMin = -1;
    private short zoomMax = -1;
    private boolean active = false;
    private LocationEditorScreen listener;
    private int defaultZoom;
    private boolean markersEnabled = true;
    private int zoom;

    public abstract String getMimeType();

    public abstract String getErrorMessage(int errCode);

    public abstract String buildMapUrl(int width, int height, short originType, double originLat,
                                       double originLon, String originAddress, String originLabel, short destinationType,
                                       double destinationLat, double destinationLon, String destinationAddress,
                                       String destinationLabel);

    public abstract String buildGeocodeUrl(String address);

    public abstract String parseResponse(String url, byte[] data, String type, Task task);

    public abstract String buildGeoUri(short originType, double latitude, double longitude, String address);

    private LongRange range;
    private boolean supportsBounds;
    private boolean supportsLocation;
    private boolean supportsRoutes;

    public MapProvider(int type, LocationEditorScreen l, LongRange range, int zoom, String frmtRms,
                       String mapTypeRms, boolean supportsBounds, boolean supportsLocation,
                       boolean supportsRoutes) {
        this.type = type;
        this.listener = l;
        // Both the current and the default zoom are set to 12; resetZoom returns to this value
        // after any setZoom.
        this.defaultZoom = 12;
        this.zoom = 12;
        this.range = range;
        this.supportsBounds = supportsBounds;
        this.supportsLocation = supportsLocation;
        this.supportsRoutes = supportsRoutes;
    }

    public final void resetZoom() {
        zoom = defaultZoom;
    }

    public final String getMapType() {
        // The saved index, keyed by mapNames[5] and defaulting to 0, must be a valid position in
        // mapTypes; the third element of that entry is the value sent in requests, such as
        // roadmap.
        int mapTypeIndex = MapConfig.getMapParams().getInteger(MapConfig.mapNames[5], new Integer(0));
        return (String) ((Object[]) mapTypes.get(mapTypeIndex))[2];
    }

    public final String getFormat() {
        // The saved index, keyed by mapNames[0] and defaulting to 0, must be a valid position in
        // formats; the third element of that entry, such as png8, is what getMimeType inspects.
        int formatIndex = MapConfig.getMapParams().getInteger(MapConfig.mapNames[0], new Integer(0));
        return (String) ((Object[]) formats.get(formatIndex))[2];
    }

    public abstract void handleResponse(String urlString, byte[] response, String responseContentType, Task task);

    public final void setFormats(OptionList formats) {
        this.formats = formats;
    }

    public final void setZoomMax(short zoomMax) {
        this.zoomMax = zoomMax;
    }

    public final LocationEditorScreen getListener() {
        return listener;
    }

    public final int getZoom() {
        return zoom;
    }

    public final boolean isSensor() {
        // Constant false, which GoogleMapProvider writes into the sensor parameter of map URLs.
        return false;
    }

    public final boolean isMarkersEnabled() {
        return markersEnabled;
    }

    public final void setUseMobile(boolean useMobile) {
        this.useMobile = useMobile;
    }

    public final LongRange getRange() {
        return range;
    }

    public final boolean isSupportsBounds() {
        return supportsBounds;
    }

    public final boolean isSupportsLocation() {
        return supportsLocation;
    }

    public final boolean isSupportsRoutes() {
        return supportsRoutes;
    }

    public final int getType() {
        return type;
    }

    public final short getZoomMin() {
        return zoomMin;
    }

    public final short getZoomMax() {
        return zoomMax;
    }

    public final boolean isUseMobile() {
        return useMobile;
    }

    public final OptionList getMapTypes() {
        return mapTypes;
    }

    /** Whether the provider offers a choice of map types (a non-empty getMapTypes). */
    public final boolean hasMapTypes() {
        return mapTypes != null && mapTypes.size() != 0;
    }

    public final OptionList getFormats() {
        return formats;
    }
}
