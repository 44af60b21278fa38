package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Vector;

/**
 * BOSH transport: wraps outgoing packets in {@code <body rid sid>} frames
 * and sends them with an HTTP POST.
 */
public final class BoshRequest extends HttpRequest implements TaskRunner {

    private ChatSession manager;
    private BatchTask poller;
    private Task2 pendingPacket;
    private EventStreamHandler outgoing;
    private EventStreamHandler incoming;
    private DateTime lastPoll;
    /**
     * hold and wait both start at 1 and are sent in the session-creation request.
     */
    private int hold = 1;
    private int wait = 1;
    private String sessionId;
    /**
     * Seeded from the current time in milliseconds on session creation. It is incremented before
     * every framed request, so the first frame carries seed + 1.
     */
    private long requestId;
    private boolean terminated = false;

    /**
     * Creates a BoshRequest.
     */
    public BoshRequest(ChatSession manager) {

        // create http
        super(EmtlManager.computeLayerSize((short) 0));

        // accepted content types
        super.setAccept("text/html, */*");

        // Redirects are refused, so every response is read from the same endpoint.
        super.setRedirectsAllowed(false);

        // assign
        this.manager = manager;

        // create poller task
        this.poller = new BatchTask(this);

        // set runnable
        this.poller.setRunner(this);

        this.poller.setItem(this);

        this.poller.clearStatus(1);

        // outbound handler
        outgoing = new EventStreamHandler(this.manager, this);

        // inbound handler
        incoming = new EventStreamHandler(this.manager);

    }

    /**
     * Disables cookies and sets the XML content type.
     */
    protected final void onStart2() {

        // Cookies are disabled because the session is identified by sid in the body frame instead.
        super.getCookieStore().setEnabled(false);

        super.setContentType(
                " text/xml; charset=utf-8");
    }

    /**
     * Sends the pending packet or a poll, depending on the pending packet's type. The keep-alive
     * and retry timers each start the poller on a thread of its own, and all share one HTTP
     * connection and parser, so one request is sent and read at a time.
     */
    protected final synchronized void onComplete() {
        // Type 75 is a poll. Type 167 sends the queued packets at once, and type 93 creates the
        // session.
        try {
            try {
                boolean emit = false;
                this.manager.flushPending();
                Vector st = this.manager.getStanzaBacklog();
                if (this.pendingPacket.getType() == 75) {
                    if (st.size() == 0) {
                        long diff = 0;
                        DateTime now = new DateTime();
                        if (lastPoll != null) {
                            // Both times are cut to whole seconds before subtracting. For example,
                            // 10.9 s and 12.1 s give 12 - 10 = 2.
                            diff = ((now.getMillis() / 1000) - (this.lastPoll.getMillis() / 1000));
                            if (diff >= manager.getDefaultCount()) {
                                emit = true;
                            }
                        } else {
                            emit = true;
                        }
                        // lastPoll is updated only when a poll is sent, so diff counts seconds
                        // since the previous poll.
                        if (emit) lastPoll = now;
                    } else {
                        // Queued packets are always sent, whatever the time since the last poll.
                        emit = true;
                    }
                    if (emit) {
                        sendBody(null, st, false);
                    }
                } else if (this.pendingPacket.getType() == 167) {
                    sendBody(null, st, false);
                } else if (this.pendingPacket.getType() == 93) {
                    Calendar c = Calendar.getInstance(MidletApp.getInstance().getTimeZone());
                    // The request id is restarted from the clock for each new session.
                    this.requestId = c.getTime().getTime();
                    sendBody(new Task2(93, new Object[]{
                            manager.getClient().getAccountValues()[2],
                            manager.getClient().getAccountValues()[4],
                            manager.getClient().getAccountValues()[5],
                            new Integer(this.hold),
                            Long.toString(this.requestId),
                            new Integer(this.wait)}), null, true);
                }
            } catch (Exception e) {
                // Failures are shown to the client here, not thrown to the poller.
                manager.getClient().onConnectionLost(super.getStream(), e.getMessage(), false, false);
            }
        } catch (Throwable a) {
            throw a;
        }
    }

