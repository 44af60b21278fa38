package unnamed;

/**
 * Told when a button or choice item is pressed, unlike StateListener, which hears list state.
 */
public interface ItemListener extends StateListener {
    void onItem(Event event);

    /**
     * A row chosen in a list the listener is registered with (Transaction.setListener). Listeners
     * that only hear buttons take no part in list choices, so by default the choice passes by.
     */
    @Override
    default void onState(ActionSource source) {
    }
}
