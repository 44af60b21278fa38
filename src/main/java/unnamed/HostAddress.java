/*
 * Holds a host name and a port for a connection target, as the SRV lookup and its domain fallback
 * produce it; two instances are equal when both the host and the port match.
 */
package unnamed;

public final class HostAddress {

    private String host;
    private int port;

    HostAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Returns the host name.
     *
     * @return the host name.
     */
    public final String getHost() {
        return host;
    }

    /**
     * Returns the IP port.
     *
     * @return the IP port.
     */
    public final int getPort() {
        return port;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof HostAddress)) {
            return false;
        }
        HostAddress address = (HostAddress)object;
        // The host comparison dereferences this.host, so an instance built with a null host throws
        // here.
        if (!host.equals(address.host)) {
            return false;
        }
        if (port != address.port) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        // Example: host example.org and port 5222 print as example.org:5222.
        return host + ":" + port;
    }
}