    /**
     * terminated is reset on every call and set only when this frame carries type="terminate".
     */
    private final void sendBody(Task2 packet, Vector status, boolean synced) throws Exception {
        try {
            boolean terminate = false;
            Task2 restartStanza = null;
            this.terminated = false;
            try {
                // build the frame in memory before posting it
                ByteArrayOutputStream stanzaBuffer = new ByteArrayOutputStream();
                this.outgoing.getWriter().openStream(stanzaBuffer, "UTF-8", this.manager.isAutoConnect());
                if (packet != null) {
                    // a session-creation packet writes its own frame
                    if (packet.getType() != 93) {
                        this.requestId = this.requestId + 1L;
                        String body = "<body rid=\"" + Long.toString(this.requestId) + "\" sid=\"" + this.sessionId
                                + "\" xmlns=\"http://jabber.org/protocol/httpbind\"";
                        stanzaBuffer.write((body + " >").getBytes());
                    }
                    try {
                        this.manager.getClient().getProtocol().sendMessage(this.outgoing, packet, super.getStream(), false);
                    } catch (Exception e) {
                        throw e;
                    }
                    this.outgoing.getWriter().flush();
                    if (packet.getType() != 93) {
                        stanzaBuffer.write(("</body>").getBytes());
                    }
                } else if (status != null) {
                    // take out the first terminate or restart packet
                    for (int s2 = 0; s2 < status.size(); s2++) {
                        Task2 forTask = (Task2) status.elementAt(s2);
                        if (forTask.getType() == 0) {
                            restartStanza = forTask;
                            status.removeElementAt(s2);
                            break;
                        } else if (forTask.getType() == 1) {
                            terminate = true;
                            // The app ends the session itself, as Task2's logout does over TCP.
                            this.manager.setClosing(true);
                            status.removeElementAt(s2);
                            break;
                        }
                    }
                    this.requestId = this.requestId + 1L;
                    String body = "<body rid=\"" + Long.toString(this.requestId) + "\" sid=\"" + this.sessionId
                            + "\" xmlns=\"http://jabber.org/protocol/httpbind\"";
                    if (terminate) {
                        body = body + " type=\"terminate\"";
                        this.terminated = true;
                    }
                    // A restart frame carries xmpp:restart together with the namespace declaration
                    // it needs.
                    if (restartStanza != null) {
                        String b = body + " xmpp:restart=\"true\"";
                        String b1 = b + " xmlns:xmpp=\"urn:xmpp:xbosh\"";
                        String b2 = b1 + " xml:lang=\"en\"";
                        body = b2 + " secure=\"false\"";
                    }
                    stanzaBuffer.write((body + " >").getBytes());
                    // Each queued packet is recycled in finally, even when writing it fails.
                    for (int s2 = 0; s2 < status.size(); s2++) {
                        try {
                            this.manager.getClient().getProtocol().sendMessage(this.outgoing, (Task2) status.elementAt(s2), super.getStream(), false);
                        } catch (Exception e) {
                            throw e;
                        } finally {
                            ((Task2) status.elementAt(s2)).recycle();
                        }
                    }
                    this.outgoing.getWriter().flush();
                    stanzaBuffer.write("</body>".getBytes());
                }

                // send http request now that stanzaBuffer
                // holds the fully-built <body> frame
                byte[] payload = stanzaBuffer.toByteArray();
                super.getConnection().prepareConnection();
                super.getConnection().openConnection();
                super.getConnection().flushConnection();
                super.doPost("POST",
                        null, null, null, null, payload, false, true,
                        false, true);

                // Any status other than 200 resets the incoming parser and then throws. The
                // connection is still released in the outer finally.
                HttpConnection2 hc = (HttpConnection2) super.getConnection().getResponse();
                if (hc.getStatusCode() != 200) {
                    incoming.getConnection().setInputStream(null);
                    incoming.getConnection().resetState();
                    incoming.getConnection().setSessionActive(false);
                    incoming.getParser().setPending(false);
                    incoming.getParser().readStream();
                    throw new Exception("HTTP Err:" + hc.getStatusCode());
                }
                // A terminate response has no body to read, so the client is told the session
                // ended instead.
                if (!terminate) readBody(synced);
                else {
                    incoming.getConnection().setInputStream(null);
                    incoming.getConnection().resetState();
                    incoming.getConnection().setSessionActive(false);
                    incoming.getParser().setPending(false);
                    incoming.getParser().readStream();
                    incoming.getConnection().getClient().resetConnection(super.getStream(), false, false, false, true);
                }
            } finally {
                super.getConnection().releaseConnection();
                super.getConnection().closeConnection();
            }
        } catch (Throwable a) {
            throw a;
        }
    }

