package unnamed;

/**
 * Told when a button or choice item is pressed, unlike StateListener, which hears list state.
 */
public interface ItemListener {
    void onItem(Event event);
}
