package unnamed;

/**
 * Told when a list (or a list form built on one) changes its state: a row chosen, a selection
 * submitted.
 */
public interface StateListener {
    void onState(ActionSource source);

    /**
     * The same change as a picker's listener takes it: only the list's rows and chosen position
     * (see State). Lists are states, so by default it is the list's onState; the picker
     * listeners implement this one and pass their onState(ActionSource) to it.
     */
    default void onState(State state) {
        onState((ActionSource) state);
    }
}
