package unnamed;

import java.io.IOException;

/**
 * One step of a BatchTask: a transfer over a connection. The batch attaches it, lets it run
 * (notifyUpdate) and reports its end or failure (notifyError, notifyErrorDetailed); subclasses
 * do the work in the matching on... hooks. The transfer keeps its channel (the connection and
 * its streams) and a Connection task that holds a socket it has opened.
 */
public abstract class AbstractTransfer implements CancelListener {

    private boolean active;
    private boolean paused;
    private int retryCount;
    private boolean ready;
    private String transferId;
    private String subtitle;
    private boolean closed;
    private BatchTask listener;
    private final StreamSource channel;
    private final Connection task;

    /**
     * @param active whether the transfer takes part in its batch from the start.
     * @param paused whether the batch goes on to the next transfer after this one.
     * @param retryCount how many times an attempt is made before the transfer fails.
     */
    public AbstractTransfer(final boolean active, final boolean paused, final int retryCount) {
        this.active = active;
        this.paused = paused;
        this.retryCount = retryCount;
        this.channel = new StreamSource();
        this.task = new Connection(channel);
    }

    /**
     * Whether the transfer can start now.
     */
    protected abstract boolean canAttach();

    /**
     * Called when the batch attaches the transfer and it can start: opens what it needs.
     */
    protected abstract void onAttach(BatchTask parent);

    /**
     * Called when the batch runs the transfer.
     */
    protected abstract void onUpdate(int progress, int statusCode, int retryCount);

    /**
     * Called with the failure that ended the transfer.
     */
    protected abstract void onError(Exception e, int type);

    /**
     * Called with a failure and where it happened: the item, the item count and the step.
     */
    protected abstract void onErrorDetailed(Exception e, int type, int msg, int retryCount);

    /**
     * Attaches the transfer to the batch that runs it and starts it when it can start.
     */
    public final void attach(final BatchTask parent) {
        this.listener = parent;
        if (canAttach()) {
            onAttach(parent);
        }
    }

    /**
     * Runs the transfer. A cancelled batch stops it with a CancelledException, and an interrupted
     * thread with an InterruptedException (both may also arrive undeclared from the work itself).
     */
    public final void notifyUpdate(final int progress, final int statusCode, final int retryCount)
            throws CancelledException, InterruptedException {
        onUpdate(progress, statusCode, retryCount);
    }

    /**
     * Reports how the transfer ended; a null error (success) reaches no hook.
     */
    public final void notifyError(final Exception e, final int type) {
        if (e != null) {
            onError(e, type);
        }
    }

    public final void notifyErrorDetailed(final Exception e, final int type, final int msg, final int retryCount) {
        onErrorDetailed(e, type, msg, retryCount);
    }

    /**
     * Returns the text shown for a failure: its message, or the name of its class when it has
     * none.
     */
    public String formatError(final Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }

    public final boolean isActive() {
        return active;
    }

    /**
     * Lets the transfer take part in its batch again, or keeps it out.
     */
    public final void setActive(final boolean active) {
        this.active = active;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final void setPaused(final boolean paused) {
        this.paused = paused;
    }

    /**
     * Whether the transfer has gone through its first step since it was last reset.
     */
    public final boolean isReady() {
        return ready;
    }

    public final void setReady(final boolean ready) {
        this.ready = ready;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final void setRetryCount(final int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Returns the label shown for this transfer in place of its address, or null.
     */
    public final String getTransferId() {
        return transferId;
    }

    /**
     * Sets the label shown for this transfer in place of its address.
     */
    public final void setStatusText(final String text) {
        this.transferId = text;
    }

    /**
     * Returns the text that says what the transfer is doing: its subtitle, or its label when it
     * has no subtitle.
     */
    public final String getStatus() {
        return subtitle != null ? subtitle : transferId;
    }

    public final void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    /**
     * True when the address must not be shown (it is masked in status texts).
     */
    public final boolean isClosed() {
        return closed;
    }

    public final void setClosed(final boolean closed) {
        this.closed = closed;
    }

    /**
     * Returns the batch the transfer is attached to, or null.
     */
    public final BatchTask getListener() {
        return listener;
    }

    /**
     * Returns the task that holds the socket this transfer has opened.
     */
    public final Connection getTask() {
        return task;
    }

    /**
     * The same task, as the stream whose output is flushed and which callbacks are told about.
     */
    public final Connection getStream() {
        return task;
    }

    /**
     * Returns the channel: the connection and its streams.
     */
    public final StreamSource getChannel() {
        return channel;
    }

    /**
     * The same channel.
     */
    public final StreamSource getConnection() {
        return channel;
    }

    /**
     * The same channel.
     */
    public final StreamSource getStreamSource() {
        return channel;
    }

    /**
     * Writes out what has been written to the channel but not yet sent.
     */
    protected final void sendPending() {
        channel.flushOutput();
    }

    /**
     * Opens url, making up to attempts tries (at least one) before the last failure is thrown.
     */
    protected final Request openStream(final String url, final int attempts, final boolean timeouts) throws IOException {
        for (int i = 1; ; i++) {
            try {
                return RequestFactory.create(url, RequestFactory.READ_WRITE, timeouts);
            } catch (IOException e) {
                if (i >= attempts) {
                    throw e;
                }
            }
        }
    }

    /**
     * Opens the URL built from its parts (see Connection.openConnection).
     */
    protected final Request openStreamWithParams(final String scheme, final String user, final String password,
            final String host, final Integer port, final String path, final String query, final int attempts,
            final boolean timeouts) throws IOException {
        return openStream(Connection.openConnection(scheme, user, password, host, port, path, query), attempts, timeouts);
    }

    /**
     * Drops what the last exchange left on the channel.
     */
    protected final void releaseResources() {
        channel.releaseConnection();
    }

    /**
     * Ends the transfer: it no longer takes part in its batch and its channel is closed.
     */
    public final void release() {
        active = false;
        close();
    }

    /**
     * Closes the channel.
     */
    public void close() {
        channel.close();
    }

    /**
     * Forgets the batch and the socket, so the transfer can be attached again.
     */
    public void reset() {
        listener = null;
        ready = false;
        task.reset();
    }
}
