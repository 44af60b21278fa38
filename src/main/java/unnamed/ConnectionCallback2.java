package unnamed;

/**
 * Told when the device's data connection changes, so an online account can reconnect over the
 * new one.
 */
public interface ConnectionCallback2 {

    /**
     * The data connection has changed; wifi is true when it is not a mobile connection.
     */
    public void onNetworkChanged(boolean wifi);
}
