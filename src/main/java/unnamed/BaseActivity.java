package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the app's one activity. It registers itself with ActivityHolder before the subclass
 * starts the application, shows the DisplayView as its whole content, and hands a finished
 * activity's resources back through releaseResources. As the display's screen handler it lays the
 * screen out again after a size change.
 */
public abstract class BaseActivity extends Activity implements ScreenHandler {
    /** Set by BaseApplication.finishApplication once the app is closing; input is dropped. */
    public static boolean finishing = false;
    /** Preference 123 as the controller read it at startup (AppHelper.setServiceState). */
    public static int serviceState = 0;
    /** Set through AppHelper.setRunning. */
    public static boolean running = false;
    private DisplayView displayView;

    protected BaseActivity() {
        super();
    }

    /**
     * The view is in place before the subclass starts the application, so the display can attach
     * to it.
     */
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // A new activity shows the app again (the process may outlive a finished one).
        finishing = false;
        ActivityHolder.setActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.displayView = new DisplayView(this);
        setContentView(this.displayView);
        this.displayView.requestFocus();
    }

    public final DisplayView getDisplayView() {
        return this.displayView;
    }

    /**
     * Called by the display after its size changed.
     */
    @Override
    public final void onScreenChanged(int width, int height) {
        handleStartup();
        if (this.displayView != null) {
            this.displayView.invalidate();
        }
    }

    /**
     * Lays the current screen out again once the controller exists.
     */
    public abstract void handleStartup();

    /**
     * Ends the whole application, not only this activity.
     */
    public abstract void finishAll();

    /**
     * Drops the progress shown in the title area while a link opens.
     */
    public final void hideProgress() {
        setProgressBarIndeterminateVisibility(false);
    }

    /**
     * The activity no longer shows the app: the holder and the display let go of it.
     */
    protected void releaseResources() {
        if (ActivityHolder.getActivity() == this) {
            ActivityHolder.setActivity((BaseActivity) null);
            Config.attach((BaseActivity) null);
        }
        this.displayView = null;
    }

    /**
     * A finishing activity releases its resources; one destroyed for a configuration change
     * keeps the application as it is.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            releaseResources();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.displayView != null) {
            this.displayView.invalidate();
        }
    }
}
