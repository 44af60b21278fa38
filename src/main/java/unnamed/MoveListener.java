package unnamed;

/**
 * Receives a ChannelEvent plus two int values.
 */
public interface MoveListener {
    void onMove(ActionSource channelEvent, int i, int i2);

    /** A list's selection moved from one index to another (see onMove). */
    default void selectionMoved(ActionSource list, int from, int to) {
        onMove(list, from, to);
    }
}
