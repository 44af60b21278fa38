package unnamed;

/**
 * Runs a list of transfers one after another on this task's state, reporting progress, per-item
 * errors and a final result to the listeners; transfers must be set with setItem before onExecute
 * runs.
 */
public final class BatchTask extends Task {

    private String title;

    private AbstractTransfer[] transfers;

    private String message;
    private int progress;
    private TaskCallback2 listener;
    private TaskCallback2 errorListener;
    private boolean showSizeDetail = true; // display size
    private int itemIndex = 0;
    private boolean showCounter = true;
    private boolean started = false;
    private boolean cleanupOnExit = false;
    private boolean finished = false;
    private boolean aborted = false;

    public final void clearStatus(int status) {

        if (super.getState() != null)
            super.getState().setFirstState((LongRange) null);

    }

    /**
     * The message carries a counter, e.g. title "Copy" with 2 of 5 gives "Copy [2/5]"; the bar is
     * set from the stored progress field, not from done or total.
     */
    public final void setProgress(int done, int total) {

        if (super.getState() != null) {

            // update message
            if (this.showCounter)
                super.getState().setText(title + " ["
                    + done + "/" + total + "]");
            else super.getState().setText(title);

            // update progress
            super.getState().setProgress(progress);
        }

    }

    public final void setBytesDone(long bytes) {

        if (super.getState() != null) {

            // Reports progress in steps of 1024 bytes, e.g. 5120 bytes gives 5.
            super.getState().setProgress((int) bytes / 1024);

        }

    }

    /**
     * Builds the status line as the label followed by an optional bracketed size. With no label,
     * done 2048 and total 4096 gives "[2/4 Ko]"; with label "Upload" and the same total it gives
     * "Upload [4 Ko]"; total 2000 and done 500 gives "[500/2000 Bytes]".
     */
    public final void setProgressText(long done, long total, String label) {

        if (super.getState() != null) {

            // compute progress text
            String text = "";
            String sizeText = "";
            if (label != null)
                text += label;
            int divisor = 1;
            // Totals of 3000 or more are shown in units of 1024, anything smaller in bytes.
            if (total >= (3000L))
                divisor = 1024;
            if (total != 0 && showSizeDetail) {
                if (label == null) {
                    if (divisor == 1024)
                        sizeText = done / (1024L) + "/" + (total / (1024L)) + " Ko";
                    else sizeText = done + "/" + total + " Bytes";
                } else {
                    if (divisor == 1024)
                        sizeText = total / (1024L) + " Ko";
                    else sizeText = total + " Bytes";
                }
            } else {
                // With no total, or size detail hidden, only the done count is shown, and only
                // when there is no label.
                if (done != 0 && label == null)
                    if (divisor == 1024)
                        sizeText = done / divisor + " Ko";
                    else sizeText = done / divisor + " Bytes";
            }

            // append size
            if (sizeText.length() != 0)
                text += " [" + sizeText + "]";

            // update progress bar
            super.getState().setText(text);

        }

    }

    public final void setTitle(String msg) {
        title = msg;
    }

    /**
     * Progress always restarts at 0 whatever value is passed in.
     */
    public final void startTask(String text, int progress) {

        // store message and reset progress
        this.title = text;
        this.progress = 0;

        // update dialog
        if (super.getState() != null) {
            super.getState().setText(this.title);
            super.getState().setProgress(this.progress);
        }

    }

    public final void setListener(TaskCallback2 listener) {
        this.listener = listener;
    }

    /**
     * Replaces any previous list, so the batch then holds exactly this one transfer.
     */
    public final void setItem(AbstractTransfer transfer) {

        // add item to list
        transfers = new AbstractTransfer[1];
        transfers[0] = transfer;

    }

    /**
     * Makes the SOCKS5 connection this batch's one transfer and attaches it at once, so that it
     * reports its connecting steps here before the batch runs it.
     */
    public final void setConnection(Socks5Connection connection) {
        setItem(connection);
        connection.attach(this);
    }

    /**
     * Shows the batch's progress on state from now on.
     */
    public final void setItem(TaskState state) {
        super.attachState(state);
    }

    /**
     * Runs the batch on a thread of its own, its progress shown on state (null: nowhere).
     */
    public final void execute(TaskState state, boolean optional) {
        super.start(state, optional);
    }

    /**
     * Runs the batch again on a new thread, as execute does.
     */
    public final void resumeTask(TaskState state, boolean optional) {
        super.start(state, optional);
    }

    /**
     * Whether the progress shown lets the user cancel the batch.
     */
    public final void setCancelable(boolean cancelable) {
        if (super.getState() != null)
            super.getState().setAllowed(cancelable);
    }

    /**
     * Sends on whatever the transfers have written but not yet sent.
     */
    public final void flush() {
        if (transfers != null) {
            for (int i = 0; i < transfers.length; i++) {
                if (transfers[i] != null)
                    transfers[i].getChannel().flushOutput();
            }
        }
    }

    /**
     * Returns the progress state the batch is shown on (whose callbacks are its dialog), or null.
     */
    public final TaskState getDialog() {
        return super.getState();
    }

    public final void setReleaseOnExit(boolean cleanup) {
        this.cleanupOnExit = cleanup;
    }

