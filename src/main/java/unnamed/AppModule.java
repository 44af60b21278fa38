package unnamed;

/**
 * The messaging module's part in the controller's life: once the controller has started, a later
 * start of the service (performAction on the same controller) brings the running screens back
 * instead of starting again.
 */
public final class AppModule implements StartupCallback {

    public AppModule() {
        super();
    }

    /**
     * The current screen is laid out and painted again, and the ongoing notification is put back.
     */
    @Override
    public final void onRestart() {
        MidletApp.refreshAfterStartup();
        if (MainWindow.getInstance() != null) {
            MainWindow.getInstance().refreshAll();
        }
        new Thread(new DelayedEnable(AppService.getInstance())).start();
    }
}
