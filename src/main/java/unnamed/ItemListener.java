package unnamed;

/**
 * Takes a ChannelEvent only, unlike MoveListener, which adds two ints.
 */
public interface ItemListener {
    void onState(ChannelEvent channelEvent);
}
