package unnamed;

import java.io.IOException;

/**
 * A connection opened by RequestFactory from a URL: a socket, an HTTP exchange or a file. Each
 * kind adds its own means of reading and writing.
 */
public interface Request {

    /**
     * Closes the connection. Streams already opened on it may stay usable until closed themselves.
     */
    public void close() throws IOException;
}
