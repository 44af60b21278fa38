/*
 * Callback that PendingEvent.run calls with the event itself, so the handler reads the code and
 * arguments from it.
 */
package unnamed;

public interface EventHandler {

    public void handle(PendingEvent src);
}
