package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service base. Its first start runs the controller's startup (performAction through
 * execute), then DelayedEnable brings the application to the foreground with the ongoing
 * notification. AppContext.getService() and AppContext.getContext() return the running instance.
 */
public abstract class AppService extends Service {
    private static AppService instance;
    private boolean started;

    public AppService() {
        super();
        this.started = false;
    }

    /**
     * Null until the platform has created the service.
     */
    public static AppService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Only the first start runs the controller. Its startup runs on a thread of its own, as a
     * MIDlet's start did, so the display keeps painting the splash and its progress meanwhile and
     * startup dialogs can wait for the user; the application then enters the foreground. Later
     * starts, such as a restart of the sticky service, leave the running controller alone.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String message = "onStartCommand:" + startId;
        if (!this.started) {
            this.started = true;
            final MidletApp controller = BaseApplication.getInstance().getController();
            final DelayedEnable foreground = new DelayedEnable(this);
            // Position fixes for the map and location jobs come from the device's location service.
            controller.setCommandListener(new SessionManager());
            AppContext.holdEvents();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        controller.execute();
                    } finally {
                        AppContext.releaseEvents();
                    }
                    foreground.run();
                }
            }, "startup").start();
        }
        // 1 is START_STICKY.
        return 1;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The foreground notification goes with the service.
     */
    @Override
    public void onDestroy() {
        stopForeground(true);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
