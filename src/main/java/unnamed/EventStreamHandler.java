package unnamed;

import java.util.Vector;

/**
 * One direction of a session's XML stream. An outgoing handler owns the writer that stanzas are
 * written with (over the socket for TCP, into the frame being built for BOSH); an incoming one
 * owns the reader that parses what the server sends, turns each stanza into an event and sends
 * the replies the event calls for.
 */
public final class EventStreamHandler {

    private ChatSession session;
    private StreamXmlWriter writer;
    private XmppStreamReader parser;
    private AbstractTransfer transport;

    /**
     * Creates the incoming handler of session.
     */
    public EventStreamHandler(final ChatSession session) {
        this.session = session;
        this.parser = new XmppStreamReader(this, false, false, true, 0);
    }

    /**
     * Creates the outgoing handler of a TCP session, writing over the transport's socket.
     */
    public EventStreamHandler(final ChatSession session, final BoshPollTask transport) {
        this.session = session;
        this.transport = transport;
        this.writer = new StreamXmlWriter();
        this.writer.setTracker(session.getClient());
    }

    /**
     * Creates the outgoing handler of a BOSH session, writing into the frames of the request.
     */
    public EventStreamHandler(final ChatSession session, final BoshRequest transport) {
        this.session = session;
        this.transport = transport;
        this.writer = new StreamXmlWriter();
        this.writer.setTracker(session.getClient());
    }

    /**
     * Returns the session this handler works for.
     */
    public final ChatSession getSession() {
        return session;
    }

    /**
     * The same session, as the connection the stream runs on.
     */
    public final ChatSession getConnection() {
        return session;
    }

    /**
     * Returns the writer of an outgoing handler (null for an incoming one).
     */
    public final StreamXmlWriter getWriter() {
        return writer;
    }

    /**
     * Returns the reader of an incoming handler (null for an outgoing one).
     */
    public final XmppStreamReader getParser() {
        return parser;
    }

    /**
     * Returns the transfer an outgoing handler writes through (null for an incoming one).
     */
    public final AbstractTransfer getTransport() {
        return transport;
    }

    /**
     * Parses the stream from the session's input until it ends. Returns true when it stopped for
     * the session to go on over TLS.
     */
    public final boolean readCompleted() {
        try {
            parser.getParser().setInput(session.getInput(), "UTF-8");
            return parser.readStream();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Parses one BOSH response body from the session's input. Unless synced, the stanzas are
     * taken in on a task of their own.
     */
    public final void readStream(final boolean synced) {
        try {
            parser.getParser().setInput(session.getInput(), "UTF-8");
            if (synced) {
                parser.readStream();
            } else {
                Task reading = new Task((short) -1, false);
                reading.setRunner(parser);
                reading.start(null, false);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Acts on one event read from the stream and sends the replies it calls for: at once over
     * TCP, with the next request over BOSH.
     */
    public final void handleEvent(final Task2 event) {
        Vector replies = Task2.expand(session.getClient(), event, session.getTimer());
        if (replies == null) {
            return;
        }
        for (int i = 0; i < replies.size(); i++) {
            send((Task2) replies.elementAt(i));
        }
    }

    /**
     * Answers a request with an error stanza: its id, the error code, the type ("cancel",
     * "modify"...) and condition number, and a text for the user.
     */
    public final void sendError(final String id, final int code, final String description, final String type,
            final String to, final int condition, final String text) {
        send(new Task2(61, new Object[] { to, id, new Integer(code), description, type, new Integer(condition), text, null, null }));
    }

    private void send(final Task2 reply) {
        if (session.getConnectionIndex() == 0) {
            session.sendMessage(session.getStreamHandler(), reply, session.getTimer(), false);
        } else {
            session.dispatchMessage(false, null, reply);
        }
    }

    /**
     * Lets go of the session, the writer and the reader.
     */
    public final void close() {
        if (parser != null) {
            parser.onEnd();
        }
        parser = null;
        writer = null;
        transport = null;
        session = null;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
