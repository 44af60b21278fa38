package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * stream file management class
 */
public final class ChatStreamSender implements StreamListener {

    /**
     * JID of the chosen stream host, set in connect; sendQuery either sends the activate request
     * to it or names it in streamhost-used.
     */
    private String host;
    /**
     * Iq id of the stream host offer being answered, set by connect and reused as the id of
     * sendQuery's result reply; connectTo leaves it null.
     */
    private String streamId;
    Transfer session;
    private Socks5Connection connection;
    /**
     * Passed to session.onError as the failing task; markConnected resumes it.
     */
    private BatchTask worker;

    public ChatStreamSender(Transfer session) {
        this.session = session;
        // ProgressTimer reports progress and abort checks to this sender's session and calls
        // sendAck once the bytestream is connected.
        this.connection = new ProgressTimer(
                this, EmtlManager.computeLayerSize((short) 3));
        this.connection.setAutoConnect(false);
        this.worker = new BatchTask(null);
        this.worker.setConnection(connection);
    }

    /**
     * Opens a connection to the stream host's network address and port, then sends the SOCKS5
     * destination address: the SHA-1 hash of the session description (the stream sid) followed by
     * the sender's and the receiver's full JIDs, each rebuilt as node@domain/resource. Example:
     * sid s1, sender a@x/r and receiver b@y/q hash the text s1a@x/rb@y/q. The flag passed with the
     * hash is true only for role 1.
     */
    private void connect(String host, String proxyJid, int port, String username, String password, boolean async, int retries, String streamId) {
        this.host = host;
        this.streamId = streamId;
        String senderNode = ChatSession.getLocalPart(session.getHost());
        String senderDomain = ChatSession.getHost(session.getHost());
        String senderResource = ChatSession.getResource(session.getHost());
        String receiverNode = ChatSession.getLocalPart(session.getOutgoingHost());
        String receiverDomain = ChatSession.getHost(session.getOutgoingHost());
        String receiverResource = ChatSession.getResource(session.getOutgoingHost());
        String streamIdPlain = session.getDescription() + senderNode + "@" + senderDomain + "/" + senderResource + receiverNode + "@" + receiverDomain + "/" + receiverResource;
        String streamIdHash = Sha1Hasher.getInstance().hash(streamIdPlain);
        this.connection.connect(proxyJid, port, null, null, false, 3, null);
        this.connection.connect(streamIdHash, 0, session.getRole() == 1, this);    }

    /**
     * Does nothing once the session is no longer usable; otherwise moves it to state 4 and resumes
     * the worker.
     */
    private void markConnected() {
        if (TransferSession.isUsable(session)) {
            session.setState((short) 4);
            worker.resumeTask(null, false);
        }
    }

    /**
     * Sends a type 157 packet for the session, directly on the active login stream when the
     * protocol's connection index is 0, otherwise through dispatchMessage.
     */
    public final void sendAck() {

        if (session.getConnection().getProtocol().getConnectionIndex() == 0) {
            session.getConnection().getProtocol().sendMessage(session.getConnection().getProtocol().getStreamHandler(), new Task2(157, new Object[]{session}), session.getConnection().getProtocol().getActiveLogin(), false);
        } else {
            session.getConnection().getProtocol().dispatchMessage(true, null, new Task2(157, new Object[]{session}));
        }

    }

