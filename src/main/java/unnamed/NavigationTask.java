/*
 * A runnable that asks the source state to move to the target with the given task. If that throws,
 * it marks the app running again and shows an error tagged Navigation.
 */
package unnamed;

final class NavigationTask implements Runnable {
    private NavigationState source;
    private NavigationState target;
    private Task form;
    private DownloadHandler panel;
    private boolean modal;

    NavigationTask(NavigationState source, NavigationState target, Task form, DownloadHandler panel, boolean modal) {
        this.source = source;
        this.target = target;
        this.form = form;
        this.panel = panel;
        this.modal = modal;
    }

    @Override
    public final void run() {
        try {
            this.source.transitionTo(this.target, this.form, false);
        } catch (Exception e) {
            MidletApp.getInstance().setRunning2(true);
            AlertDialog.showError(e, "Navigation");
        }
    }
}
