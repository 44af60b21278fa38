package unnamed;

/**
 * Receives a ChannelEvent plus two int values.
 */
public interface MoveListener {
    void onMove(ActionSource channelEvent, int i, int i2);
}
