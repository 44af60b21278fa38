package unnamed;

/**
 * The task that takes in what a stream buffers: each run lets the owner read until its input
 * ends, then calls flush to act on what was read. A repeating timer runs again for as long as it
 * is running and the owner keeps reading complete input.
 */
public abstract class Timer2 extends Task {

    private final boolean repeat;
    private BufferedTransfer owner;
    private boolean running;

    /**
     * handler and callback are the handler and callback of the stream the timer serves; both may
     * be null. repeat says whether a run goes on after the first pass.
     */
    public Timer2(final EventStreamHandler handler, final Task callback, final boolean repeat) {
        super((short) -1, false);
        this.repeat = repeat;
    }

    /**
     * Acts on what the owner has read.
     */
    public abstract void flush();

    public final void setOwner(final BufferedTransfer owner) {
        this.owner = owner;
    }

    public final BufferedTransfer getOwner() {
        return owner;
    }

    public final void setRunning(final boolean running) {
        this.running = running;
    }

    public final boolean isRunning() {
        return running;
    }

    @Override
    protected final void onExecute() {
        running = true;
        try {
            do {
                owner.flushIfReady();
                flush();
            } while (repeat && running && owner.hasData);
        } finally {
            running = false;
        }
    }
}
