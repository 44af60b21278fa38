/*
 * Holds a handler, a short event code and arguments so the event can run later as a Runnable. run
 * passes the event to its handler, shows any exception through AlertDialog, and then drops both
 * references.
 */
package unnamed;

/** Runnable that passes a coded event with its arguments to a handler */
public final class PendingEvent implements Runnable {

    private EventHandler handler;
    private short code;
    private Object[] args;

    public PendingEvent(EventHandler _handler, short _code, Object[] _args) {
        handler = _handler;
        code = _code;
        args = _args;
    }

    public final short getCode() {
        return code;
    }

    public final Object[] getArgs() {
        return args;
    }

    @Override
    public final void run() {
        try {
            handler.handle(this);
        }
        catch (Exception exc) {
            AlertDialog.showError(exc, (String) null);
        }
        finally {
            // Clearing happens even when the handler throws, so getArgs returns null once the
            // event has run.
            args = null;
            handler = null;
        }
    }
}
