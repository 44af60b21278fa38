package unnamed;

/**
 * Follows an account's connection: told when the account has logged in and when its connection
 * is reset.
 */
public interface ContactRoute {

    /**
     * The account has logged in.
     */
    public void onConnected(Task callback);

    /**
     * The account's connection has been reset. keepOnline is set when the reset only restarts
     * the connection; the other flags say whether it came from the user, from the network, and
     * whether lists must be cleared.
     */
    public void resetConnection(Task callback, boolean keepOnline, boolean userAction, boolean networkLost, boolean clearLists);
}
