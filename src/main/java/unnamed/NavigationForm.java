/*
 * Runs one screen change from one navigation state to another. begin stores the states and the
 * animate flag and makes the from state the listener of the download handler. execute starts the
 * handler's task state on the shared manager. onExecute marks the app as not running, shows
 * message 1067 and moves the entry through ObjectAccess.moveEntry. If that fails, it marks the app
 * running again, logs the error and rethrows it.
 */
package unnamed;

public final class NavigationForm extends Task {
    private NavigationState from;
    private NavigationState to;
    private boolean animate;
    private DownloadHandler layout = new DownloadHandler();

    /**
     * The handler is set up once here, and every navigation through this task reuses it.
     */
    public NavigationForm() {
        super((short)0, true);
        this.layout.disableProgress(false);
        this.layout.getTaskState().setBounds((short)-1, (short)-1, (short)-1, (short)-1, false);
        this.layout.getTaskState().setVisible(true);
    }

    public final void begin(NavigationState from, NavigationState to, boolean animate) {
        // Off the event thread (the startup's screen changes), a navigation waits for the one
        // before it to end: that run's end drops the task state the next one reads.
        Thread previous = super.getThread();
        // The wait is skipped on the event thread and when the previous run is the calling thread,
        // since joining there could not return.
        if (previous != null && previous != Thread.currentThread() && !Config.getInstance().isEventThread()) {
            try {
                previous.join();
            } catch (InterruptedException e) {
                // The interrupt flag is restored and begin goes on without waiting further.
                Thread.currentThread().interrupt();
            }
        }
        this.from = from;
        this.to = to;
        this.animate = animate;
        this.layout.setListener(this.from);
    }

    @Override
    public final void onExecute() {
        try {
            MidletApp.getInstance().setRunning2(false);
            super.getState().setMessage(ResourceManager.lookupString((short)1067));
            this.layout.getTaskState().notifyEvent(0, null, null);
            super.getState().setMode((short)2);
            ObjectAccess.moveEntry(this.from, this.to, this, this.layout, this.animate);
        } catch (RuntimeException e) {
            MidletApp.getInstance().setRunning2(true);
            MidletApp.logError(e);
            throw e;
        } catch (Exception e) {
            MidletApp.getInstance().setRunning2(true);
            MidletApp.logError(e);
            throw e;
        } finally {
            // Cleared however the run ends, so begin must supply both states again before the next
            // run.
            this.from = null;
            this.to = null;
        }
    }

    public final void execute() {
        ObjectAccess.manager.setRunner(null);
        ObjectAccess.manager.start(this.layout.getTaskState(), false);
    }
}
