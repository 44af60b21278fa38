/*
 * Process-wide application object that owns the MidletApp controller, the NotificationHelper and
 * the ConnectivityReceiver, and exposes itself through getInstance. TorActivity drives it:
 * onCreate calls startApp, which on first creation builds the controller and starts the background
 * service, and otherwise rebuilds the controller from the old one. Pause, resume and destroy map
 * to pauseController, resumeController and shutdownController. finishApplication ends the app
 * unless exitAllowed was cleared, in which case it only resets that flag.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;

public abstract class BaseApplication extends Application {
    private boolean foreground;
    private boolean exitAllowed;
    private MidletApp controller;
    private static BaseApplication instance;
    private ConnectivityReceiver eventBus;
    private NotificationHelper notifier;

    public BaseApplication() {
        super();
        this.exitAllowed = true;
        this.foreground = false;
        // Set in the constructor so getInstance works from then on; before any instance exists,
        // getInstance throws IllegalStateException.
        BaseApplication.instance = this;
        ActivityHolder.setActivity(this);
        ActivityHolder.activityClass = this.getMainClass();
        this.notifier = new NotificationHelper(this);
        this.eventBus = new ConnectivityReceiver();
     }

     public static BaseApplication getInstance() {
         if(BaseApplication.instance == null) {
             throw new IllegalStateException();
         }

         return BaseApplication.instance;
     }

     // Returns true when the controller was created for the first time
     private boolean initController() {
        MidletApp controller = null;
        boolean reset = false;
        try {
            // On later starts a fresh controller is built, takes the old one's state through
            // copyFrom and is told performAction, and the old instance is then dropped.
            if(this.controller == null) {
                this.controller = this.createController();
                reset = true;
            }
            else {
                controller = this.controller;
                this.controller = this.createController();
                this.controller.copyFrom(controller);
                this.controller.performAction();
            }

            return reset;
        }
        catch(Throwable e) {
            throw e;
        }
    }

     /**
      * Resets MidletApp's screens and drops CacheHolder.cache before a restart; any failure is
      * ignored.
      */
     private static void clearStaticState() {
        try {
            MidletApp.resetScreens();
            CacheHolder.cache = null;
            return;
        }
        catch(Throwable ex) {
        }
    }

     public abstract int resolveCode(int code);

     public abstract Class getServiceClass();

     public final void setForeground(boolean flag) {
         this.foreground = flag;
     }

     public abstract Class getMainClass();

     public final void setExitAllowed(boolean flag) {
         this.exitAllowed = flag;
     }

     public abstract MidletApp createController();

     /**
      * With flag true and a live activity, it marks BaseActivity.finishing and finishes that
      * activity. If exit is allowed, it stops the service (errors ignored), cancels all
      * notifications and kills this process. Otherwise it only sets exitAllowed back to true, so
      * one AppHelper.exitApp skips exactly one exit.
      */
     public final void finishApplication(boolean flag) {
         String message = "finishApplication:" + flag;
         if(ActivityHolder.getActivity() != null && flag) {
             BaseActivity.finishing = true;
             ActivityHolder.getActivity().finish();
         }

         if(this.exitAllowed) {
             try {
                 Class serviceClass = this.getServiceClass();
                 String serviceMessage = "stopBackgroundService:" + serviceClass.getName();
                 this.stopService(new Intent(this, serviceClass));
             }
             catch(Exception e) {
             }

             this.notifier.cancelAllNotifications();
             try {
                 android.os.Process.killProcess(android.os.Process.myPid());
                 return;
             }
             catch(Throwable e) {
             }
         }
         else {
             this.exitAllowed = true;
         }
     }

     /**
      * Needs a controller whenever an activity is held; with flag set it also puts the service in
      * the foreground with notification id 100.
      */
     public final void enterForeground(boolean flag) {
         if(ActivityHolder.getActivity() != null) {
             this.controller.updateDisplay();
             if(flag) {
                 AppContext.getService().startForeground(100, this.notifier.createNotification());
             }
         }
     }

     public final boolean isForeground() {
         return this.foreground;
     }

     public final boolean isExitAllowed() {
         return this.exitAllowed;
     }

     public final void startApp() {

         try {
            Class serviceClass;
            boolean restarting = this.controller != null ? true : false;
            // A controller surviving from an earlier start means a restart, so static state is
            // cleared and the thread waits one second before reattaching Config.
            if(restarting) {
                BaseApplication.clearStaticState();
                try {
                    Thread.currentThread();
                    Thread.sleep(1000);
                }
                catch(Exception ex) {
                }
            }

            Config.attach(ActivityHolder.getActivity());
            // initController returns true only on first creation, which starts the background
            // service; a rebuilt controller instead refreshes the display and gets onReset.
            if(this.initController()) {
                serviceClass = this.getServiceClass();
                String serviceName = "startBackgroundService:" + serviceClass.getName();
                this.startService(new Intent(this, serviceClass));
            }
            else {
                this.enterForeground(false);
                this.controller.onReset();
            }

            return;
        }
        catch(Exception e) {
        }
    }

     public final void shutdownController() {
         try {
             if(this.controller != null) {
                 MidletApp.resetSounds();
             }

             return;
         }
         catch(Exception e) {
         }
     }

     /**
      * Acts only once controller startup is done; a null controller throws inside the try and is
      * ignored, as are other exceptions.
      */
     public final void pauseController() {
          try {
             if(this.controller.isStartupDone()) {
                 this.controller.onStatusChanged(false);
             }

             return;
         }
         catch(Exception e) {
         }
     }

     /**
      * As pauseController, except that Errors and other non-Exception throwables propagate.
      */
     public final void resumeController() {
         try {
             if(this.controller.isStartupDone()) {
                 this.controller.onStatusChanged(true);
             }

             return;
         }
         catch(Exception e) {
         }
         catch(Throwable e) {
             throw e;
         }
     }

     public final MidletApp getController() {
         return this.controller;
     }

     public final NotificationHelper getNotifier() {
         return this.notifier;
     }

     public final ConnectivityReceiver getEventBus() {
         return this.eventBus;
     }

     @Override
     public void onCreate() {
         super.onCreate();
         Thread currentThread = Thread.currentThread();
         // 10 is Thread.MAX_PRIORITY, applied to the thread running onCreate.
         currentThread.setPriority(10);
         AppFlags.started = true;
         AppFlags.releaseMode = false;
     }

     @Override
     public void onLowMemory() {
         super.onLowMemory();
     }

     @Override
     public void onTerminate() {
         super.onTerminate();
     }
}
