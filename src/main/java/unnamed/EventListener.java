/*
 * Callback that receives a Task as source and a short code for each event.
 */
package unnamed;

public interface EventListener {

    void onEvent(Task eventSource, short code);
}
