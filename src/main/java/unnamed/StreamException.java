package unnamed;

import java.io.IOException;

/**
 * The XMPP stream cannot go on: the server closed it, sent something other than a stanza where
 * one was due, or refused authentication.
 */
public final class StreamException extends IOException {

    public StreamException(final String message) {
        super(message);
    }
}
