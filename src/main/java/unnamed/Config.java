package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The display the toolkit paints on: the bridge from the controller to the activity that hosts
 * the one DisplayView. It knows the screen size, maps MIDP key codes to game actions, runs work
 * on the event thread (Android's main thread), reads the app's bundled resources from the assets
 * and reaches the clipboard. Also the controller's screen manager (AppContext.getScreenManager).
 * attach must have run before anything paints; until then the size is 0 by 0.
 */
public class Config {
    /** MIDP key codes DisplayView sends for the navigation keys and the soft keys. */
    public static final int KEY_UP = -1;
    public static final int KEY_DOWN = -2;
    public static final int KEY_LEFT = -3;
    public static final int KEY_RIGHT = -4;
    public static final int KEY_FIRE = -5;
    public static final int KEY_SOFT_LEFT = -6;
    public static final int KEY_SOFT_RIGHT = -7;
    public static final int KEY_CLEAR = -8;
    /** Key codes of keys the platform keeps for itself, such as volume and camera. */
    public static final int KEY_SYSTEM_BASE = -100;
    /** getKeyType of a key the platform keeps; its release is not passed to the screen. */
    public static final int KEY_TYPE_SYSTEM = 8;
    public static final int KEY_TYPE_GAME = 1;
    public static final int KEY_TYPE_SOFT = 2;
    public static final int KEY_TYPE_CHAR = 0;

    /**
     * Command layouts reported by getMode: 1 soft keys, 2 touch menu, 3 button bar at the
     * bottom.
     */
    public static final int MODE_SOFT_KEYS = 1;
    public static final int MODE_TOUCH_MENU = 2;

    /** Drawing switches read by StyleBorder, MenuPanel and ComboPanel. */
    public static Boolean defaultFlag = new Boolean(true);
    public static boolean paintBorders = true;
    public static boolean menuBorders = true;
    public static boolean flatMenuBorders = true;
    public static int menuBorderColor = 0x808080;
    public static int menuBorderSize = 1;
    public static int focusedMenuBorderColor = 0x3C78C8;
    public static int focusedMenuBorderSize = 2;
    public static boolean formButtons = false;
    public static boolean screenButtons = false;
    public static boolean simpleLayout = false;
    public static boolean statusBarEnabled = true;
    public static boolean statusAlwaysShown = false;

    private static Config instance;
    private BaseActivity activity;
    private Handler handler;
    private ScreenHandler screenHandler;
    private int updateLevel;
    private int width;
    private int height;
    private Object clipboardValue;
    private ErrorHandler window;
    private Vector layers;
    private int cacheKey;

    private Config() {
        this.updateLevel = 50;
        this.layers = new Vector();
        this.cacheKey = 0;
    }

    /**
     * Created on first use, so the controller's DeviceProfile-era callers and the activity share
     * one display.
     */
    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    /**
     * The controller's startup asks for its screen manager here.
     */
    public static Config detect() {
        return getInstance();
    }

    /**
     * Gives a list row's style the menu highlight: its foreground (the colour borders are drawn
     * in) becomes the focused menu border colour when focused, the plain one otherwise, and with
     * transparent its background goes fully transparent.
     */
    /** applyStyle under the name the chat list's combo box uses for its insets style. */
    public static void applyInsets(Style style, boolean focused, boolean transparent) {
        applyStyle(style, focused, transparent);
    }

    public static void applyStyle(Style style, boolean focused, boolean transparent) {
        style.setFgColor(focused ? focusedMenuBorderColor : menuBorderColor);
        if (transparent) {
            style.setBgTransparency(0);
        }
    }

    /**
     * Drops cached background images and, when screens is set, the current screen size so the
     * next layout measures again. Called when the application restarts its controller.
     */
    public static void reset(boolean screens, boolean images) {
        if (images) {
            CacheHolder.cache = null;
        }
        if (screens && instance != null) {
            instance.width = 0;
            instance.height = 0;
        }
    }

    /**
     * Binds the display to the activity that hosts the DisplayView. The activity becomes the
     * screen handler, so a size change relays out the current screen.
     */
    public static void attach(BaseActivity activity) {
        Config config = getInstance();
        config.activity = activity;
        if (config.handler == null) {
            config.handler = new Handler(Looper.getMainLooper());
        }
        config.screenHandler = activity;
        if (activity != null) {
            View view = activity.getDisplayView();
            if (view != null && view.getWidth() > 0) {
                config.width = view.getWidth();
                config.height = view.getHeight();
            }
        }
    }

    /**
     * Called by DisplayView when its size changes. The screen handler is told only when the size
     * really changed.
     */
    public final void setSize(int width, int height) {
        boolean changed = width != this.width || height != this.height;
        this.width = width;
        this.height = height;
        if (changed && this.screenHandler != null) {
            this.screenHandler.onScreenChanged(width, height);
        }
    }

    /**
     * Null drops the handler; size changes then keep the current layout.
     */
    public final void setHandler(ScreenHandler handler) {
        this.screenHandler = handler;
    }

    /**
     * Milliseconds between two repaints the toolkit asks for. Values below 1 count as 1.
     */
    public final void setUpdateLevel(int level) {
        this.updateLevel = level < 1 ? 1 : level;
    }

    public final int getUpdateLevel() {
        return this.updateLevel;
    }

    /**
     * Width falls back to the activity's display metrics until the view has been measured.
     */
    public final int getWidth() {
        if (this.width <= 0 && this.activity != null) {
            return this.activity.getResources().getDisplayMetrics().widthPixels;
        }
        return this.width;
    }

    public final int getHeight() {
        if (this.height <= 0 && this.activity != null) {
            return this.activity.getResources().getDisplayMetrics().heightPixels;
        }
        return this.height;
    }

    /**
     * The shorter side, which is what the theme sizes are scaled by: 720 on a 720 by 1280
     * screen.
     */
    public final int getScreenSize() {
        return Math.min(getWidth(), getHeight());
    }

    /**
     * Touch devices get the touch menu; others keep the soft keys.
     */
    public final int getMode() {
        return isTouchDevice() ? MODE_TOUCH_MENU : MODE_SOFT_KEYS;
    }

    public final boolean isTouchDevice() {
        if (this.activity == null) {
            return true;
        }
        return this.activity.getResources().getConfiguration().touchscreen != android.content.res.Configuration.TOUCHSCREEN_NOTOUCH;
    }

    /** The command layout (getMode) under the name the theme reads it by. */
    public final int getInputMode() {
        return getMode();
    }

    public final boolean isTouchEnabled() {
        return isTouchDevice();
    }

    private boolean largeLayout;
    private boolean extendedMode;
    private int tabLimit = 3;

    /** Layout switches the theme sets: large (tablet) layout, its extended mode, tabs shown at once. */
    public final void setLargeLayout(boolean large) {
        this.largeLayout = large;
    }

    public final boolean isLargeLayout() {
        return this.largeLayout;
    }

    public final void setExtendedMode(boolean extended) {
        this.extendedMode = extended;
    }

    public final boolean isExtendedMode() {
        return this.extendedMode;
    }

    public final void setTabLimit(int limit) {
        this.tabLimit = limit;
    }

    public final int getTabLimit() {
        return this.tabLimit;
    }

    /**
     * MIDP game actions: 1 up, 6 down, 2 left, 5 right, 8 fire, from the navigation key codes; a
     * digit is the character it types on the device's keyboard. Any other key gives 0.
     */
    /** getGameAction under the name the list screens' key handling uses. */
    public final int getAction(int keyCode) {
        return getGameAction(keyCode);
    }

    public final int getGameAction(int keyCode) {
        switch (keyCode) {
            case KEY_UP:
                return 1;
            case KEY_DOWN:
                return 6;
            case KEY_LEFT:
                return 2;
            case KEY_RIGHT:
                return 5;
            case KEY_FIRE:
                return 8;
            default:
                return 0;
        }
    }

    /**
     * KEY_TYPE_SYSTEM for keys the platform keeps, KEY_TYPE_SOFT for the soft and clear keys,
     * KEY_TYPE_GAME for the navigation keys and KEY_TYPE_CHAR for characters.
     */
    public final int getKeyType(int keyCode) {
        if (keyCode <= KEY_SYSTEM_BASE) {
            return KEY_TYPE_SYSTEM;
        }
        if (keyCode == KEY_SOFT_LEFT || keyCode == KEY_SOFT_RIGHT || keyCode == KEY_CLEAR) {
            return KEY_TYPE_SOFT;
        }
        if (keyCode < 0) {
            return KEY_TYPE_GAME;
        }
        return KEY_TYPE_CHAR;
    }

    /**
     * True on Android's main thread, where DisplayView paints and delivers input.
     */
    public final boolean isEventThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs the work later on the event thread, after the events already queued. As on the
     * phones the code was written for, work that fails is reported and the next events still run.
     */
    public final void post(final Runnable runnable) {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        this.handler.post(new Runnable() {
            public void run() {
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs the work on the event thread and returns when it has run. On the event thread it runs
     * at once.
     */
    public final void runSerially(final Runnable runnable) {
        if (isEventThread()) {
            runnable.run();
            return;
        }
        final Object lock = new Object();
        final boolean[] done = new boolean[1];
        post(new Runnable() {
            public void run() {
                try {
                    runnable.run();
                } finally {
                    synchronized (lock) {
                        done[0] = true;
                        lock.notifyAll();
                    }
                }
            }
        });
        boolean interrupted = false;
        synchronized (lock) {
            while (!done[0]) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    private java.lang.reflect.Method nextEvent;

    /**
     * On the event thread: waits for its next event (input, posted work, a repaint) and runs it. A
     * modal dialog opened on the event thread runs events so until it is closed.
     */
    public final void runNextEvent() {
        android.os.Message event;
        try {
            if (this.nextEvent == null) {
                this.nextEvent = android.os.MessageQueue.class.getDeclaredMethod("next");
                this.nextEvent.setAccessible(true);
            }
            event = (android.os.Message) this.nextEvent.invoke(Looper.myQueue());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (event != null) {
            event.getTarget().dispatchMessage(event);
        }
    }

    /**
     * Asks the DisplayView to paint again within the update interval.
     */
    public final void repaint() {
        if (this.activity != null && this.activity.getDisplayView() != null) {
            this.activity.getDisplayView().postInvalidateDelayed(this.updateLevel);
        }
    }

    /**
     * Asks the DisplayView to paint again as soon as the event thread is free.
     */
    public final void repaintNow() {
        if (this.activity != null && this.activity.getDisplayView() != null) {
            this.activity.getDisplayView().postInvalidate();
        }
    }

    /**
     * Opens a bundled resource. A leading "/" is dropped, and the name is looked up in the app's
     * assets. Returns null when there is no such asset. owner is not read.
     */
    public final InputStream openResource(Class owner, String path) throws IOException {
        String name = path.startsWith("/") ? path.substring(1) : path;
        try {
            return BaseApplication.getInstance().getAssets().open(name);
        } catch (java.io.FileNotFoundException e) {
            return null;
        }
    }

    /**
     * The clipboard's text, or the last value set here when the platform clipboard is out of
     * reach.
     */
    public final Object getValue() {
        try {
            ClipboardManager clipboard = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
                CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
                return text != null ? text.toString() : null;
            }
        } catch (Exception e) {
            MidletApp.logError(e);
        }
        return this.clipboardValue;
    }

    /**
     * Puts the text on the clipboard. Only strings reach the platform clipboard.
     */
    public final void setValue(Object value) {
        this.clipboardValue = value;
        try {
            ClipboardManager clipboard = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && value instanceof String) {
                clipboard.setPrimaryClip(ClipData.newPlainText("", (String) value));
            }
        } catch (Exception e) {
            MidletApp.logError(e);
        }
    }

    /**
     * The main window registers itself here when it is built. DisplayView paints it (once the
     * startup splash is gone) and sends it the input no dialog takes.
     */
    public final void register(ErrorHandler window) {
        this.window = window;
        repaint();
    }

    public final ErrorHandler getWindow() {
        return this.window;
    }

    /**
     * Puts a dialog or popup over the window. The last one shown is on top and gets the input.
     */
    public final synchronized void showLayer(PanelConfig layer) {
        this.layers.removeElement(layer);
        this.layers.addElement(layer);
        repaint();
    }

    public final synchronized void hideLayer(PanelConfig layer) {
        this.layers.removeElement(layer);
        repaint();
    }

    /**
     * The shown layers, bottom first. A copy, so callers may iterate while layers change.
     */
    public final synchronized Vector getLayers() {
        Vector copy = new Vector();
        for (int i = 0; i < this.layers.size(); i++) {
            copy.addElement(this.layers.elementAt(i));
        }
        return copy;
    }

    /**
     * Keeps an image for later paints and returns the key to fetch it with. The store lives in
     * CacheHolder, so a restart drops it.
     */
    public final synchronized Object putCachedObject(Object value) {
        if (CacheHolder.cache == null) {
            CacheHolder.cache = new Hashtable();
        }
        Integer key = new Integer(++this.cacheKey);
        CacheHolder.cache.put(key, value);
        return key;
    }

    /**
     * Null when the key is unknown or the store was dropped since.
     */
    public final synchronized Object getCachedObject(Object key) {
        if (CacheHolder.cache == null || key == null) {
            return null;
        }
        return CacheHolder.cache.get(key);
    }

    /**
     * A status the screen shows (such as the presence) changed: the display paints again.
     */
    public final void notifyChange(int status) {
        repaint();
    }
}
