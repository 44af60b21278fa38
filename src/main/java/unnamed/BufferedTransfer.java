package unnamed;

/**
 * Stream that buffers received data in an event stream handler and flushes it through a timer.
 */
public final class BufferedTransfer extends StreamBase {

    /**
     * Package-visible so that FlushTimer can reach it.
     */
    EventStreamHandler buffer;
    private Timer2 timer;
    /**
     * Read by FlushTimer. It stays true only after a complete read.
     */
    boolean hasData = false;

    /**
     * Creates a BufferedTransfer.
     */
    public BufferedTransfer(ChatSession manager, StreamSource source, int chunkSize) {
        super(source, true, chunkSize);
        this.buffer = new EventStreamHandler(manager);
        // timer that flushes the buffer only when it holds data
        this.timer = new FlushTimer(this, null, null, false);
        this.timer.setOwner(this);
        // The timer is created stopped.
        this.timer.setRunning(false);

    }

    /**
     * Checks whether buffered data is complete and, if so, clears the pending state.
     */
    protected final void flushIfReady() {
        // The pending state is cleared only when the buffer reports a complete read.
        this.hasData = false;
        this.hasData = this.buffer.readCompleted();
        if (this.hasData) {
            setPending(false);
        }
    }

    /**
     * Closes resources owned by this object.
     */
    public final void close() {
        // The timer reference is dropped before the buffer closes, and the base stream is closed
        // last.
        this.timer = null;
        if (buffer != null) {
            this.buffer.close();
        }
        this.buffer = null;
        super.close();
    }

    /**
     * Gets the buffer.
     */
    public final EventStreamHandler getBuffer() {
        return this.buffer;
    }

    /**
     * Gets the timer.
     */
    public final Timer2 getTimer() {
        return this.timer;
    }
}
