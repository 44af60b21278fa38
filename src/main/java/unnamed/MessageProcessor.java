package unnamed;

/**
 * Processes a message.
 */
public interface MessageProcessor
{
    /**
     * Receives one PeerMessage per call and returns nothing.
     */
    public void process( PeerMessage msg );
}
