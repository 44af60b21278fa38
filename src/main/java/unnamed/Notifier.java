package unnamed;

/**
 * The status of a transfer that runs in the background (DropboxClient's uploads): the transfer is
 * run as a one-item BatchTask whose progress and result are reported on the state given to show.
 */
public class Notifier {

    private final BatchTask batch;

    /**
     * runner, when given, runs the batch's thread; null runs it on a thread of its own.
     */
    public Notifier(TaskRunner runner) {
        this.batch = new BatchTask(runner);
    }

    /** The progress state the status is shown on from now on. */
    public final void setProgress(TaskState state) {
        batch.setItem(state);
    }

    /** The transfer the status runs; cancelling the status stops it. */
    public final void setCancelListener(CancelListener transfer) {
        batch.setItem((AbstractTransfer) transfer);
    }

    /** A modal status cannot be cancelled by the user. */
    public final void setModal(boolean modal) {
        batch.setCancelable(!modal);
    }

    /** Told of the transfer's progress, errors and result. */
    public final void setCallback(TaskCallback2 callback) {
        batch.setListener(callback);
    }

    /** Starts the transfer, its progress shown on state (null: nowhere). */
    public final void show(TaskState state, boolean optional) {
        batch.execute(state, optional);
    }

    /** The text the progress shows. */
    public final void setText(String text) {
        batch.setTitle(text);
    }

    /** Stops the transfer if it still runs and lets go of it. */
    public final void close() {
        batch.setCancelled(true);
        batch.reset();
    }
}
