package unnamed;

/**
 * Gets the first look at the keys a text field receives (see the fields' addKeyHandler). A key it
 * accepts is consumed and goes no further.
 */
public interface KeyHandler {
    boolean accepts(int keyCode);
}
