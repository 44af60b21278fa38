package unnamed;

import java.util.TimeZone;

/**
 * Holds the single application context and app-wide switches. The static flags below are loaded
 * from preferences in performAction and are only meaningful after startup has run.
 */
public abstract class AppContext extends AppHelper {
    /**
     * Set by the constructor, so the last AppContext constructed wins. Static helpers such as
     * logError and isSoundAllowed dereference it and need an instance to exist.
     */
    private static AppContext instance;
    public static boolean musicOn;
    public static boolean vibrateOn;
    public static boolean backlightOn;
    public static boolean keyLockOn;
    public static boolean autoSaveOn;
    public static boolean debugFlag = false;
    public static boolean verboseFlag = false;
    public static int stateNone = 0;
    public static int stateOne = 1;
    public static int stateTwo = 2;
    public static int stateThree = 3;
    public static int stateFour = 4;
    public static int modeZero = 0;
    public static int modeOne = 1;
    public static int modeTwo = 2;
    public static int modeThree = 3;
    public static int englishFlagA = 0;
    public static int englishFlagB = 0;
    public static final Boolean booleanTrue = new Boolean(true);
    public static final Boolean booleanFalse = new Boolean(false);
    /** Default of the chat panels' on-by-default switches. */
    public static final Boolean OPTION_DEFAULT = booleanTrue;
    /** Default of the chat panels' off-by-default switches. */
    public static final Boolean OPTION_ALTERNATE = booleanFalse;
    /** The flag a plain menu row carries at index 5: its label is not upper-cased. */
    public static final Boolean defaultTag = booleanFalse;
    /**
     * Default of the preference (resourceKeys[100]) that lets dialogs carry out the command they
     * close with; the platform theme writes the same value.
     */
    public static final Boolean defaultDispatchFlag = booleanTrue;
    /**
     * The two values the account menus pass with their rows and feature switches: SCOPE_ACCOUNT
     * (on) is the default of an account feature and marks a section heading, shown upper-cased;
     * SCOPE_GLOBAL (off) marks a plain row and is the default of the opt-in features.
     */
    public static final Boolean SCOPE_ACCOUNT = booleanTrue;
    public static final Boolean SCOPE_GLOBAL = booleanFalse;
    /** The mode a new queued message starts in. */
    public static final Integer defaultMode = new Integer(0);
    public static final Integer zeroValue = new Integer(0);
    public static final Integer oneValue = new Integer(1);
    /**
     * Assigned 10 in the static block. It is the default service state when preference key 123 is
     * unset.
     */
    public static final Integer maxRetries;
    private String appName;
    private String serialNumber;
    private String suiteName;
    private String contactInfo;
    private String updateUrl;
    private String appVersion;
    private String vendorUrl;
    private String buildDate;
    private String copyrightText;
    private String helpUrl;
    private String licenseText;
    private String appVersionString;
    private byte[] appIconBytes;
    private String appIconName;
    private Config screenManager;
    private MediaUtils menuModel;
    private ProtocolListener currentForm;
    private SqlStore viewport;
    private SessionManager commandListener;
    private String pendingErrorMessage;
    private Exception pendingException;
    private String pendingAction;
    private String pendingCommand;
    private Object[] cachedState;
    private Language resourceLoader;
    private DisplayableCache displayListener;
    private ConnectionManager itemListener;
    private String vendorName;
    private String homeUrl;
    private HeaderForm splashForm;
    private StartupCallback startupCallback;
    private ParamStore preferences;
    private String timeZoneId;
    /**
     * Preference keys are addressed by index ("ctsys_0" to "ctsys_178"), so an index is a stored
     * key. Renumbering one would orphan the value already saved under it.
     */
    public final String[] resourceKeys;
    private TimeZone timeZone;
    private boolean expired;
    private boolean inForeground;
    private int displayDepth;
    private boolean debugMode;
    private boolean menuEnabled;
    private boolean sessionActive;
    private boolean platformNotifyEnabled;
    private boolean running;
    private boolean appPaused;
    private boolean pausedFlag;
    private Location2 eventQueue;
    private boolean alertShown;
    private boolean updateAvailable;
    private boolean touchEnabled;
    private boolean keypadEnabled;
    private boolean restartRequested;
    private int startMode;
    private boolean startupDone;
    private boolean ready;
    private boolean firstRun;
    private boolean reloaded;
    private boolean transitionDone;

    static {
        new Integer(2);
        maxRetries = new Integer(10);
    }

    public AppContext() {
        // Gives valid indexes 0 to 178. The highest one this class reads is 177.
        resourceKeys = new String[179];
        keys = resourceKeys;
        timeZone = null;
        expired = false;
        inForeground = false;
        displayDepth = 0;
        debugMode = false;
        menuEnabled = true;
        sessionActive = true;
        platformNotifyEnabled = true;
        running = true;
        appPaused = false;
        pausedFlag = false;
        eventQueue = new Location2();
        alertShown = false;
        updateAvailable = false;
        touchEnabled = false;
        keypadEnabled = false;
        restartRequested = false;
        // -1 means no trial window, and performAction then skips the expiry check entirely.
        startMode = -1;
        startupDone = false;
        ready = false;
        firstRun = true;
        reloaded = false;
        instance = this;
        for (int i = 0; i < resourceKeys.length; i++) {
            resourceKeys[i] = "ctsys_" + i;
        }
    }

    /**
     * Every link in the chain is null-checked, so this does nothing before a host, current screen
     * or controller exists.
     */
    public static void refreshAfterStartup() {
        if (AppHost.getInstance() != null && AppHost.getInstance().getCurrent() != null && AppHost.getInstance().getCurrent().getController() != null) {
            AppHost.getInstance().getCurrent().getController().getRootPanel().invalidate();
        }
    }

    /**
     * Reports totalMemory in whole kilobytes with a "Ko" suffix. For example, 2,097,152 bytes
     * gives "2048Ko". Returns "ERR" if the runtime query throws.
     */
    public static final String getFreeTotalMemory() {
        String result = "ERR";
        try {
            result = (Runtime.getRuntime().totalMemory() / 1024) + "Ko";
        } catch (Throwable t) {
        }
        return result;
    }

    public static final String getUsedMemory() {
        String result = "ERR";
        try {
            // Used memory is total minus free, truncated by integer division. For example, total
            // 3,145,728 and free 1,048,576 give "2048Ko".
            result = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024 + "Ko";
        } catch (Throwable t) {
        }
        return result;
    }

    public static final String getFreeMemory() {
        String result = "ERR";
        try {
            result = (Runtime.getRuntime().freeMemory() / 1024) + "Ko";
        } catch (Throwable t) {
        }
        return result;
    }

    public static void resetScreens() {
        Config.reset(true, true);
    }

    public static void resetSounds() {
        ComponentStyler.reset(true);
    }

    /**
     * The stack trace is suppressed once a restart has been requested.
     */
    public static final void logError(Throwable t) {
        if (!instance.restartRequested && t != null) {
            t.printStackTrace();
        }
        String text = "Error:" + t.getMessage();
    }

