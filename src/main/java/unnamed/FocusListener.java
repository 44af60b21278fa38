package unnamed;

/**
 * Told when the list it listens to gains and loses the focus.
 */
public interface FocusListener {
    void focusGained(Component c);

    void focusLost(Component c);
}
