package unnamed;

import java.io.IOException;

/**
 * Added to an HttpRequest to take part in each of its exchanges: it may add headers before the
 * request goes and look at the response when it has come.
 */
public interface HttpHook {

    /**
     * Called when the request's headers are written, before its body.
     */
    public void beforeRequest(HttpRequest request) throws IOException;

    /**
     * Called with the exchange once its response has come. Returns true when the hook has dealt
     * with the response itself.
     */
    public boolean afterResponse(HttpConnection2 connection) throws IOException;

    /**
     * Forgets what the hook holds, when the request is reset or closed.
     */
    public void reset();
}
