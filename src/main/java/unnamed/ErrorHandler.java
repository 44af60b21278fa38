package unnamed;

/**
 * Receives the toolkit's action events: a button pressed, a list row chosen, an edit ended, a
 * window command. The display registers the main window under this type.
 */
public interface ErrorHandler {
    void handleEvent(ActionEvent event);
}
