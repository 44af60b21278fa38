package unnamed;

/**
 * A screen event posted to the event thread (see AppContext.post): when it runs, the handler
 * gets the code and arguments, as a PendingEvent would hand them.
 */
public final class UiEvent implements Runnable {

    private final PendingEvent event;

    public UiEvent(EventHandler handler, short code, Object[] args) {
        this.event = new PendingEvent(handler, code, args);
    }

    @Override
    public final void run() {
        this.event.run();
    }
}
