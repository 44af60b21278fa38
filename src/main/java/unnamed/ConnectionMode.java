package unnamed;

/**
 * The available connection modes.
 */
public final class ConnectionMode
{
    /**
     * Type-safe constants: compare with ==, since each one is its own distinct instance.
     */
    public final static ConnectionMode TYPE_A = new ConnectionMode();
    public final static ConnectionMode TYPE_B  = new ConnectionMode();
    public final static ConnectionMode TYPE_C  = new ConnectionMode();
    public final static ConnectionMode TYPE_D  = new ConnectionMode();
    public final static ConnectionMode TYPE_E  = new ConnectionMode();

    /**
     * The mode sounded when the server closes the session: the notification tone (TYPE_B, see
     * AppHelper.waitForNetworkState).
     */
    public final static ConnectionMode CLOSED = TYPE_B;

    /**
     * Protected so that no other code outside the package or subclasses can make new modes.
     */
    protected ConnectionMode()
    {}
}
