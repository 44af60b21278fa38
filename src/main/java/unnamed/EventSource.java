/*
 * Delivers an InputControlButton to a source and reports whether it is enabled.
 */
package unnamed;

public interface EventSource {
    void onEvent(InputControlButton button);

    boolean isEnabled();
}
