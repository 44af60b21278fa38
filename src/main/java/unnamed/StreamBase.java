package unnamed;

/**
 * A stream read from a channel. task is the task the reading is reported under; current is the
 * task that reads at the moment, if one does.
 */
public abstract class StreamBase {

    /**
     * The task that reading and its failures are reported under.
     */
    Task task;
    /**
     * The task that is reading now, or null.
     */
    Task current;
    private final StreamSource source;
    private final int chunkSize;
    private boolean pending;

    /**
     * @param source the channel read from.
     * @param pending whether input is awaited from the start.
     * @param chunkSize the size of the reads, in bytes.
     */
    public StreamBase(final StreamSource source, final boolean pending, final int chunkSize) {
        this.source = source;
        this.pending = pending;
        this.chunkSize = chunkSize;
        this.task = new Task((short) -1, false);
    }

    public final StreamSource getStreamSource() {
        return source;
    }

    public final int getChunkSize() {
        return chunkSize;
    }

    /**
     * Says whether input is still awaited.
     */
    protected final void setPending(final boolean pending) {
        this.pending = pending;
    }

    public final boolean isPending() {
        return pending;
    }

    /**
     * Stops reading and closes the channel.
     */
    public void close() {
        if (current != null) {
            current.interruptThread();
        }
        current = null;
        source.stopReading();
        source.close();
    }
}