    @Override
    public final void onExecute() {

        try {

            // show overall progress for several tasks
            if (super.getState() != null && transfers.length > 1)
                super.getState().setFirstState(new LongRange(0L, transfers.length - 1));

            // init error state
            boolean hasError = false;
            boolean cancelled = false;
            Throwable pending = null;

            try {

                // loop over all tasks
                for (int index = 0; index < transfers.length; index++) {

                    // get next task
                    AbstractTransfer task = transfers[index];
                    // itemIndex counts steps within the current transfer and restarts for each
                    // one.
                    itemIndex = 0;

                    // state of the current task
                    Exception error = null;
                    Throwable failure = null;
                    boolean errorReported = false;
                    boolean continueWithNext = true;

                    try {

                        // init task
                        checkCancelled();
                        task.setPaused(false);
                        task.attach(this);

                        // check cancelled
                        checkCancelled();

                        // notify progress listener
                        if (listener != null)
                            listener.onProgress(index, transfers.length, this);

                        // execute task
                        task.notifyUpdate(index, transfers.length, itemIndex);

                        itemIndex++;

                        // check whether to go on with the next task
                        continueWithNext = task.isPaused();

                    } catch (CancelledException ex) {

                        // cancelled
                        failure = ex;
                        cancelled = true;

                    } catch (InterruptedException ex) {

                        // turn interruption into cancellation when cancelled by the user
                        if (super.getState() == null || !super.getState().isRunning()) {
                            failure = ex;
                        } else {
                            failure = new CancelledException();
                            cancelled = true;
                        }

                    } catch (Exception ex) {

                        hasError = true;
                        try {

                            // propagate error to error listener
                            if (errorListener != null) {
                                errorListener.onError(this, ex);
                                // A set error listener takes over entirely: onExecute returns at
                                // once, so no end-of-task notice, no onResult and no cleanup
                                // happen.
                                return;
                            }

                            // notify error to task
                            if (task.isActive()) {
                                error = ex;
                                Exception wrapped = new Exception(task.formatError(ex));
                                try {
                                    task.notifyErrorDetailed(wrapped, index, transfers.length, itemIndex);
                                } catch (Exception notifyEx) {
                                    // A failure while reporting the error is swallowed only when
                                    // the transfer is paused.
                                    if (!task.isPaused())
                                        throw notifyEx;
                                }

                                // report error, go on only when the task continues
                                if (task.isPaused()) {
                                    if (listener != null)
                                        listener.onError(this, wrapped);
                                } else {
                                    errorReported = true;
                                    if (listener != null)
                                        listener.onError(this, wrapped);
                                    throw wrapped;
                                }
                            }

                        } catch (Exception handlingEx) {
                            // null pointers are ignored
                            if (!(handlingEx instanceof NullPointerException))
                                failure = handlingEx;
                        } catch (Throwable handlingEx) {
                            failure = handlingEx;
                        }

                    } catch (Throwable ex) {
                        failure = ex;
                    }

                    // notify end of task
                    try {
                        // Always runs, with error null on success; onFinish is skipped when the
                        // error was already reported or the batch was cancelled. Exceptions here
                        // are dropped so they cannot hide the item's failure.
                        if (task.isActive()) {
                            task.notifyError(error, itemIndex);
                            if (!errorReported && !cancelled && listener != null)
                                listener.onFinish(this);
                        }
                    } catch (Throwable ex) {
                    }

                    // stop when task is no longer active
                    if (!task.isActive())
                        break;

                    // propagate failure
                    if (failure != null)
                        throw failure;

                    // stop when task does not go on
                    if (!continueWithNext)
                        break;

                }

            } catch (Throwable ex) {
                // Held back so that onResult and cleanup still run before it is rethrown.
                pending = ex;
            }

            // fire result callback
            try {
                if (listener != null)
                    listener.onResult(hasError, cancelled);

                // cleanup all tasks
                if (cleanupOnExit) {
                    for (int i = 0; i < transfers.length; i++) {
                        if (transfers[i] != null && transfers[i].isActive())
                            transfers[i].release();
                    }
                }

            } catch (Exception ex) {
                // Failures in the result callback or cleanup are only logged and never replace the
                // pending throwable.
                MidletApp.logError(ex);
            }

            if (pending != null)
                throw pending;

        } catch (Throwable ex) {
            // Passes checked throwables through an onExecute that does not declare them.
            throw sneakyThrow(ex);
        }

    }

    /**
     * -1 marks an unknown size. Sizes of 3000 or more get a range counted in units of 1024, e.g.
     * 10240 gives 0..10; smaller ones get an indeterminate indicator.
     */
    public final void showSizeProgress(long totalBytes) {

        if (super.getState() != null) {

            // show progress indicator for known large data sizes
            if (totalBytes != -1 && totalBytes >= (3000)) {

                // create progress
                super.getState().setStates(2, new LongRange(0, (int) totalBytes / (1024)), null);

            } else {

                // create unknown progress
                super.getState().setStates(0, null, null);

            }
        }

    }

    public BatchTask(TaskRunner runner) {

        super((short) (-1), false);
        super.setRunner(runner);
        this.message = null;

    }

    public final void setErrorListener(TaskCallback2 callback2) {

        // set listener
        this.errorListener = callback2;

    }

    public final void disableSizeDisplay(boolean flag) {

        // show size details
        this.showSizeDetail = false;

    }

    @Override
    public final void reset() {

        // dispose task
        super.reset();

        // reset attributes
        message = null;
        title = null;
        // After reset, setItem must be called again before the next onExecute.
        transfers = null;

    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the throwable leaves unchanged. The declared return
        // type only lets callers write "throw", which keeps flow analysis satisfied.
        throw (T) thrown;
    }

}