    /**
      * Reads the body.
     */
    private final void readBody(boolean synced) {
        // get body len
        long len = ((HttpConnection2)
                super.getConnection().getResponse()).getContentLength();
        // An empty response body leaves the parser untouched.
        byte buffer[] = this.getConnection().read(len, false, false);
        // still data
        if (buffer.length != 0) {
            // wrap data into  stream
            ByteArrayInputStream bais =
                    new ByteArrayInputStream(buffer);
            // synced
            if (!synced) {
                // wait while the parser is still busy
                while (this.incoming.getParser().isPending()) {
                    // Without sync, this blocks in 100 ms steps for as long as the parser stays
                    // pending.
                    Task.sleepQuietly(100);
                }
            }
            // set manager reading event stream
            manager.setInputStream(bais);
            // read stream
            this.incoming.readStream(synced);
        }
    }

    /**
     * Stores the session id and applies the requests and wait values.
     */
    public final void updateWindow(String sid, String requests, String wait) {
        // A requests value of 20 or more is lowered by 10, so 20 becomes 10 and 25 becomes 15,
        // while 19 stays 19. A non-numeric value throws before sessionId is stored.
        if (requests != null) {
            int r = Integer.parseInt(requests);
            // need correction
            if (r >= 20) r -= 10;
            this.manager.getClient().setMaxRetries(r);
        }
        // The configured wait is only ever raised by the server value, never lowered.
        int w = ((Integer) this.manager.getClient().getAccountValues()[19]).intValue();
        // if arg passed
        if (wait != null && Integer.parseInt(wait) > w)
            w = Integer.parseInt(wait);
        this.manager.getClient().setSessionState(w);
        this.sessionId = sid;
    }

    /**
     * Sets the pending.
     */
    public final void setPending(Task2 forTask) {
        this.pendingPacket = forTask;
    }

    /**
     * Schedules a keep-alive while the session is live and the client not yet online (from then
     * on the retry timer polls); always returns false.
     */
    public final boolean isDone() {
		try{
        if (!this.terminated) {
            if (!manager.getClient().isOnline()) {
                // moveToBackground() is treated as seconds and converted to milliseconds.
                manager.getClient().getProtocol().scheduleKeepAlive(
                        (long) (manager.getClient().getSessionState() * 1000));
            }
        }
		}
		catch(Throwable a){throw a;}
		return false;
    }

    /**
     * Runs the poller task.
     */
    public final void execute(Task task) {
        this.poller.onExecute();
    }

    /**
     * Handles onError2 events.
     */
    protected final void onError2(Exception exception) {
        manager.getClient().onConnectionLost(super.getStream(), exception.getMessage(), true, false);
    }

    /**
     * Closes resources owned by this object.
     */
    public final void close() {
        // After close, manager is null, so onComplete must not run again.
        super.close();
        if (outgoing != null) {
            outgoing.close();
        }
        outgoing = null;
        if (incoming != null) {
            incoming.close();
        }
        incoming = null;
        this.manager = null;
    }

    /**
     * Gets the poller.
     */
    public final BatchTask clearPlugins() {
        return this.poller;
    }

    /**
     * Gets the outgoing.
     */
    public final EventStreamHandler getOutgoing() {
        return this.outgoing;
    }


}
