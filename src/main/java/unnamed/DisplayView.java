package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

/**
 * The one Android view of the app. It paints the current screen through the toolkit's Canvas:
 * the startup splash while the controller has one, otherwise the window registered with Config
 * (the main window with the current screen in it), then every dialog or popup shown over it. Keys
 * and touches go to the top one as MIDP key codes and pointer positions.
 */
public final class DisplayView extends View {
    private PanelConfig sizedRoot;
    private int sizedWidth;
    private int sizedHeight;

    public DisplayView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * The screen under the dialogs: the splash during startup; then the form shown last on the
     * whole screen (PanelConfig.current, when it is not a dialog), else the window registered with
     * Config. Null before the controller has built any.
     */
    private PanelConfig getRoot() {
        MidletApp controller = MidletApp.getInstance();
        if (controller != null && controller.getSplashForm() != null) {
            return controller.getSplashForm();
        }
        PanelConfig shown = PanelConfig.current;
        if (shown != null && !Config.getInstance().getLayers().contains(shown)) {
            return shown;
        }
        ErrorHandler window = Config.getInstance().getWindow();
        return window instanceof PanelConfig ? (PanelConfig) window : null;
    }

    /**
     * The layer that takes input: the last dialog shown, else the root.
     */
    private PanelConfig getTarget() {
        Vector layers = Config.getInstance().getLayers();
        if (layers.size() > 0) {
            return (PanelConfig) layers.lastElement();
        }
        return getRoot();
    }

    /**
     * Screens take the whole view. A screen is laid out again when it is new here or the view
     * changed size.
     */
    private void fit(PanelConfig screen, int width, int height) {
        if (screen != this.sizedRoot || width != this.sizedWidth || height != this.sizedHeight) {
            screen.setFormBounds(0, 0, width, height);
            this.sizedRoot = screen;
            this.sizedWidth = width;
            this.sizedHeight = height;
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        Config.getInstance().setSize(width, height);
    }

    @Override
    protected void onDraw(android.graphics.Canvas target) {
        RepaintQueue.painted();
        int width = getWidth();
        int height = getHeight();
        PanelConfig root = getRoot();
        if (root == null) {
            target.drawColor(0xff000000);
            return;
        }
        try {
            fit(root, width, height);
            root.paintComponent(new Canvas(target, width, height));
            Vector layers = Config.getInstance().getLayers();
            for (int i = 0; i < layers.size(); i++) {
                PanelConfig layer = (PanelConfig) layers.elementAt(i);
                // A dialog lays itself out inside the screen; it is painted where it placed itself.
                layer.paintComponent(new Canvas(target, width, height));
            }
        } catch (Throwable t) {
            MidletApp.logError(t);
        }
    }

    /**
     * Android key codes as MIDP key codes: the directions and centre as -1 up, -2 down, -3 left,
     * -4 right and -5 fire, menu as the left soft key (-6), back as the right soft key (-7), delete
     * as clear (-8), and other keys as the character they type. 0 for keys the platform keeps.
     */
    static int toKeyCode(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return Config.KEY_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return Config.KEY_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return Config.KEY_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return Config.KEY_RIGHT;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return Config.KEY_FIRE;
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SOFT_LEFT:
                return Config.KEY_SOFT_LEFT;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_SOFT_RIGHT:
                return Config.KEY_SOFT_RIGHT;
            case KeyEvent.KEYCODE_DEL:
                return Config.KEY_CLEAR;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_POWER:
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_ENDCALL:
                return 0;
            default:
                return event != null ? event.getUnicodeChar() : 0;
        }
    }

    /**
     * A first press goes to onKeyDown, a held key repeats through onKey.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int code = toKeyCode(keyCode, event);
        PanelConfig screen = getTarget();
        if (code == 0 || screen == null || BaseActivity.finishing) {
            return super.onKeyDown(keyCode, event);
        }
        if (event.getRepeatCount() == 0) {
            screen.onKeyDown(code);
        } else {
            screen.onKey(code);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int code = toKeyCode(keyCode, event);
        PanelConfig screen = getTarget();
        if (code == 0 || screen == null || BaseActivity.finishing) {
            return super.onKeyUp(keyCode, event);
        }
        screen.onKeyUp(code);
        return true;
    }

    /**
     * Touches arrive as pointer press, drag and release at view coordinates.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PanelConfig screen = getTarget();
        if (screen == null || BaseActivity.finishing) {
            return super.onTouchEvent(event);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                screen.onPointerPressed(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                screen.onPointerDragged(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                screen.onPointerReleased(x, y);
                break;
            default:
                break;
        }
        return true;
    }
}
