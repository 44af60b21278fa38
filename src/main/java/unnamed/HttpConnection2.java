package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HTTP exchange as RequestFactory opens it for an "http://" or "https://" URL: request method
 * and headers are set first, the body (if any) is written to the output stream, and reading the
 * status, a header or the input stream sends the request.
 */
public final class HttpConnection2 implements StreamConnection, Runnable {

    private final String url;
    private final HttpURLConnection connection;

    HttpConnection2(final String url, final int timeout) throws IOException {
        this.url = url;
        this.connection = (HttpURLConnection) new URL(url).openConnection();
        this.connection.setInstanceFollowRedirects(false);
        this.connection.setUseCaches(false);
        this.connection.setDoInput(true);
        if (timeout > 0) {
            this.connection.setConnectTimeout(timeout);
            this.connection.setReadTimeout(timeout);
        }
    }

    public final String getUrl() {
        return url;
    }

    public final String getHost() {
        return connection.getURL().getHost();
    }

    public final void setRequestMethod(final String method) {
        try {
            connection.setRequestMethod(method);
        } catch (Throwable t) {
            throw rethrow(t);
        }
        connection.setDoOutput("POST".equals(method) || "PUT".equals(method));
    }

    public final void setRequestProperty(final String key, final String value) {
        connection.setRequestProperty(key, value);
    }

    /**
     * Sends the request when it has not gone yet. A failure shows on the next read.
     */
    @Override
    public final void run() {
        try {
            connection.connect();
        } catch (IOException e) {
            AppContext.logError(e);
        }
    }

    public final int getResponseCode() {
        try {
            return connection.getResponseCode();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The same as getResponseCode.
     */
    public final int getStatusCode() {
        return getResponseCode();
    }

    /**
     * The response's Content-Type (null when none), as the map loader reads it to tell a geocode
     * reply from a map image.
     */
    public final String getResponseMessage() {
        try {
            connection.getResponseCode();
            return connection.getContentType();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns the Content-Length of the response, -1 when the server gave none.
     */
    public final long getContentLength() {
        return connection.getContentLengthLong();
    }

    /**
     * The same as getContentLength.
     */
    public final long getLength() {
        return connection.getContentLengthLong();
    }

    public final String getHeaderField(final String name) {
        return connection.getHeaderField(name);
    }

    /**
     * Returns the value of the n-th response header, or null past the last one.
     */
    public final String getHeaderField(final int n) {
        return connection.getHeaderField(n);
    }

    /**
     * Returns the name of the n-th response header in lower case, or null past the last one.
     * Index 0 is the status line, which has no name: it gives an empty name.
     */
    public final String getHeaderFieldKey(final int n) {
        String key = connection.getHeaderFieldKey(n);
        if (key == null) {
            return n == 0 && connection.getHeaderField(0) != null ? "" : null;
        }
        return key.toLowerCase();
    }

    /**
     * Returns the response body; for an error status, the error body.
     */
    @Override
    public final InputStream getInputStream() throws IOException {
        if (connection.getResponseCode() >= 400) {
            InputStream error = connection.getErrorStream();
            if (error != null) {
                return error;
            }
        }
        return connection.getInputStream();
    }

    public final DataInputStream openInputStream() throws IOException {
        return new DataInputStream(getInputStream());
    }

    @Override
    public final OutputStream getOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    public final DataOutputStream openOutputStream() throws IOException {
        return new DataOutputStream(getOutputStream());
    }

    public final void disconnect() {
        connection.disconnect();
    }

    @Override
    public final void close() {
        connection.disconnect();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
