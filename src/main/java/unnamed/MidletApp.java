package unnamed;

/**
 * The controller under the name its subclasses and most callers use. Its body is in AppContext,
 * AppHelper and ExternalLinkHandler, so MidletApp.x and AppContext.x reach the same members.
 */
public abstract class MidletApp extends AppContext {

    /**
     * The controller constructed last, as AppContext.getInstance() reports it. Null before the
     * application has created one.
     */
    public static MidletApp getInstance() {
        return (MidletApp) AppContext.getInstance();
    }

    /** The shared TRUE and FALSE the IM code passes as setting defaults (AppContext's). */
    public static final Boolean TRUE = booleanTrue;
    public static final Boolean FALSE = booleanFalse;

    /** Default of the off-by-default switches (the precise-fix setting of the map screen). */
    public static final Boolean alternateSetting = booleanFalse;

    /**
     * Default of the posting feature (Account.resourceKeys[56]) the room lists offer Share by:
     * off, the same as the account menu's opt-in default (SCOPE_GLOBAL).
     */
    public static final Boolean PRESENCE_FEATURE = booleanFalse;

    /**
     * Marks in the debug output that the code reached point (the number of a request callback);
     * outside debug mode nothing is written.
     */
    public static void trace(int point) {
        MidletApp app = getInstance();
        if (app != null && app.isDebugMode()) {
            System.out.println("trace " + point);
        }
    }

    /** Slot 3 (collapsible) of a new saved text, as new posts get it: set. */
    public static final Boolean defaultEntry = booleanTrue;

    /**
     * The file service (getCurrentForm) a text screen hands its text to, to be saved as a file;
     * null when the platform has none.
     */
    public final ProtocolListener getTransport() {
        return getCurrentForm();
    }

    /** Default of the off-by-default list-row switches (highlight unread, extra text): off. */
    public static final Boolean altFlag = booleanFalse;

    /**
     * The value a one-time question or notice stores once it has been shown (so its preference
     * reads false from then on), and the default of the media switches read with it.
     */
    public static final Boolean shownValue = booleanFalse;

    /** The HTTP connection opened last by a request, kept so it can be closed on the way out. */
    private static HttpConnection2 openConnection;

    /**
     * Remembers the connection an HTTP request has just opened.
     */
    public static void registerConnection(HttpConnection2 connection) {
        openConnection = connection;
    }

    /** Hands a geo: URI (or a map link) to the map app the device has for it. */
    public static void openMapUrl(String uri) {
        openExternal(uri);
    }

    /**
     * Opens media bytes in the device's viewer or player for their MIME type (sendBytes); the
     * index names the file's extension when the type has none. Failures go to listener.
     */
    public final void startDownload(byte[] content, String mimeType, short index, ErrorListener2 listener) {
        sendBytes(content, mimeType, index, listener);
    }

    /**
     * Opens a media item's bytes (slot 6 of the item) with the device's player or viewer for its
     * MIME type; the item form's kind only names the file's extension when the type has none.
     */
    public final void openMedia(byte[] content, String mimeType, int kind, ErrorListener2 listener) {
        sendBytes(content, mimeType, kind, listener);
    }

    /**
     * Records a media item with the device's camera or recorder (MediaCapture): item form kind 5
     * takes a picture, 3 records sound and 4 records video. The result reaches listener.onError
     * with the bytes.
     */
    public final void recordMedia(ErrorListener2 listener, int kind) {
        addResponderAtIndex(listener, kind == 5 ? 0 : kind == 3 ? 1 : 2);
    }

    /**
     * Starts recording from the microphone (addResponder); listener gets the recorded bytes when
     * stopAudioRecording ends it.
     */
    public final void startAudioRecording(ErrorListener2 listener) {
        addResponder(listener);
    }

    /** Ends the microphone recording; the recorded bytes go to the capture callback. */
    public final void stopAudioRecording() {
        clearQueue();
    }

    /**
     * The IM screen (1002) of the messaging module, or null while the module is not added.
     */
    public final RosterController getMainScreen() {
        ChatView module = EmtlManager.getInstance().getPanel();
        return module == null ? null : module.getMainScreen();
    }

    // The names the list screens (GameScreen2, PanedListView, GameRoomPanel) use.

    /** Default of the chat list's click switch (keys[50]): off, a click opens the row's menu. */
    public static final Boolean CLICK_FLAG_DEFAULT = booleanFalse;

    /** Default of the chat list's confirm switch (keys[156]): off, a click runs its action. */
    public static final Boolean CONFIRM_FLAG_DEFAULT = booleanFalse;

    /** Default of the rooms list's switches (settings[104], settings[127]): on. */
    public static final Boolean keyO = booleanTrue;

    /** The application's preference keys (resourceKeys), as the feature switches are read. */
    public final String[] featureKeys = resourceKeys;

