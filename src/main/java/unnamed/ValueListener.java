package unnamed;

/**
 * Told when a slider's value moves: direction 0 down, 1 up, and the new value.
 */
public interface ValueListener {
    void onScroll(int direction, int value);
}