    /**
     * Null-tolerant. It keeps the array length and only nulls the slots.
     */
    public static final void clearArray(Object[] array) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                array[i] = null;
            }
        }
    }

    /**
     * The target is cleared first, then filled index by index. The source must be non-null, and
     * the target must be at least as long as the source. Target slots past the source length stay
     * null.
     */
    public static final void copyArray(Object[] source, Object[] target) {
        clearArray(target);
        for (int i = 0; i < source.length; i++) {
            target[i] = source[i];
        }
    }

    /**
     * Sound is allowed when key 166 was never stored. This needs preferences, which performAction
     * creates.
     */
    public static boolean isSoundAllowed() {
        return instance.preferences.getBoolean(instance.resourceKeys[166], booleanTrue);
    }

    /**
     * Order matters here: preferences are saved and onSave runs before finishApp, so state is
     * persisted before the app ends. Failures are logged, not propagated.
     */
    private void reinitialize(boolean b, boolean savePrefs) {
        try {
            AppHelper.clearNotification();
            if (preferences != null) {
                preferences.save(false);
            }
            onSave(b);
            finishApp();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Every element must be a non-null Object[], otherwise the cast or the inner loop throws.
     * Inner contents are nulled before the outer slot.
     */
    public static final void clearNestedArray(Object[] objArr) {
        if (objArr != null) {
            for (int i = 0; i < objArr.length; i++) {
                Object[] inner = (Object[]) objArr[i];
                for (int j = 0; j < inner.length; j++) {
                    inner[j] = null;
                }
                objArr[i] = null;
            }
        }
    }

    public static void openUrl2(String url) {
        if (url.indexOf("http://") != 0 && url.indexOf("https://") != 0) {
            url = "http://" + url;
        }
        openUrl(url);
        MainWindow.getInstance().setRenderer((ConnectionCallback) null, true);
    }

    private void setPausedState(boolean paused) {
        String msg = "setAppPaused:" + paused;
        pausedFlag = paused;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public final MediaUtils getMenuModel() {
        if (menuModel == null) {
            menuModel = new MediaUtils();
        }
        return menuModel;
    }

    /**
     * A missing value, or one starting with '*', is replaced by getText(0) and written back so
     * later calls read it directly. Subclasses supply getText, and the base version returns null.
     */
    public final String getServerUrl() {
        String url = preferences.getString(instance.resourceKeys[2], (String) null);
        if (url == null || url.charAt(0) == '*') {
            url = getText(0);
            preferences.put(instance.resourceKeys[2], url);
        }
        return url;
    }

    /**
     * Full startup runs only while screenManager is null, which is the first call or after
     * copyFrom. Later calls just forward to startupCallback, if one is set.
     */
    @Override
    public final void performAction() {
        try {
            if (this.screenManager == null) {
                // ready stays false until language data is ensured, so isStartupReady reports
                // false during that step.
                this.ready = false;
                VersionText.ensureLanguages();
                this.ready = true;
                // Starts with the device default zone. The stored zone id replaces it further
                // down.
                setTimeZone((String) null);
                this.screenManager = Config.detect();
                new ResourceManager();
                Resources.loadRoundBundle("img_startup_resources.res");
                if (Locale2.blinkEnabled) {
                    Resources.loadSquareBundle("img_startup_resources_lt.res");
                }
                initResources();
                // Everything below that reads or writes preferences depends on this line.
                this.preferences = new ParamStore(this);
                Locale2.initializeIcons();
                Locale2.applyTheme(this.reloaded);
                // Splash texts and loadCounters read resourceLoader, so both must come after this
                // line.
                this.resourceLoader = VersionText.loadLanguage(this.preferences, this.resourceKeys[131]);
                // The progress label is configured only on a fresh start. A reloaded context keeps
                // its existing label.
                boolean b = !reloaded;
                int color = Locale2.primaryColor;
                this.splashForm = new HeaderForm((short) 6, 16777215, 2171945, 4210752, color, 16777215);
                this.splashForm.getStyle().setBackgroundColor(0);
                this.splashForm.getStyle().setTextColor(16777215);
                this.splashForm.getFocusedStyle().setBackgroundColor(0);
                this.splashForm.getFocusedStyle().setTextColor(16777215);
                this.splashForm.getTitleBar().getStyle().setTextColor(16777215);
                this.splashForm.getTitleBar().getStyle().setBackgroundColor(color);
                this.splashForm.getTitleBar().getFocusedStyle().setTextColor(16777215);
                this.splashForm.getTitleBar().getFocusedStyle().setBackgroundColor(color);
                this.splashForm.setCallback((Callback) null);
                if (b) {
                    this.splashForm.getProgressForm().getTextLabel().configure(3, new LongRange(1L, 2L), new LongRange(1L, getDefaultMode()));
                    this.splashForm.setTitle(VersionText.getString(this.resourceLoader, (short) 0));
                    this.splashForm.getProgressForm().getTextLabel().setText(Language.getString(this.resourceLoader, (short) 1));
                    this.splashForm.getProgressForm().getTextLabel().setAlignment(1);
                    this.splashForm.getProgressForm().setAnimated(false);
                    this.splashForm.relayout();
                }
                this.splashForm.getStatusLabel().setText(VersionText.getString(this.resourceLoader, (short) 3));
                // A null id falls back to the device default in setTimeZone.
                this.timeZoneId = this.preferences.getString(instance.resourceKeys[6], (String) null);
                setTimeZone(this.timeZoneId);
                instance.loadCounters();
                // Stored toggles default to off, except auto-save, which defaults to on.
                musicOn = this.preferences.getBoolean(instance.resourceKeys[4], new Boolean(false));
                backlightOn = this.preferences.getBoolean(instance.resourceKeys[28], new Boolean(false));
                keyLockOn = this.preferences.getBoolean(instance.resourceKeys[30], new Boolean(false));
                vibrateOn = this.preferences.getBoolean(instance.resourceKeys[55], new Boolean(false));
                autoSaveOn = this.preferences.getBoolean(instance.resourceKeys[65], new Boolean(true));
                this.splashForm.getStatusLabel().setText(VersionText.getString(this.resourceLoader, (short) 2));
                // A language code of "En" loads "CT_localize_En.properties" into string ids 1000
                // to 1792.
                String languageSuffix = "_" + this.resourceLoader.getCode();
                ResourceManager.loadStringTable("CT_localize" + languageSuffix + ".properties", new LongRange(1000, 1792), false);
                Resources.initMenuImages();
                this.eventQueue.setDetails(this.preferences.getString(instance.resourceKeys[57], (String) null));
                setServiceState(instance.preferences.getInteger(instance.resourceKeys[123], maxRetries).intValue());
                initScreens();
                Resources.applyDefaultTheme();
                // Trial window. The first run stores now plus startMode days under key 1. Later
                // runs compare that instant with now and mark the app expired when compareInstants
                // returns 0 or 1. checkLocked then throws.
                if (this.startMode != -1 && this.menuEnabled) {
                    DateTime address = this.preferences.getValue(this.resourceKeys[1], (DateTime) null);
                    if (address == null) {
                        address = new DateTime().addDays(this.startMode);
                        this.preferences.put(instance.resourceKeys[1], address);
                    } else {
                        int comparison = DateTime.compareInstants(address, new DateTime());
                        if (comparison == 0 || comparison == 1) {
                            this.expired = true;
                        }
                    }
                }
                boolean initResult = Locale2.isCompactMode();
                // initOnce receives the compact-mode flag. Its result decides whether
                // getSwitchMode runs in the non-compact branch.
                boolean loadResult = initOnce(initResult, false);
                if (initResult) {
                    // In compact mode, both counter keys are rewritten to 1 for language code "En"
                    // and 0 otherwise.
                    byte english = this.resourceLoader.code.equals("En") ? 1 : (byte) 0;
                    this.preferences.put(this.resourceKeys[117], english != 0 ? new Integer(1) : new Integer(0));
                    this.preferences.put(this.resourceKeys[118], english != 0 ? new Integer(1) : new Integer(0));
                    Locale2.applyDefaultTheme(false);
                    getSwitchMode();
                    this.splashForm.onRun();
                    this.splashForm.refresh((Callback) null);
                    // After startup, getSplashForm returns null.
                    this.splashForm = null;
                    ScreenNavigator.getOrCreateEntry((short) 16);
                    AppHost.getInstance().showMainScreen();
                    this.startupDone = true;
                    // This runs after showMainScreen, which must leave a current screen, or
                    // getTypeId would throw.
                    ScreenNavigator.swapEntries(AppHost.getInstance().getCurrent().getTypeId(), (short) 16);
                } else {
                    this.splashForm.onRun();
                    this.splashForm.refresh((Callback) null);
                    this.splashForm = null;
                    // The large-layout notice shows once. Key 140 is set and saved immediately so
                    // a crash later in startup cannot repeat it.
                    if (Locale2.isLargeLayout() && !instance.preferences.getBoolean(instance.resourceKeys[140], booleanFalse)) {
                        ErrorReporter.showCodedTitled((short) -1, (short) 1686, null, (short) 1465);
                        instance.preferences.put(instance.resourceKeys[140], booleanTrue);
                        instance.preferences.save(true);
                        onStartupDone();
                    }
                    if (loadResult) {
                        getSwitchMode();
                    }
                    this.startupDone = true;
                }
            } else if (this.startupCallback != null) {
                this.startupCallback.onRestart();
            }
        } catch (Throwable e) {
            logError(e);
            // The dialog is skipped when the message contains both "length=" and "index=". A null
            // message is shown as "Startup error:null".
            if (e.getMessage() == null || e.getMessage().indexOf("length=") == -1 || e.getMessage().indexOf("index=") == -1) {
                ChatConfig.showDialog(null, "Startup error:" + e.getMessage(), "OK", "Cancel");
            }
            // Wraps the cause in DataException and throws it unchecked, so callers see
            // DataException whatever failed.
            throw rethrow(new DataException(e.getMessage()));
        }
    }

    public final boolean isMenuEnabled() {
        return this.menuEnabled;
    }

    public final String getVersionString() {
        return this.appVersionString;
    }

    public final byte[] getIconBytes() {
        return this.appIconBytes;
    }

    /**
     * Prefers the descriptor's MIDlet-Version and falls back to appVersion. Any throwable yields
     * "ERR".
     */
    public final String getAppVersionText() {
        try {
            String version = getAttribute("MIDlet-Version");
            return version != null ? version : this.appVersion;
        } catch (Throwable e) {
            return "ERR";
        }
    }

    public final void checkLocked() {
        if (this.expired) {
            throw rethrow(new Exception(Resources.lookupString((short) 1367)));
        }
    }

    public final boolean supportsTouch() {
        return true;
    }

    public final TimeZone getTimeZone() {
        return this.timeZone;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final boolean isAppPaused() {
        return this.appPaused;
    }

    public final Config getScreenManager() {
        return this.screenManager;
    }

    public final ProtocolListener getCurrentForm() {
        return this.currentForm;
    }

    /** The file browser service, under the name the attachment picker uses. */
    public final ProtocolListener getTransferManager() {
        return this.currentForm;
    }

    /**
     * Lets the user pick a media item of a kind from the device's gallery (item form kind 5 a
     * picture, 3 a sound, 4 a video); localOnly offers only what is on the device. The item
     * reaches listener.onError with its bytes.
     */
    public final void enqueueDownload(ErrorListener2 listener, int kind, boolean localOnly) {
        addResponderWithFlag(listener, kind == 5 ? 0 : kind == 3 ? 1 : 2, localOnly);
    }

    public final ConnectionCallback getDefaultItem() {
        return null;
    }

    public final ErrorListener2 getDefaultCanvas() {
        return null;
    }

    public final SqlStore getViewport() {
        return this.viewport;
    }

    public final Language getResourceLoader() {
        return this.resourceLoader;
    }

    public final DisplayableCache getDisplayListener() {
        return this.displayListener;
    }

    /** The screen cache (getDisplayListener), as the chat panels reach a picker screen by id. */
    public final DisplayableCache getChannels() {
        return this.displayListener;
    }

    public final ConnectionManager getItemListener() {
        return this.itemListener;
    }

    public String getText(int i) {
        return null;
    }

    /**
     * The result looks like "Name 1.2 [label]  SN:url device". getServerUrl may write its default
     * into preferences.
     */
    public final String formatTitle(boolean serverOnly, boolean full, boolean debug) {
        String title = this.appName + " " + instance.getAppVersionText();
        if (full) {
            if (this.menuEnabled) {
                title = title + " [" + VersionText.getString(this.resourceLoader, (short) 5) + "] ";
            }
            if (instance.getServerUrl() != null) {
                title = title + "  SN:" + instance.getServerUrl();
            }
        }
        return title + " " + getDeviceInfo();
    }

    public final void setCommandListener(SessionManager listener) {
        this.commandListener = listener;
    }

    public void onEvent(Location2 event, short keyCode) {
        // Override in subclass
    }

    public final void setCurrentForm(ProtocolListener form) {
        this.currentForm = form;
    }

    public final void setItemListener(ConnectionManager listener) {
        this.itemListener = listener;
    }

    /**
     * Only debugMode is copied. Clearing screenManager and setting reloaded makes the next
     * performAction rerun startup in reload mode.
     */
    public final void copyFrom(AppContext other) {
        this.debugMode = other.debugMode;
        this.screenManager = null;
        this.reloaded = true;
    }

    /**
     * The image the startup screen shows as its background: the flavour's extra image (see
     * setLicenseText). Null when the flavour has none; the startup screen then shows its logo and
     * progress instead.
     */
    public final String getStartupCallback() {
        return this.licenseText;
    }

    /**
     * Set by the main window when a screen change has finished (at once, or after its animation).
     */
    public final void setTransitionDone(boolean done) {
        this.transitionDone = done;
    }

    public final boolean isTransitionDone() {
        return this.transitionDone;
    }

    public final void setStartupCallback(StartupCallback callback) {
        this.startupCallback = callback;
    }

    public abstract void startWith(Callback callback);

    public final void setDisplayListener(DisplayableCache listener) {
        this.displayListener = listener;
    }

    public void onAppEvent(NavigationState page, CommandListener listener, Component cmd, Object[] arguments, boolean b, boolean b2) {
        // Override in subclass
    }

    /**
     * Action 0 stores obj.toString() as the version string. Action 1 stores obj as the icon bytes,
     * so obj must be a byte[]. Other actions change nothing.
     */
    public final void storeStateValue(Object obj, String value, short action) {
        if (action == 0) {
            this.appVersionString = null;
            this.appVersionString = obj.toString();
        } else if (action == 1) {
            this.appIconBytes = null;
            this.appIconName = value;
            this.appIconBytes = (byte[]) obj;
        }
    }

    public final void setPendingCommand(String command) {
        this.pendingCommand = command;
        this.alertShown = false;
    }

    public final void setPendingError(String message, Exception exception) {
        this.pendingErrorMessage = message;
        this.pendingException = exception;
    }

    /**
     * Marks in the debug output that the code reached point (MidletApp.trace), as the location
     * prompt of a contact's changed item does.
     */
    public static void setStatusCode(int point) {
        MidletApp.trace(point);
    }

    // The controller under the names the message view (MessageComposeForm) calls it by.

    /** The error kept for later (setPendingError); null and null clear it. */
    public final void onError(String message, Exception exception) {
        setPendingError(message, exception);
    }

    /** Keeps text in the app's clipboard (storeStateValue; kind 0 is a text). */
    public final void saveEntry(String text, String type, short kind) {
        storeStateValue(text, type, kind);
    }

    /** Keeps a file's bytes and MIME type in the app's clipboard (storeStateValue; kind 1 is a file). */
    public final void saveFile(byte[] data, String type, short kind) {
        storeStateValue(data, type, kind);
    }

    /** Hands text to another app through the system's share chooser (shareContent). */
    public static void sendTo(String text) {
        getInstance().shareContent(SHARE_TEXT, new Object[] { text });
    }

    /** Writes the bytes to a file named name and opens it with the device's viewer (saveAndOpenFile). */
    public final void openFile(String name, byte[] data, String type) {
        saveAndOpenFile(name, data, type);
    }

    /** Opens HTML content in the device's browser (sendHtml); failures reach listener. */
    public final void saveContent(byte[] content, ErrorListener2 listener) {
        sendHtml(content, listener);
    }

    /** Shows a text for the user to read, without a title (showText). */
    public final void showNotice(String text) {
        showText(text, (String) null, (short) 0);
    }

    /** The user agent the web requests go out with (MidletApp.getUserAgent). */
    public final String getSession() {
        return MidletApp.getInstance().getUserAgent();
    }

    /** The file browser service (getTransferManager), which saves a file where the user picks. */
    public final ProtocolListener getDownloader() {
        return getTransferManager();
    }

    /** The media viewport (getViewport), which plays a media item with the device's player. */
    public final SqlStore getProfileViewer() {
        return getViewport();
    }

    /** Whether the app's clipboard can take a text (it lives in the display's value). */
    public final boolean isClipboardAvailable() {
        return Config.getInstance() != null;
    }

    /** Whether a text or file can be kept in the app's clipboard (saveEntry, saveFile). */
    public static boolean canSave() {
        return getInstance().isClipboardAvailable();
    }

    /**
     * Shows a text for the user to read (a link the upload produced) in a message dialog, under
     * title when one is given; kind 0 is a plain message.
     */
    public final void showText(String text, String title, short kind) {
        ErrorReporter.showMessage(title, text, (String) null, kind == 0 ? (Icon) null : ResourceManager.getImage(kind, (short) 0, true));
    }

    /**
     * Drops the error kept for showing on resume, as a new login starts afresh.
     */
    public final void resetErrors() {
        setPendingError((String) null, (Exception) null);
    }

    /**
     * An account record that is not used any more (its values were copied): its slots are nulled.
     */
    public static void discardAccount(Object[] record) {
        clearArray(record);
    }

    /**
     * Slot layout: 0 path hash, 1 "", 2 path, 3 "", 4 null, 5 data length as Long, 6 data. The old
     * array is nulled in place, so earlier holders of it see empty slots. data must be non-null.
     */
    public final void storeIcon(String path, byte[] data) {
        if (this.cachedState != null) {
            clearArray(this.cachedState);
        }
        this.cachedState = new Object[7];
        this.cachedState[1] = "";
        this.cachedState[3] = "";
        this.cachedState[4] = null;
        this.cachedState[6] = data;
        this.cachedState[5] = new Long((long) data.length);
        this.cachedState[0] = new Integer(MediaUtils.getMediaTypeFromName(path, null));
        this.cachedState[2] = path;
        Object[] state = this.cachedState;
        this.cachedState = state;
        this.updateAvailable = false;
    }

    public final void setViewport(SqlStore viewport) {
        this.viewport = viewport;
    }

    public abstract void setBusy(boolean busy);

    public void onArgs(String[] args) {
        // Override in subclass
    }

    /**
     * Reads preference keys 153 to 158. The platform branch is taken only while
     * checkPlatformNotify(false) is true and key 157 allows it. In that branch, allowSound without
     * allowHighlight returns true without showing anything. Otherwise, a platform notification on
     * channel severity is shown. Outside that branch, notifyUser runs only when allowSound is
     * false, and the result is false.
     */
    /**
     * Alerts the user within the app (tone, vibration, light as the mode's preferences say), as
     * showErrorAlert does when no platform notification is shown.
     */
    public final void setAlert(NotifyMode mode) {
        int key = mode.getFirstKey();
        boolean vibrate = preferences.getBoolean(resourceKeys[key + 1], booleanFalse).booleanValue();
        boolean light = preferences.getBoolean(resourceKeys[key + 2], booleanFalse).booleanValue();
        Integer tone = preferences.getInteger(resourceKeys[key], Locale2.indexZero);
        boolean style = preferences.getBoolean(resourceKeys[key + 3], booleanFalse).booleanValue();
        String sound = preferences.getString(resourceKeys[key + 5], (String) null);
        ComponentStyler.notifyUser(vibrate, light, style, tone.intValue(), sound);
    }

    public final boolean showErrorAlert(String message, short id, String title, int severity, boolean allowSound, boolean allowHighlight) {
        boolean displayed = false;
        int maxSeverity1 = instance.preferences.getBoolean(instance.resourceKeys[154], booleanFalse) ? 1 : 0;
        int maxSeverity2 = preferences.getBoolean(instance.resourceKeys[155], booleanFalse) ? 1 : 0;
        Integer flag = preferences.getInteger(instance.resourceKeys[153], Locale2.indexZero);
        int style = instance.preferences.getBoolean(instance.resourceKeys[156], booleanFalse) ? 1 : 0;
        String imageUrl = preferences.getString(instance.resourceKeys[158], (String) null);
        String resolvedMessage = message;
        // An id of -1 keeps the caller's message. Any other id replaces it with the localized
        // string.
        if (id != -1) {
            resolvedMessage = Resources.lookupString(id);
        }
        if (instance.checkPlatformNotify(false) && preferences.getBoolean(instance.resourceKeys[157], new Boolean(instance.platformNotifyEnabled))) {
            if (allowSound && !allowHighlight) {
                displayed = true;
            } else {
                sendNotification(severity, true, true, new String[]{new Integer(severity).toString()}, title, resolvedMessage, title, flag.intValue() != ThemeConfig.indexZero.intValue(), imageUrl, maxSeverity1 != 0, maxSeverity2 != 0, instance.isDebugMode());
                displayed = true;
            }
        } else if (!allowSound) {
            ComponentStyler.notifyUser(maxSeverity1 != 0, maxSeverity2 != 0, style != 0, flag.intValue(), imageUrl);
        }
        return displayed;
    }

    /**
     * Same flow as showErrorAlert, but with keys 111 to 116. green selects channel 1, otherwise
     * channel 0.
     */
    public final boolean showErrorAlertExtended(String message, short id, String title, int red, boolean green, boolean blue, boolean use) {
        boolean displayed = false;
        int maxSeverity1 = instance.preferences.getBoolean(instance.resourceKeys[112], booleanFalse) ? 1 : 0;
        int maxSeverity2 = preferences.getBoolean(instance.resourceKeys[113], booleanFalse) ? 1 : 0;
        Integer flag = preferences.getInteger(instance.resourceKeys[111], Locale2.indexZero);
        int style = instance.preferences.getBoolean(instance.resourceKeys[114], booleanFalse) ? 1 : 0;
        String imageUrl = preferences.getString(instance.resourceKeys[116], (String) null);
        String resolvedMessage = message;
        if (id != -1) {
            resolvedMessage = Resources.lookupString(id);
        }
        if (instance.checkPlatformNotify(false) && preferences.getBoolean(instance.resourceKeys[115], new Boolean(instance.platformNotifyEnabled))) {
            if (blue && !use) {
                displayed = true;
            } else if (green) {
                sendNotification(1, true, true, new String[]{new Integer(1).toString()}, title, resolvedMessage, title, flag.intValue() != ThemeConfig.indexZero.intValue(), imageUrl, maxSeverity1 != 0, maxSeverity2 != 0, instance.isDebugMode());
                displayed = true;
            } else {
                sendNotification(0, true, true, new String[]{new Integer(0).toString()}, title, resolvedMessage, title, flag.intValue() != ThemeConfig.indexZero.intValue(), imageUrl, maxSeverity1 != 0, maxSeverity2 != 0, instance.isDebugMode());
                displayed = true;
            }
        } else if (!blue) {
            ComponentStyler.notifyUser(maxSeverity1 != 0, maxSeverity2 != 0, style != 0, flag.intValue(), imageUrl);
        }
        return displayed;
    }

    protected abstract boolean initOnce(boolean compact, boolean reserved);

    public boolean onCommand(Object[] menuItem, Command command, NavigationState controller, TextInput textField) {
        return false;
    }

    public abstract String[] getStringTable();

    public final boolean isFirstRun() {
        return firstRun;
    }

    public final String getVendorName() {
        return this.vendorName;
    }

    public final String getHomeUrl() {
        return this.homeUrl;
    }

    public final ParamStore getPreferences() {
        return this.preferences;
    }

    public final boolean isRestartRequested() {
        return this.restartRequested;
    }

    public final HeaderForm getSplashForm() {
        return this.splashForm;
    }

    /**
     * The names this app gives itself in the version replies it sends (its name and its suite
     * name): a peer whose version text holds one of them runs this app too.
     */
    public final String[] knownIssuers() {
        java.util.Vector names = new java.util.Vector();
        if (getAppName() != null) {
            names.addElement(getAppName());
        }
        if (getSuiteName() != null && !names.contains(getSuiteName())) {
            names.addElement(getSuiteName());
        }
        String[] issuers = new String[names.size()];
        names.copyInto(issuers);
        return issuers;
    }

    /** The startup splash, as the modules set up at startup report their steps on it. */
    public final HeaderForm splash() {
        return this.splashForm;
    }

    public final String getSuiteName() {
        return this.suiteName;
    }

    public final String getAppIconName() {
        return this.appIconName;
    }

    public final SessionManager getCommandListener() {
        return this.commandListener;
    }

    public final Location2 getEventQueue() {
        return this.eventQueue;
    }

    public final String getContactInfo() {
        return this.contactInfo;
    }

    public final boolean isTouchEnabled() {
        return this.touchEnabled;
    }

    public final boolean isKeypadEnabled() {
        return this.keypadEnabled;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final String getBuildDate() {
        return this.buildDate;
    }

    public final String getLicenseText() {
        return this.licenseText;
    }

    public final boolean isPlatformNotifyEnabled() {
        return this.platformNotifyEnabled;
    }

    public final String getPendingCommand() {
        return this.pendingCommand;
    }

    public final Object[] getCachedState() {
        return this.cachedState;
    }

    public final boolean isAlertShown() {
        return this.alertShown;
    }

    public final int getDisplayDepth() {
        return this.displayDepth;
    }

    public final boolean isUpdateAvailable() {
        return this.updateAvailable;
    }

    public final String getSerialNumber() {
        return this.serialNumber;
    }

    public final boolean isInForeground() {
        return this.inForeground;
    }

    public final String getUpdateUrl() {
        return this.updateUrl;
    }

    public final boolean isStartupDone() {
        return this.startupDone;
    }

    public final boolean isReloaded() {
        return this.reloaded;
    }

    public abstract String getLabel(int i);

    /**
     * Null selects the device default. TimeZone.getTimeZone returns GMT for an id it does not
     * recognise.
     */
    public final void setTimeZone(String timeZone) {
        if (timeZone != null) {
            this.timeZone = TimeZone.getTimeZone(timeZone);
        } else {
            this.timeZone = TimeZone.getDefault();
        }
    }

    protected abstract void onSave(boolean z);

    /**
     * With no primary URL, or with reset, the app reinitializes at once, and the base
     * getHomeUrlText always returns null. With no active session, the user confirms first.
     * Otherwise key 177 (default ask) decides: the background and exit modes act without asking
     * unless forced. Otherwise the user is prompted, and an unrecognised command does nothing.
     */
    public final void runUpdateCheck(boolean reset, boolean action, boolean forced) {
        try {
            String primaryUrl = getHomeUrlText();
            String secondaryUrl = getAltUrl();
            if (primaryUrl == null || reset) {
                reinitialize(reset, true);
            } else if (!this.sessionActive) {
                if (secondaryUrl == null) {
                    if (ErrorReporter.confirm(primaryUrl)) {
                        reinitialize(reset, true);
                    }
                } else if (ErrorReporter.confirm(primaryUrl, secondaryUrl)) {
                    reinitialize(reset, true);
                }
            } else if (forced || preferences.getInteger(instance.resourceKeys[177], Locale2.updateModeAsk).intValue() != Locale2.updateModeBackground.intValue()) {
                if (forced || preferences.getInteger(instance.resourceKeys[177], Locale2.updateModeAsk).intValue() != Locale2.updateModeExit.intValue()) {
                    Command command;
                    if (secondaryUrl == null) {
                        command = ErrorReporter.prompt(primaryUrl);
                    } else {
                        command = ErrorReporter.prompt(primaryUrl, secondaryUrl);
                    }
                    if (command == FocusStates.getUpdateCommand() || command == FocusStates.getUpdateAltCommand()) {
                        reinitialize(reset, true);
                    } else if (command == FocusStates.getLaterCommand() || command == FocusStates.getLaterAltCommand()) {
                        moveToBackground();
                    } else if (command == FocusStates.getExitCommand() || command == FocusStates.getExitAltCommand()) {
                        exitApp();
                    }
                } else {
                    exitApp();
                }
            } else {
                moveToBackground();
            }
        } catch (Exception e) {
            // Failures surface as unchecked DataException.
            throw rethrow(new DataException(e.getMessage()));
        }
    }

    public boolean isTimeout() {
        return false;
    }

    public final void setStartMode(int mode) {
        this.startMode = 2;
    }

    public final synchronized void setRunning2(boolean value) {
        this.running = value;
    }

    public boolean isBusy() {
        return false;
    }

    public String getEmptyName() {
        return "";
    }

    public final void setDisplayDepth(int depth) {
        this.displayDepth = depth;
    }

    public final void setAppName(String name) {
        this.appName = name;
    }

    /**
     * inForeground is true only while onAppResumed runs and is reset even if it throws. In that
     * case setPausedState(false) is skipped.
     */
    @Override
    public final void onStatusChanged(boolean visible) {
        if (visible) {
            try {
                this.inForeground = true;
                onAppResumed();
            } finally {
                this.inForeground = false;
            }
            setPausedState(false);
            return;
        }
        onAppPaused();
        setPausedState(true);
    }

    public String getVendor() {
        try {
            String vendor = getAttribute("MIDlet-Vendor");
            return vendor != null ? vendor : this.vendorUrl;
        } catch (Throwable e) {
            return "ERR";
        }
    }

    public final void setVendorName(String name) {
        this.vendorName = name;
    }

    /**
     * Errors are logged instead of thrown.
     */
    public final void startUpdateCheck(boolean forced) {
        try {
            runUpdateCheck(false, true, forced);
        } catch (Exception e) {
            logError(e);
        }
    }

    protected abstract void initResources();

    public final void setHomeUrl(String url) {
        this.homeUrl = url;
    }

    public final void setAppPaused(boolean state) {
        this.appPaused = state;
    }

    public void onStartupDone() {
        // Override in subclass
    }

    public final void setPendingAction(String action) {
        this.pendingAction = action;
    }

    /**
     * Opens the sound picker for a settings button (see registerCallback): the chosen sound comes
     * back to listener.onError(target, location, null).
     */
    public final void setPendingAction(Object target, String current, ErrorListener listener) {
        registerCallback(target, current, listener);
    }

    /**
     * Writes only when the state actually changes.
     */
    public final void updateAppPaused(boolean state) {
        if (state != this.appPaused) {
            try {
                this.appPaused = state;
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public abstract Boolean getPlatformFlag();

    public final void setAppVersion(String version) {
        this.appVersion = version;
    }

    /**
     * With compact false, this returns (platformNotifyEnabled and appPaused) or pausedFlag. With
     * compact true, it returns platformNotifyEnabled.
     */
    public final boolean checkPlatformNotify(boolean compact) {
        boolean skip = true;
        if (this.platformNotifyEnabled) {
            if (!compact) {
                skip = this.appPaused;
            }
        } else {
            skip = false;
        }
        if (!compact) {
            if (!skip) {
                skip = this.pausedFlag;
            }
            String msg = "processPlatformNotify:" + skip;
        }
        return skip;
    }

    public abstract Integer getPlatformCode();

    public final void setSuiteName(String name) {
        this.suiteName = name;
    }

    public final void setRestartRequested(boolean requested) {
        setShuttingDown(true);
        this.restartRequested = true;
    }

    public abstract Integer getPlatformVersion();

    public final void setContactInfo(String info) {
        this.contactInfo = info;
    }

    public final void setTouchEnabled(boolean tFlag) {
        this.touchEnabled = true;
    }

    protected int getDefaultMode() {
        return 1;
    }

    public final void setBuildDate(String date) {
        this.buildDate = date;
    }

    public final void setKeypadEnabled(boolean state) {
        this.keypadEnabled = true;
    }

    protected abstract void initScreens();

    public final void setHelpUrl(String url) {
        this.helpUrl = url;
    }

    public final void setMenuVisible(boolean state) {
        this.menuEnabled = state;
    }

    public final void setLicenseText(String text) {
        this.licenseText = text;
    }

    public final void setSessionActive(boolean state) {
        this.sessionActive = state;
    }

    public boolean isDebugMode() {
        return this.debugMode;
    }

    public abstract short getSwitchMode();

    public final void setSerialNumber(String number) {
        this.serialNumber = number;
    }

    public final void setAltNotify(boolean state) {
        this.platformNotifyEnabled = true;
    }

    public void onInit() {
        // Override in subclass
    }

    public final void setCopyright(String text) {
        this.copyrightText = text;
    }

    public final void setAlertShown(boolean shown) {
        this.alertShown = shown;
    }

    public void onDestroy() {
        // Override in subclass
    }

    public final void setVendorUrl(String url) {
        this.vendorUrl = url;
    }

    public final void setUpdateAvailable(boolean available) {
        this.updateAvailable = available;
    }

    public abstract void onPause();

    public final void setUpdateUrl(String url) {
        this.updateUrl = url;
    }

    public final void setDebugMode2(boolean debug) {
        this.debugMode = debug;
    }

    public abstract void onResume();

    public final void setFirstRunDone(boolean test) {
        this.firstRun = false;
    }

    protected abstract void onAppPaused();

    /**
     * A pending error is shown once and then cleared. pendingException must be non-null whenever a
     * message is pending. A pending action needs currentForm to be set.
     */
    protected void onAppResumed() {
        super.flushPendingData();
        if (this.pendingErrorMessage != null) {
            ErrorReporter.showError(this.pendingErrorMessage, this.pendingException.getMessage());
            setPendingError((String) null, (Exception) null);
        }
        if (this.pendingAction != null) {
            this.currentForm.setPendingUrl(this.pendingAction);
            this.pendingAction = null;
        }
        super.flushPendingData();
        if (AppHost.getInstance() != null) {
            if (!(AppHost.getInstance().getCurrent() == null || AppHost.getInstance().getCurrent().getController() == null || AppHost.getInstance().getCurrent().getController().getRootPanel() == null)) {
                AppHost.getInstance().getCurrent().getController().getRootPanel().invalidate();
            }
            MainWindow.getInstance().refreshAll();
            AppHost.getInstance().processPending();
        }
    }

    public String getHomeUrlText() {
        return null;
    }

    public String getAltUrl() {
        return null;
    }

    /**
     * True only after performAction has ensured languages and the activity is alive.
     */
    public final boolean isStartupReady() {
        return isActivityAlive() && this.ready;
    }

    /**
     * Both counters default to 1 when the language code is "En", otherwise 0. This needs
     * resourceLoader and preferences loaded.
     */
    public final void loadCounters() {
        byte english = resourceLoader.code.equals("En") ? 1 : (byte) 0;
        englishFlagA = this.preferences.getInteger(this.resourceKeys[117], english != 0 ? new Integer(1) : new Integer(0)).intValue();
        englishFlagB = this.preferences.getInteger(this.resourceKeys[118], english != 0 ? new Integer(1) : new Integer(0)).intValue();
        // Key 117 is the hour format (0 24 hours, 1 12 hours), key 118 the date order (0 day
        // first, otherwise month or year first); DateTime formats by them.
        timeFormat = englishFlagA;
        dateOrder = englishFlagB;
    }

    /** The hour format and date order DateTime uses, as loadCounters last read them. */
    public static int timeFormat = 0;
    public static int dateOrder = 0;

    /**
     * Synchronized together with setRunning2, so a thread reading the flag sees the latest write.
     */
    public final synchronized boolean isRunning() {
        return this.running;
    }

    /**
     * Kinds of content shareContent sends, besides 0 (plain text in slot 0).
     */
    public static final int SHARE_FILE = 1;
    public static final int SHARE_TEXT = 2;
    public static final int SHARE_EMAIL = 3;
    /**
     * Slots of a mail handed to sendEmail: 0 holds the recipient array, then the body, the
     * subject and the attachment (laid out like a shared file).
     */
    public static final int MAIL_FIELD_COUNT = 4;
    public static final int TEXT_INDEX = 1;
    public static final int SUBJECT_INDEX = 2;
    public static final int ATTACHMENT_INDEX = 3;

    /** The mail slots under the names the share menu fills them by. */
    public static final int argCount = MAIL_FIELD_COUNT;
    public static final int slotText = TEXT_INDEX;
    public static final int slotSource = SUBJECT_INDEX;
    public static final int slotArgs = ATTACHMENT_INDEX;

    /** Default of preference key 69 (the list and layer size choice): the middle size. */
    public static final Integer DEFAULT_LIST_INDEX = oneValue;

    private static boolean highlightOn = true;
    private boolean primaryOption;
    private boolean secondaryOption;

    /** The display: screen size, input mode, layout switches. */
    public final Config getDisplayManager() {
        return Config.getInstance();
    }

    /** The screen entries, as the code that looks states up by id calls them. */
    public final DisplayableCache getStateStack() {
        return this.displayListener;
    }

    public final DisplayableCache getDisplayStack() {
        return this.displayListener;
    }

    public final DisplayableCache getDialogRegistry() {
        return this.displayListener;
    }

    /** Theme used until the user picks one (preference keys 162 and 165). */
    public final Integer getDefaultTheme() {
        return ThemeConfig.themeDefault;
    }

    /** Style revision used until one is stored (preference key 163). */
    public final Integer getDefaultRevision() {
        return oneValue;
    }

    /** The default notification sound, stored under the sound keys (116, 158) on a reset. */
    public final String getDefaultLabel() {
        return android.provider.Settings.System.DEFAULT_NOTIFICATION_URI.toString();
    }

    /** The sound's title for a stored sound location ("*" when it cannot be resolved). */
    public final String lookupLabel(String location) {
        return getRingtoneTitleOf(location);
    }

    /** Default storage location for captured media of the given kind (0 image, 1 audio, 2 video). */
    public final String getDefaultText(int mediaType) {
        return getMediaDirectory(mediaType);
    }

    /** The same default folder, under the name the media list asks for it by. */
    public final String getResourceValue(int mediaType) {
        return getMediaDirectory(mediaType);
    }

    /**
     * Whether files can be read and written: the file access (the current form that lists and
     * opens files) is set up. The saved-texts list offers its save command only then.
     */
    public static boolean isStorageAvailable() {
        return instance != null && instance.getCurrentForm() != null;
    }

    /** Whether the device can send multimedia messages (it has telephony), for sharing by MMS. */
    public static boolean hasMultimedia() {
        return BaseApplication.getInstance() != null
                && BaseApplication.getInstance().getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * The text on the device's clipboard, which a chat can send as a message as it is; null when
     * the clipboard holds no text.
     */
    public static String getSignature() {
        Object text = Config.getInstance() != null ? Config.getInstance().getValue() : null;
        return text instanceof String ? (String) text : null;
    }

    /**
     * The text plugin (the translator app, reached through the screen's activity), offered on
     * text fields and on the chat history; null while no screen is up.
     */
    public static TranslateLauncher getPlugin() {
        BaseActivity activity = ActivityHolder.getActivity();
        return activity instanceof TorActivity ? ((TorActivity) activity).getSettings() : null;
    }

    /** The encodings offered for captured media of the given kind, separated by spaces. */
    public final String getSavedList(int mediaType) {
        return getMimeTypes(mediaType);
    }

    /** Switches the theme sets while it applies; the controller keeps them for its screens. */
    public final void setPrimaryOption(boolean on) {
        this.primaryOption = on;
    }

    public final void setSecondaryOption(boolean on) {
        this.secondaryOption = on;
    }

    public final boolean isPrimaryOption() {
        return this.primaryOption;
    }

    public final boolean isSecondaryOption() {
        return this.secondaryOption;
    }

    /** Whether focused items are drawn highlighted, as the theme last set it. */
    public static void applyHighlight(boolean on) {
        highlightOn = on;
    }

    public static boolean isHighlightOn() {
        return highlightOn;
    }

    /** The simple layout leaves out the extra field commands. */
    public final boolean isSimpleMode() {
        return Config.simpleLayout;
    }

    /** Advanced settings are offered in the menu in debug mode only. */
    public final boolean isAdvancedMode() {
        return isDebugMode();
    }

    /** Sounds on or off (preference key 4), saved at once. */
    public final boolean isSoundOn() {
        return musicOn;
    }

    public final void setSoundOn(boolean on) {
        musicOn = on;
        this.preferences.put(this.resourceKeys[4], on ? booleanTrue : booleanFalse);
        this.preferences.save(true);
    }

    /**
     * The Exit command: with confirm, the quit procedure of runUpdateCheck asks first (key 177
     * decides between quitting, hiding and asking); without it the app saves and ends.
     */
    public final void requestExit(boolean confirm) {
        if (confirm) {
            // Key 177 decides (not forced): the quit prompt, the background or the exit. The
            // prompt waits for its answer, so it is asked off the event thread.
            Runnable check = new Runnable() {
                public void run() {
                    runUpdateCheck(false, true, false);
                }
            };
            if (Config.getInstance().isEventThread()) {
                new Thread(check, "quit").start();
            } else {
                check.run();
            }
        } else {
            reinitialize(false, true);
        }
    }

    /**
     * The Bring to front command: with true the app's main activity comes over the other apps;
     * false sends it to the background (as Hide does).
     */
    public final void setForeground(boolean front) {
        if (front) {
            android.content.Intent intent = new android.content.Intent(getContext(), BaseApplication.getInstance().getMainClass());
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            getContext().startActivity(intent);
        } else {
            moveToBackground();
        }
    }

    /** The Hide command: the app goes to the background and keeps running. */
    public final void requestHide(boolean hide) {
        if (hide) {
            moveToBackground();
        }
    }

    /** Text shared into the app from another one: the pending action offered on resume. */
    public final void handleMessage(String text) {
        setPendingCommand(text);
    }

    /** Media shared into the app from another one: the pending item (slot 2 its MIME type). */
    public final void handleData(String mimeType, byte[] data) {
        storeIcon(mimeType, data);
    }

    /** Makes the media helper ready before a media screen is built. */
    public final void prepare() {
        getMenuModel();
    }

    /** Whether the platform can share content of the given kind (0 text, SHARE_*). */
    public final boolean hasFeature(int shareType) {
        return shareType >= 0 && shareType <= SHARE_EMAIL;
    }

    /** Hands a filled mail (MAIL_FIELD_COUNT slots) to the platform's mail app. */
    public final void dispatchParams(Object[] mail) {
        sendEmail(mail);
    }

    /** Shares content of the given kind through the platform's chooser. */
    public final void sendPayload(int shareType, Object[] data) {
        shareContent(shareType, data);
    }

    /**
     * The location settings changed while logged in: the user is told so (13004); the session
     * stays open.
     */
    public final void applyCallback(Task task) {
        handleEvent(task);
    }

    /** The preference keys under the name the IM account code reads them by. */
    public final String[] keys;

    /**
     * An account event shown as a notification: message (replaced by string id when id is not
     * -1) under title, on the account's notification channel. Only the highlight follows
     * background.
     */
    public final void addNotification(String title, short id, String message, int kind, boolean background, int notificationId) {
        showErrorAlert(message, id, title, notificationId, false, background);
    }

    /**
     * As addNotification, but reports whether a notification was shown, so the caller can fall
     * back to an in-app alert.
     */
    public final boolean tryNotify(String title, short id, String message, int kind, boolean allowSound, boolean allowHighlight, int notificationId) {
        return showErrorAlert(message, id, title, notificationId, allowSound, allowHighlight);
    }

    /** The app is on screen. */
    public final boolean isVisible() {
        return isInForeground();
    }

    /** Connection state changes go to the given callback (null stops them). */
    public static void setConnectionCallback(ConnectionCallback2 callback) {
        AppHelper.postEvent(callback);
    }

    /** The Orbot proxy the account can connect through: installed, running, started. */
    public static boolean isSecureSupported() {
        return AppHelper.isTorInstalled();
    }

    public static boolean isSecureReady() {
        return AppHelper.isReady();
    }

    public static void installSecure() {
        AppHelper.startTorActivity();
    }

    // The other modules a chat's attach menu can take an item from (TransferPanel); each entry is
    // offered only while its module exists. This build carries only the messaging module, which
    // the menu reaches through its own entry, so these are all absent here.

    /** The micro-blogging module, whose posts can be attached (EmtlManager's fifth tab module). */
    public final ChatView getActiveChannel() {
        return EmtlManager.getInstance().getFifthTabPanel();
    }

    /** The mail module, whose mails can be attached (EmtlManager's mail service). */
    public final ChatView getPrimaryChannel() {
        return EmtlManager.getInstance().getMailService();
    }

    /** The sixth module, whose items can be attached (EmtlManager's other service). */
    public final ChatView getSecondaryChannel() {
        return EmtlManager.getInstance().getOtherService();
    }

    /** The last info text the modules hand over for attaching (EmtlManager's); none here. */
    public static String getLastInfo() {
        return EmtlManager.getInstance().getNullString();
    }

    /**
     * The running background service, or null before the platform has started it.
     */
    public static AppService getService() {
        return AppService.getInstance();
    }

    /**
     * The context that notifications and their intents are built with: the running service.
     */
    public static AppService getContext() {
        return AppService.getInstance();
    }

    /**
     * Confirms a touch on a link by vibrating for duration ms (the look and feel's touch feedback,
     * see BorderPainter.getDefaultValue); 0 or less gives none. A device without a vibrator, or
     * one that refuses, is only logged.
     */
    public static void setPreferencesKey(int duration) {
        if (duration <= 0) {
            return;
        }
        try {
            android.os.Vibrator vibrator = (android.os.Vibrator) BaseApplication.getInstance()
                    .getSystemService(android.content.Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate((long) duration);
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * The events posted while the controller's startup runs (see AppService), or null when none
     * runs. They wait for the startup to end, so they find the screens and stores it builds, as a
     * MIDlet's serial calls ran after its start.
     */
    private static java.util.Vector heldEvents;

    /**
     * Runs the event (a PendingEvent, a NavigationTask) later on the event thread.
     */
    public static void postEvent(Runnable event) {
        synchronized (AppContext.class) {
            if (heldEvents != null) {
                heldEvents.addElement(event);
                return;
            }
        }
        Config.getInstance().post(event);
    }

    /** From now on posted events wait for releaseEvents (the startup begins). */
    static synchronized void holdEvents() {
        heldEvents = new java.util.Vector();
    }

    /** The startup ended: the held events are posted in their order. */
    static synchronized void releaseEvents() {
        java.util.Vector held = heldEvents;
        heldEvents = null;
        for (int i = 0; i < held.size(); i++) {
            Config.getInstance().post((Runnable) held.elementAt(i));
        }
    }

    /** The same, under the name the XMPP tasks post their screen events by. */
    public static void post(Runnable event) {
        postEvent(event);
    }

    /**
     * Defaults behind the preference store, for keys that were never stored. This build carries
     * the messaging module, so its switch is on; other keys have none and fall back to the default
     * each caller passes.
     */
    public Object getDefaultValue(String name) {
        if (EmtlManager.EMTL_XMPP_NAME.equals(name)) {
            return booleanTrue;
        }
        return null;
    }

    /**
     * The activity's visibility as the platform reports it.
     */
    public final void setInForeground(boolean state) {
        this.inForeground = state;
    }

    /**
     * The application came to the foreground: the current screen is laid out and painted again
     * on the display attached to the activity.
     */
    public final void updateDisplay() {
        Config.attach(ActivityHolder.getActivity());
        refreshAfterStartup();
        Config.getInstance().repaintNow();
    }

    /**
     * Marks the controller as stopping (true) or running (false). Input is dropped while it stops.
     */
    public final void setShuttingDown(boolean shuttingDown) {
        setRunning2(!shuttingDown);
    }

    /**
     * Ends the application: the activity is closed, the service stopped and the process ended.
     */
    public final void finishApp() {
        BaseApplication.getInstance().finishApplication(true);
    }

    /**
     * A descriptor attribute of the installed application. MIDlet-Version is the package's
     * version name; any other name is looked up in the application's manifest meta-data. Null
     * when there is no such value.
     */
    public final String getAttribute(String name) throws Exception {
        BaseApplication application = BaseApplication.getInstance();
        if ("MIDlet-Version".equals(name)) {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        }
        android.content.pm.ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
        return info.metaData != null ? info.metaData.getString(name) : null;
    }

    /**
     * A small screen (the shorter side under 480 pixels) gets the compact style by default
     * (preference 178).
     */
    public static boolean isCompactDevice() {
        return Config.getInstance().getScreenSize() < 480;
    }

    /**
     * Any screen that is not a compact one.
     */
    public static boolean isStandardDevice() {
        return !isCompactDevice();
    }

    /**
     * The build the About screen names: the version the build was made from (setVendorUrl).
     */
    public final String getBuildId() {
        return this.vendorUrl;
    }

    /**
     * Contacts on this platform come through the activity's contact picker; null while no
     * activity is up.
     */
    public final ContactPicker getPimSupport() {
        BaseActivity activity = ActivityHolder.getActivity();
        return activity instanceof TorActivity ? ((TorActivity) activity).getContactHandler() : null;
    }

    /**
     * Bluetooth transfers are not part of this platform's build.
     */
    public final Object getBluetoothSupport() {
        return null;
    }

    /**
     * Wireless messaging (SMS) is not part of this platform's build.
     */
    public final Object getMessagingSupport() {
        return null;
    }

    /**
     * Called when the activity is re-created over a running controller.
     */
    public abstract void onReset();

    /**
     * A task of the messaging module ended.
     */
    public abstract void handleEvent(Task task);

    /**
     * Leaves the screen the user is on for the main tabs.
     */
    public abstract void navigateBack();

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased and never checked. The RuntimeException return type lets callers
        // write "throw rethrow(...)" so the compiler sees control end there.
        throw (T) thrown;
    }
}