    /** Set while the list input is locked; the unlock command clears it. */
    private boolean inputLocked;

    /** Whether alerts vibrate: the alert settings' Vibrate (preference 154), which setAlert reads. */
    public final boolean isVibrateEnabled() {
        return getPreferences().getBoolean(resourceKeys[NotifyMode.ALERT.getFirstKey() + 1], booleanFalse).booleanValue();
    }

    /** Sets and stores the alerts' Vibrate that isVibrateEnabled reads. */
    public final void setVibrateEnabled(boolean on) {
        getPreferences().put(resourceKeys[NotifyMode.ALERT.getFirstKey() + 1], on ? booleanTrue : booleanFalse);
        getPreferences().save(true);
    }

    /**
     * Whether the IM bar offers Status: in the build with touch (setTouchEnabled), as it offers the
     * other bar shortcuts. Not the trial flag (isMenuEnabled) nor the menu flag an alert clears.
     */
    public final boolean isStatusEnabled() {
        return isTouchEnabled();
    }

    /** Cleared by an alert inside the app (DialogBuilder.handleResponse), set by the Menu command. */
    private boolean menuOn = true;

    /** The menu flag of the alerts and the Menu command; the trial flag (setMenuVisible) stays. */
    public final void setMenuEnabled(boolean on) {
        this.menuOn = on;
    }

    /** The application's preferences, where the feature switches are kept. */
    public final ParamStore getFeatures() {
        return getPreferences();
    }

    /** The default a feature switch reads when it was never stored: off. */
    public final Boolean getFeatureContext() {
        return booleanFalse;
    }

    public final void setLocked(boolean locked) {
        this.inputLocked = locked;
    }

    /** While the input is locked the lists do not scroll. */
    public final boolean isScrollLocked() {
        return this.inputLocked;
    }

    /** The simple layout (isSimpleMode). */
    public final boolean isSimpleUi() {
        return isSimpleMode();
    }

    /** The key map: the display, which turns key codes into game actions. */
    public final Config getKeyMap() {
        return getScreenManager();
    }

    /** Whether alerts may be raised now: not when the platform notice skips them. */
    public final boolean isAlertEnabled(boolean compact) {
        return !checkPlatformNotify(compact);
    }

    /** Whether the app is suspended (paused in the background). */
    public final boolean isSuspended() {
        return isAppPaused();
    }

    /** Tells the platform of a status change (notifyStatusChange). */
    public static void sendPlatformEvent(int eventType) {
        notifyStatusChange(eventType);
    }

    /** Saves the application's preferences at once, before the app ends. */
    public static void saveAll() {
        getInstance().getPreferences().save(true);
    }

    /** Ends the application (exitApp). */
    public static void exit() {
        exitApp();
    }

    /** Default of the media switches of the status panel (on). */
    public static final Boolean mediaEnabled = booleanTrue;

    /** The status flag value the status header compares the account's status flag with (set). */
    public static final Boolean statusMask = booleanTrue;

    /** Whether the app is out of view (its activity paused), so chats do not pop up. */
    public final boolean isOffline() {
        return checkPlatformNotify(false);
    }

    /**
     * Whether a chat's alert goes out as a platform notification now (checkPlatformNotify): while
     * the app's activity is paused.
     */
    public final boolean canSaveTips(boolean forced) {
        return checkPlatformNotify(forced);
    }

    /**
     * The camera, recorder and gallery bridge of the screen's activity, or null while no screen
     * is up. Chats offer the media command only when there is one.
     */
    public final MediaCapture getAttachmentHandler() {
        BaseActivity activity = ActivityHolder.getActivity();
        return activity instanceof TorActivity ? ((TorActivity) activity).getResultHandler() : null;
    }

    /** Logs a caught exception the way the controller logs every error. */
    public static void log(Exception e) {
        logError(e);
    }

    /** Nulls the slots of a record array that is not used again. */
    public static void recycle(Object[] record) {
        clearArray(record);
    }

    /** The version the client reports to software-version queries. */
    public final String getVersion() {
        return getAppVersionText();
    }

    /** The build's variant (the build id), shown in brackets after the version; null when unset. */
    public final String getVariant() {
        return getBuildId();
    }

    /** Whether the version reply carries the language pack's build line. */
    public final boolean showBuildInfo() {
        return getResourceLoader() != null;
    }

    /** The language whose build line the version reply quotes. */
    public final Language getBuildInfo() {
        return getResourceLoader();
    }

    /** The User-Agent the web requests send: app name, version and device. */
    public final String getUserAgent() {
        return getAppName() + "/" + getVersion() + " (" + AppHelper.getDeviceInfo() + ")";
    }

    /**
     * The address book and file service (getCurrentForm), under the profile form's name for it:
     * it imports and exports contact records. Null when the platform has none.
     */
    public final ProtocolListener getRecordStore() {
        return getCurrentForm();
    }
}
