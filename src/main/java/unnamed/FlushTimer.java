package unnamed;

/**
 * Timer that flushes the owner's buffer when it holds data.
 */
final class FlushTimer extends Timer2 {

    private BufferedTransfer owner;

    FlushTimer(BufferedTransfer owner, EventStreamHandler handler, Task callback, boolean flag) {
        super(null, null, false);
        this.owner = owner;
    }

    /**
     * Does nothing until flushIfReady has seen a complete read.
     */
    public final void flush() {
        if (this.owner.hasData) {
            this.owner.buffer.getConnection().reconnect();
        }
    }

}
