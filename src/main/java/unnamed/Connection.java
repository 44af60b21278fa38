package unnamed;

/**
 * The task side of a connection: it holds the connection a transfer has opened, so that a later
 * transfer can take it over (as STARTTLS does) and the stream writers can reach its streams.
 */
public class Connection extends Task {

    private final StreamSource channel;
    private ConnectionSocket socket;
    private Socks5Connection tracker;

    /**
     * @param channel the channel that carries the streams of the connection this task holds.
     */
    public Connection(final StreamSource channel) {
        super((short) -1, false);
        this.channel = channel;
    }

    /**
     * Builds a connection URL from its parts, e.g. ("socket", null, null, "example.org", 5222,
     * null, null) gives "socket://example.org:5222". Null parts are left out.
     */
    public static String openConnection(final String scheme, final String user, final String password,
            final String host, final Integer port, final String path, final String query) {
        StringBuffer url = new StringBuffer(scheme).append("://");
        if (user != null) {
            url.append(user);
            if (password != null) {
                url.append(':').append(password);
            }
            url.append('@');
        }
        url.append(host);
        if (port != null) {
            url.append(':').append(port.intValue());
        }
        if (path != null) {
            url.append('/').append(path);
        }
        if (query != null) {
            url.append('?').append(query);
        }
        return url.toString();
    }

    /**
     * Takes over socket as the connection this task holds.
     */
    public final void attachState(final ConnectionSocket socket) {
        this.socket = socket;
        channel.setConnection(socket);
    }

    /**
     * Returns the connection held, or null before one is attached.
     */
    public final ConnectionSocket getSocket() {
        return socket;
    }

    /**
     * Sends on whatever has been written to the connection held.
     */
    public final void flush() {
        channel.flushOutput();
    }

    /**
     * Takes the SOCKS5 connection whose blocks are counted when a write asks for counting.
     */
    final void setTracker(final Socks5Connection tracker) {
        this.tracker = tracker;
    }

    /**
     * Writes data to the connection held (see StreamSource.write). With countBytes and a
     * SOCKS5 connection behind it, the data goes out in blocks, each counted by that connection.
     */
    public final void write(final byte[] data, final boolean copy, final boolean flush, final boolean countBytes) {
        if (!countBytes || tracker == null) {
            channel.write(data, copy, flush, countBytes);
            return;
        }
        try {
            tracker.writeCounted(channel.getOutputStream(), copy ? (byte[]) data.clone() : data);
            if (flush) {
                channel.flushOutput();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns the local port of the socket held, or -1 without one.
     */
    public final int getPort() {
        if (socket == null || socket.getSocket() == null) {
            return -1;
        }
        return socket.getSocket().getLocalPort();
    }

    /**
     * Closes the streams opened on the connection held; the connection itself stays.
     */
    public final void closeStream() {
        try {
            channel.closeOutput();
            channel.closeInput();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Closes the connection held and lets it go.
     */
    public final void release() {
        channel.close();
        socket = null;
    }

    @Override
    public void reset() {
        socket = null;
        super.reset();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
