package unnamed;

import java.io.IOException;

/**
 * Opens connections by URL: "socket://host:port" and "ssl://host:port" give a connected
 * SocketConnection, "http://" and "https://" an HttpConnection2 ready for its request,
 * "file:///path" a FileHandle on that path.
 */
public final class RequestFactory {

    /**
     * Mode values: read, write, or both.
     */
    public static final int READ = 1;
    public static final int WRITE = 2;
    public static final int READ_WRITE = 3;

    /**
     * Connect and read timeout, in milliseconds, used when timeouts are asked for.
     */
    private static final int TIMEOUT = 30000;

    private RequestFactory() {
    }

    /**
     * Opens url for reading and writing, without timeouts.
     */
    public static Request create(final String url) throws IOException {
        return create(url, READ_WRITE, false);
    }

    /**
     * Opens url. mode says how it will be used (READ, WRITE or READ_WRITE); with timeouts, a
     * connection that does not answer within 30 seconds fails.
     */
    public static Request create(final String url, final int mode, final boolean timeouts) throws IOException {
        int timeout = timeouts ? TIMEOUT : 0;
        int colon = url.indexOf("://");
        if (colon == -1) {
            throw new IOException("no scheme in " + url);
        }
        String scheme = url.substring(0, colon).toLowerCase();
        if (scheme.equals("http") || scheme.equals("https")) {
            return new HttpConnection2(url, timeout);
        }
        if (scheme.equals("file")) {
            return new FileHandle(url.substring(colon + 3));
        }
        if (scheme.equals("socket") || scheme.equals("ssl")) {
            String address = url.substring(colon + 3);
            int slash = address.indexOf('/');
            if (slash != -1) {
                address = address.substring(0, slash);
            }
            int portMark = address.lastIndexOf(':');
            if (portMark == -1) {
                throw new IOException("no port in " + url);
            }
            String host = address.substring(0, portMark);
            int port = Integer.parseInt(address.substring(portMark + 1));
            return SocketConnection.connect(host, port, scheme.equals("ssl"), timeout);
        }
        throw new IOException("unsupported scheme " + scheme);
    }

    /**
     * Opens url for reading and writing, with timeouts.
     */
    public static Request open(final String url) throws IOException {
        return create(url, READ_WRITE, true);
    }
}
