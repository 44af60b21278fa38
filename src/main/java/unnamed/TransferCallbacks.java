package unnamed;

/**
 * Receives the byte counts of data moved over a connection, so traffic can be totalled per
 * direction.
 */
public interface TransferCallbacks
{
    /**
     * direction 1 counts downloaded bytes, any other value uploaded bytes.
     */
    public void addBytes(short direction, long delta);
}
