package unnamed;

/**
 * Receives a ChannelEvent plus two int values.
 */
public interface MoveListener {
    void onMove(ChannelEvent channelEvent, int i, int i2);
}
