package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The channel a transfer talks through: the connection it has open (a socket or an HTTP
 * exchange) with the streams opened on it. For HTTP, readResponse takes in the whole response
 * body, which read then hands out.
 */
public final class StreamSource {

    private Request connection;
    private InputStream input;
    private OutputStream output;
    private byte[] response;
    private boolean keepAlive;
    private boolean readable = true;
    private boolean closed;
    private Socks5Connection tracker;

    /**
     * Takes over connection, dropping the streams and response of the one held before.
     */
    public final void setConnection(final Request connection) {
        this.connection = connection;
        this.input = null;
        this.output = null;
        this.response = null;
        this.closed = false;
        applyKeepAlive();
    }

    /**
     * Returns the connection held, or null.
     */
    public final Request getConnection() {
        return connection;
    }

    /**
     * The connection held, as the platform connection behind the channel (an HttpConnection2 for
     * HTTP).
     */
    public final Request getHandle() {
        return connection;
    }

    public final Request getNativeConnection() {
        return connection;
    }

    /**
     * Returns the response body read by the exchange (see read): up to length bytes, all of it
     * for a negative length.
     */
    public final byte[] readBytes(final long length, final boolean remove, final boolean copy) {
        return read(length, remove, copy);
    }

    /**
     * Returns the HTTP exchange held; the same as getConnection, for the response side.
     */
    public final Request getResponse() {
        return connection;
    }

    /**
     * Asks for the connection to be kept open between exchanges (TCP keep-alive for a socket,
     * the Connection header for HTTP).
     */
    public final void setKeepAlive(final boolean keepAlive) {
        this.keepAlive = keepAlive;
        applyKeepAlive();
    }

    private void applyKeepAlive() {
        try {
            if (connection instanceof ConnectionSocket) {
                ((ConnectionSocket) connection).setOption(SocketConnection.KEEPALIVE, keepAlive ? 1 : 0);
            } else if (connection instanceof HttpConnection2 && output == null) {
                ((HttpConnection2) connection).setRequestProperty("Connection", keepAlive ? "keep-alive" : "close");
            }
        } catch (Exception e) {
            AppContext.logError(e);
        }
    }

    /**
     * Returns the stream of bytes coming in, opening it on first use.
     */
    public final InputStream getInputStream() {
        try {
            if (input == null && connection instanceof StreamConnection) {
                input = ((StreamConnection) connection).getInputStream();
            }
            return input;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns the stream of bytes going out, opening it on first use.
     */
    public final OutputStream getOutputStream() {
        try {
            if (output == null && connection instanceof StreamConnection) {
                output = ((StreamConnection) connection).getOutputStream();
            }
            return output;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Opens the output, after which HTTP headers can no longer change.
     */
    public final void openOutput() {
        getOutputStream();
    }

    /**
     * Writes data to the output. With copy, a copy of the array is written, so the caller may
     * reuse it at once; with flush, the output is flushed afterwards. countBytes is kept for the
     * callers that ask to have the bytes counted by the connection's tracker.
     */
    public final void write(final byte[] data, final boolean copy, final boolean flush, final boolean countBytes) {
        try {
            byte[] bytes = copy ? (byte[]) data.clone() : data;
            getOutputStream().write(bytes);
            if (flush) {
                output.flush();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reads the whole HTTP response body, so that the exchange is complete.
     */
    public final void readResponse() {
        try {
            flushOutput();
            InputStream in = getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[1024];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    body.write(chunk, 0, n);
                }
            }
            response = body.toByteArray();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns up to length bytes of the response read by readResponse (all of it for a negative
     * length). remove drops what is handed out; copy hands out a copy.
     */
    public final byte[] read(final long length, final boolean remove, final boolean copy) {
        if (response == null) {
            readResponse();
        }
        int n = length < 0 || length > response.length ? response.length : (int) length;
        byte[] bytes = new byte[n];
        System.arraycopy(response, 0, bytes, 0, n);
        if (remove) {
            byte[] rest = new byte[response.length - n];
            System.arraycopy(response, n, rest, 0, rest.length);
            response = rest;
        }
        return bytes;
    }

    /**
     * Reads length bytes from the input (all of it up to its end for a negative length) and
     * returns them. With countBytes the connection's tracker counts them; with strict, an input
     * that ends early is a failure.
     */
    public final ByteArrayOutputStream readStream(final long length, final boolean countBytes, final boolean strict) {
        try {
            InputStream in = getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            long left = length;
            while (length < 0 || left > 0) {
                int n = in.read(chunk, 0, length < 0 || left > chunk.length ? chunk.length : (int) left);
                if (n == -1) {
                    if (strict && length >= 0) {
                        throw new IOException("stream ended after " + (length - left) + " of " + length + " bytes");
                    }
                    break;
                }
                data.write(chunk, 0, n);
                left -= n;
                if (countBytes && tracker != null) {
                    tracker.count(n, length);
                }
            }
            return data;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Takes the SOCKS5 connection whose blocks are counted when a read asks for counting.
     */
    final void setTracker(final Socks5Connection tracker) {
        this.tracker = tracker;
    }

    /**
     * Clears what an earlier exchange left, before a new request is built.
     */
    public final void prepareConnection() {
        response = null;
        closed = false;
    }

    /**
     * Marks the channel open for a new exchange.
     */
    public final void openConnection() {
        closed = false;
        readable = true;
    }

    /**
     * Sends on whatever has been written so far.
     */
    public final void flushConnection() {
        flushOutput();
    }

    /**
     * Drops the response and the streams of the finished exchange.
     */
    public final void releaseConnection() {
        response = null;
        closeOutput();
    }

    /**
     * Closes the connection at the end of an exchange.
     */
    public final void closeConnection() {
        close();
    }

    public final void flushOutput() {
        try {
            if (output != null) {
                output.flush();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public final void closeOutput() {
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException e) {
            AppContext.logError(e);
        }
        output = null;
    }

    public final void closeInput() throws IOException {
        if (input != null) {
            input.close();
        }
        input = null;
    }

    /**
     * Says whether the reader may go on taking input from this channel.
     */
    public final void setReadable(final boolean readable) {
        this.readable = readable;
    }

    public final boolean isReadable() {
        return readable;
    }

    /**
     * Ends reading: the reader takes no more input from this channel.
     */
    public final void stopReading() {
        readable = false;
    }

    public final void setClosed(final boolean closed) {
        this.closed = closed;
    }

    /**
     * True once the channel has been closed (and not opened again).
     */
    public final boolean isClosed() {
        return closed;
    }

    /**
     * Ends an HTTP exchange, dropping its connection.
     */
    public final void disconnect() {
        if (connection instanceof HttpConnection2) {
            ((HttpConnection2) connection).disconnect();
        }
        connection = null;
        input = null;
        output = null;
    }

    /**
     * Closes the streams and the connection.
     */
    public final void close() {
        try {
            closeOutput();
            try {
                closeInput();
            } catch (IOException e) {
                AppContext.logError(e);
            }
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
            AppContext.logError(e);
        }
        connection = null;
        closed = true;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