    public final void receiveData(StreamSource source) {
        ByteArrayOutputStream outputStream = null;
        try {

            // The expected length is the file's declared size; exactly that many bytes are read,
            // and they replace the file's data before the status update.
            session.setTotalSize(session.getFile().getSize().longValue());
            session.setState((short) 6);
            outputStream = source.readStream(session.getFile().getSize().longValue(), true, true);
            session.getFile().setData(outputStream.toByteArray());
            session.updateStatus(0, "chat", true, null, false, false, false);

        } catch (Exception e) {
            session.onError(this.worker, e, false);
        } finally {
            // Close failures are ignored because the outcome has already been reported.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
            }
        }


    }

    public final void onError(Exception e) {
        session.onError(this.worker, e, false);

    }

    /**
     * Stream host entries hold the JID, network host and port in slots 0 to 2. No offer id is kept
     * here, so streamId becomes null, and only role 0 is marked connected at once.
     */
    public final void connectTo(String protocol) {

        //protocol jid,target,port
        Object[] data = ((Object[]) session.getConnection().getStreamHosts(false, null).get(protocol));
        connect((String) data[0], (String) data[1], ((Integer) data[2]).intValue(), null, null, false, 3, null);
        if (session.getRole() == 0) {
            markConnected();
        }
    }

    /**
     * Picks one offered stream host in four passes: the JID equal to the connection's proxy host,
     * then the JID equal to the first key the stream-host table enumerates, then the first JID
     * containing "proxy", then the first candidate. Example: with no proxy host, an empty table
     * and candidates a@x and proxy.x, the third pass picks proxy.x. Returns true whenever a host
     * was chosen, even if the session was no longer usable and no connection was made.
     */
    public final boolean chooseHost(Vector streamHostVector, String iqId, Task path) {
        int i = 0;
        Object[] streamHost = null;
        String preferredHost = session.getConnection().getProxyHost();
        if (preferredHost != null) {
            while (streamHost == null && i < streamHostVector.size()) {
                Object[] candHost = (Object[]) streamHostVector.elementAt(i);
                if (((String) candHost[0]).equals(preferredHost)) {
                    streamHost = candHost;
                }
                i++;
            }
        }
        if (streamHost == null && session.getConnection().getStreamHosts(false, null) != null && !session.getConnection().getStreamHosts(false, null).isEmpty()) {
            String getPrincipal = (String) session.getConnection().getStreamHosts(false, null).keys().nextElement();
            if (getPrincipal != null) {
                i = 0;
                while (streamHost == null && i < streamHostVector.size()) {
                    Object[] candHost = (Object[]) streamHostVector.elementAt(i);
                    if (((String) candHost[0]).equals(getPrincipal)) {
                        streamHost = candHost;
                    }
                    i++;
                }
            }
        }
        i = 0;
        while (streamHost == null && i < streamHostVector.size()) {
            Object[] candHost = (Object[]) streamHostVector.elementAt(i);
            String testHost = (String) candHost[0];
            if (testHost.indexOf("proxy") != -1) {
                streamHost = candHost;
            }
            i++;
        }
        // Because of this fallback, streamHost stays null only when the vector is empty.
        if (streamHost == null && streamHostVector.size() != 0) {
            streamHost = (Object[]) streamHostVector.elementAt(0);
        }
        // connect to this Streamhost
        if (streamHost != null) {
            if (TransferSession.isUsable(session)) {
                connect((String) streamHost[0], (String) streamHost[1], ((Integer) streamHost[2]).intValue(), null, null, false, 3, iqId);
                markConnected();
            }
            return true;
        } else {
            // Reached only with an empty vector, so the host list in the error text is empty.
            String streamHostAsString = "";
            for (int s = 0; s < streamHostVector.size(); s++) {
                streamHostAsString = streamHostAsString + (String) ((Object[]) streamHostVector.elementAt(s))[0] + "," + (String) ((Object[]) streamHostVector.elementAt(s))[1] + "," + (Integer) ((Object[]) streamHostVector.elementAt(s))[2];
            }
            session.onError(path, ResourceManager.lookupString((short) 12170) + " [" + streamHostAsString + "]", false);
        }
        return false;
    }

    /**
     * Role 0 asks the chosen stream host to activate the stream toward the target, with an id
     * built from a fixed stanza id plus the session description. Other roles answer the offer with
     * streamhost-used naming that host, reusing the offer's iq id. Writer failures go to the
     * session with the flag set to true.
     */
    public final void sendQuery() {
        try {
            if (session.getRole() == 0) {
                //send streamhost as sender
                ChatSession.writeIq(session.getConnection().getProtocol().getStreamHandler().getWriter(), "set", session.getLocalJid(), host, ChatSession.stanzaIds[23] + session.getDescription(), "query", "http://jabber.org/protocol/bytestreams");
                session.getConnection().getProtocol().getStreamHandler().getWriter().attribute(null, "sid", session.getDescription());
                session.getConnection().getProtocol().getStreamHandler().getWriter().writeTextElement(null, "activate", session.getTargetHost());
                ChatSession.writeIqFooter(session.getConnection().getProtocol().getStreamHandler().getWriter(), "query", true);

            } else {
                //send result
                ChatSession.writeIq(session.getConnection().getProtocol().getStreamHandler().getWriter(), "result", session.getLocalJid(), session.getTargetHost(), this.streamId, "query", "http://jabber.org/protocol/bytestreams");
                session.getConnection().getProtocol().getStreamHandler().getWriter().writeAttributedElement(null, "streamhost-used", null, "jid", host);
                ChatSession.writeIqFooter(session.getConnection().getProtocol().getStreamHandler().getWriter(), "query", true);

            }
        } catch (Exception e) {
            session.onError(this.worker, e, true);
        }
    }

    /**
     * Only role 1 sends a 404 cancel error to the target. A failure while writing it is ignored,
     * and the finally block reports the original exception in every case.
     */
    public final void onCancel(Exception ex1) {
        try {
            if (session.getRole() == 1) {
                ChatSession.writeError(
                        session.getConnection(),
                        session.getConnection().getProtocol().getStreamHandler().getWriter(), session.getLocalJid(), session.getTargetHost(), 404, null, "cancel", 0x2, null, ResourceManager.lookupString((short) 12621), "chat", false);
            }
        } catch (Exception exx) {
        } finally {
            session.onError(this.worker, ex1, false);
        }
    }

    /**
     * Offers each stream host in the table as a streamhost element with jid, host, zeroconf and,
     * when present, port, in the Hashtable's enumeration order. A null or empty table sends a
     * query with no hosts.
     */
    public final void sendHosts() {
        StreamXmlWriter writer = session.getConnection().getProtocol().getStreamHandler().getWriter();
        ChatSession.writeIq(writer, "set", session.getHost(), session.getOutgoingHost(), ChatSession.stanzaIds[22], "query", "http://jabber.org/protocol/bytestreams");
        writer.attribute(null, "sid", session.getDescription());
        Hashtable streamHosts = session.getConnection().getStreamHosts(false, session.getResult());
        if (streamHosts != null) {
            Enumeration hostSet = streamHosts.elements();
            while (hostSet.hasMoreElements()) {
                Object[] streamHost = (Object[]) hostSet.nextElement();
                writer.startTag(null, "streamhost");
                // jid
                writer.attribute(null, "jid", (String) streamHost[0]);
                // host
                writer.attribute(null, "host", (String) streamHost[1]);
                // port
                if (streamHost[2] != null) {
                    writer.attribute(null, "port", ((Integer) streamHost[2]).toString());
                }
                // zeroconf
                writer.attribute(null, "zeroconf", (String) streamHost[3]);
                writer.endTag(null, "streamhost");
            }
        }
        ChatSession.writeIqFooter(writer, "query", true);
    }

    /**
     * Sets the total to the data length and the state to 8, then writes the whole file data in one
     * call; failures are reported through onError.
     */
    public final void sendData() {
        session.setTotalSize(session.getFile().getData().length);
        session.setState((short) 8);

        try {
            connection.getStream().write(session.getFile().getData(), true, false, true);
            session.updateStatus(0, "chat", true, null, false, false, false);
        } catch (Exception e) {
            onError(e);
        }


    }

    /**
     * Hands the stream's port back to the session manager, with layer state 1 for role 1 and 0
     * otherwise, before the stream is flushed, closed and released. It reads the session while a
     * stream exists, so it has to run before release.
     */
    public final void close() {
        if (this.connection != null && connection.getStream() != null) {
            if (session.getRole() == 1) {
                session.getManager().setLayerState((short) 1, connection.getStream().getPort());
            } else {
                session.getManager().setLayerState((short) 0, connection.getStream().getPort());
            }
        }


        if (this.connection != null) {
            this.connection.setActive(false);
            if (connection.getStream() != null) {
                connection.getStream().flush();
                connection.getStream().closeStream();
                connection.getStream().release();
            }
        }

    }

    /**
     * After this the sender holds no session, connection or worker, so methods that read them
     * fail.
     */
    public final void release() {
        this.session = null;
        if (this.connection != null) {
            this.connection.close();
        }
        this.connection = null;
        if (this.worker != null) {
            this.worker.reset();
        }
        this.worker = null;
    }
}
