package unnamed;

/**
 * Told when the text area it was added to gains and loses the focus.
 */
public interface InputListener {
    void onFocusGained(Component c);

    void onFocusLost(Component c);
}
