package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class ChatSession implements TaskListener, TaskRunner, NamespaceListener {
    public static String MD5AuthRequest = "MD5AuthRequest_BJ";

    public static Integer ZERO_MODE = new Integer(0);
    private static Integer ONE_MODE = new Integer(1);

    public static Integer TWO_MODE = new Integer(2);
    private static Integer THREE_MODE = new Integer(3);

    public static Integer FOUR_MODE = new Integer(4);

    /**
     * Secure modes (account slot 24) under the names the account code uses: the standard one,
     * and the one that signs in with a token instead of a password.
     */
    public static final Integer modeStandard = TWO_MODE;
    public static final Integer modePasswordless = FOUR_MODE;
    public static final Integer AUTH_STANDARD = TWO_MODE;
    public static final Integer AUTH_GOOGLE = FOUR_MODE;
    /**
     * No preset uses this mode; a preset that does is left out of the list.
     */
    public static final Integer AUTH_DISABLED = new Integer(-1);

    /**
     * Start of the ids of the version queries this client sends.
     */
    public static final String VERSION_PREFIX = "ver_";

    /**
     * Cleared when the server tells this client to stop.
     */
    public static boolean active = true;
    /**
     * Set once a session has been resumed after a reconnect.
     */
    public static boolean resumed = false;

    public static String transientPrefix = "Transient:";
    public static String descriptionSeparator = ";";

    /**
     * Menu building: command goes into the menu list target when the screen's command list holds
     * it (NavigationState.addUnique).
     */
    public static void addCommand(Command command, Vector list, Vector target) {
        NavigationState.addUnique(command, list, target);
    }

    public static final String[] stanzaIds = new String[92];

    private static short TYPE_ZERO = 0;
    private static short TYPE_ONE = 1;
    private static short TYPE_TWO = 2;

    private static boolean busy = false;
    public static boolean trimEnabled = true;

    private ByteArrayInputStream inputStream;
    private Transfer sessionA;
    private Transfer sessionB;
    private Task pingTimer;
    private Task retryTimer;
    private Task loginTimer;
    private String statusMessage;
    private String streamId;
    private BoshPollTask primaryConnection;
    private BufferedTransfer secondaryConnection;
    private BoshRequest altConnection;
    private boolean gmail = true;
    private boolean onlyGmail = false;
    private boolean plainAuth = true;
    private boolean flagQ = false;
    private boolean flagR = false;
    private boolean flagS = false;
    private boolean flagT = false;
    private boolean flagV = false;
    private Vector pendingStanzas = new Vector();
    private Task2 queueA = new Task2(75, null);
    private Task2 queueB = new Task2(75, null);
    private Vector stanzaBacklog = new Vector();
    private StringList roster = null;
    private boolean sending = false;
    private boolean privacyEnabled = false;
    private boolean enabled = false;
    private boolean counting = false;
    private boolean reconnecting = false;
    private boolean started = false;
    private boolean qVisible = false;

    private boolean authenticated = false;
    private boolean tlsActive = false;
    private boolean switchingToTls = false;
    private boolean closing = false;
    private boolean streamManagement = false;
    private boolean resumeFailed = false;
    private boolean blockListSupported = false;
    private boolean legacyServer = false;
    private StringList mechanisms = null;

    private WatchdogTask pingTask = null;
    private WatchdogTimer pingScheduler = null;
    private WatchdogTask retryTask = null;
    private WatchdogTimer retryScheduler = null;
    private WatchdogTask loginTask = null;
    private WatchdogTimer loginScheduler = null;

    private int messageCount = 0;

    private boolean connectionReady = false;
    private boolean sessionReady = false;
    private boolean stateReady = false;
    private boolean sendingEnabled = false;
    private boolean sessionOpen = false;
    private boolean loginPending = false;

    private boolean countingMessages = false;

    private Vector bufferedMessages = new Vector();

    private int lastTrimCount = 0;

    private Account client;

    private int connectionIndex;

    public ChatSession(Account client, int connectionIndex) {
        this.client = client;
        this.connectionIndex = connectionIndex;
    }

    // Maps presence attributes to a show code (3 chat, 0 xa, 2 dnd, 1 away, -2 unavailable)
    public static final int presenceShowCode(String status, String show, String type) {
        int code = -2;
        int showCode = show == null ? 3
                : show.equals("chat") ? 3 : show.equals("xa") ? 0 : show.equals("dnd") ? 2 : show.equals("away") ? 1 : -2;
        if (type == null || !type.equals("unavailable") && !type.equals("unsubscribed") && !type.equals("error")) {
            code = status != null && StringUtil.isEmpty(status) && show != null && show.equals("available") ? 3 : showCode;
            if (show != null && StringUtil.isEmpty(show) && status != null && !StringUtil.isEmpty(status)) {
                code = 3;
            }
        }
        return code;
    }

    public static final void writeMessage(String id, boolean withId, StreamXmlWriter writer,
            String to, String resource, String subject, String body, String type,
            String prefix, String extra, String rosterJid, String rosterName, String messageId,
            boolean flag, boolean attention, String extraId, boolean extra2,
            int delayType, boolean extra3, String replaceId) {
        if (attention) {
            type = "headline";
        }
        writer.startTag(null, "message");
        if (withId) {
            writer.attribute(null, "id", extra == null ? "smgs" : stanzaIds[45]);
        }
        if (messageId != null) {
            writer.attribute(null, "id", messageId);
        }
        writer.attribute(null, "from", null);
        writer.attribute(null, "to", to);
        writer.attribute(null, "type", type);
        if (rosterJid != null) {
            writer.startTag(null, "x");
            writer.attribute(null, "xmlns", "jabber:x:roster");
            writer.startTag(null, "item");
            writer.attribute(null, "jid", rosterJid);
            if (rosterName != null) {
                writer.attribute(null, "name", rosterName);
            }
            writer.endTag(null, "item");
            writer.endTag(null, "x");
        }
        if (delayType != -1) {
            extra2 = true;
            writer.startTag(null, "x");
            writer.attribute(null, "xmlns", "jabber:x:prividor");
            writer.attribute(null, "delay_display_time", "" + delayType);
            writer.attribute(null, "delete_after_read", "" + extra3);
            writer.endTag(null, "x");
        }
        if (attention) {
            writer.startTag(null, "attention");
            writer.attribute(null, "xmlns", "urn:xmpp:attention:0");
            writer.endTag(null, "attention");
        }
        if (subject != null) {
            writer.writeTextElement(null, "subject",
                    prefix != null && subject.length() != 0 ? prefix + " " + subject : subject);
        }
        if (body != null) {
            writer.writeTextElement(null, "body",
                    prefix != null && body.length() != 0 ? prefix + " " + body : body);
        }
        if (replaceId != null) {
            writer.startTag(null, "replace");
            writer.attribute(null, "id", replaceId);
            writer.attribute(null, "xmlns", "urn:xmpp:message-correct:0");
            writer.endTag(null, "replace");
        }
        if (messageId != null) {
            if (!flag) {
                writer.startTag(null, "request");
                writer.attribute(null, "xmlns", "urn:xmpp:receipts");
                writer.endTag(null, "request");
            } else {
                writer.startTag(null, "received");
                writer.attribute(null, "xmlns", "urn:xmpp:receipts");
                writer.attribute(null, "id", messageId);
                writer.endTag(null, "received");
            }
        }
        writer.writeTextElement(null, "thread", null);
        if (extra != null) {
            writer.startTag(null, extra);
            writer.attribute(null, "xmlns", "http://jabber.org/protocol/chatstates");
            writer.endTag(null, extra);
        }
        if (extra2) {
            writer.startTag(null, "private");
            writer.attribute(null, "xmlns", "urn:xmpp:carbons:2");
            writer.endTag(null, "private");
        }
        writer.endTag(null, "message");
        writer.flush();
    }

    public static final void writeFileTransferOffer(StreamXmlWriter writer, String from, String to,
            String fileName, String mimeType, int fileSize, boolean allowIbb,
            boolean allowBytestreams, String id, int descriptionId, boolean flag, boolean facebook) {
        String addressJid;
        if (!facebook) {
            writeIq(writer, "set", from, to, stanzaIds[18],
                    "si", "http://jabber.org/protocol/si");
            addressJid = null;
        } else {
            addressJid = stripResource(to);
            writeIq(writer, "set", from, "saf.nimbuzz.com",
                    "NFTStrmInit_" + id, "si", "http://jabber.org/protocol/si");
        }

        writer.attribute(null, "id", id);
        if (!facebook) {
            writer.attribute(null, "mime-type", mimeType);
        }
        writer.attribute(null, "profile",
                "http://jabber.org/protocol/si/profile/file-transfer");

        if (facebook) {
            writer.startTag(null, "addresses");
            writer.attribute(null, "xmlns", "http://jabber.org/protocol/address");

            writer.startTag(null, "address");
            writer.attribute(null, "jid", addressJid);
            writer.attribute(null, "type", "to");
            writer.endTag(null, "address");

            writer.endTag(null, "addresses");
        }

        writer.startTag(null, "file");
        writer.attribute(null, "xmlns", "http://jabber.org/protocol/si/profile/file-transfer");
        writer.attribute(null, "name", fileName);
        writer.attribute(null, "size", Integer.toString(fileSize));

        if (descriptionId != -1) {
            writer.writeTextElement(null, "desc",
                    transientPrefix + descriptionId + descriptionSeparator
                                    + (flag ? "true" : "false"));
        } else
            writer.writeTextElement(null, "desc", "File transfert");

        writer.endTag(null, "file");

        writer.startTag(null, "feature");
        writer.attribute(null, "xmlns", "http://jabber.org/protocol/feature-neg");
        writer.startTag(null, "x");
        writer.attribute(null, "xmlns", "jabber:x:data");
        writer.attribute(null, "type", "form");

        writer.startTag(null, "field");
        writer.attribute(null, "var", "stream-method");

        if (!facebook) {
            writer.attribute(null, "type", "list-single");

            if (allowIbb) {
                writer.startTag(null, "option");
                writer.writeTextElement(null, "value", "http://jabber.org/protocol/ibb");
                writer.endTag(null, "option");
            }

            if (allowBytestreams) {
                writer.startTag(null, "option");
                writer.writeTextElement(null, "value", "http://jabber.org/protocol/bytestreams");
                writer.endTag(null, "option");
            }
        } else {
            writer.attribute(null, "type", "list-multi");
            writer.startTag(null, "option");
            writer.writeTextElement(null, "value", "http://jabber.org/protocol/ibb");
            writer.endTag(null, "option");
        }

        writer.endTag(null, "field");

        writer.endTag(null, "x");
        writer.endTag(null, "feature");
        writeIqFooter(writer, "si", true);
    }

    public static final void writeStreamAccept(StreamXmlWriter writer, String from, String to,
            String id, String sessionId, String methodName) {
        writeIq(writer, "result", from, to, id, "si", "http://jabber.org/protocol/si");
        writer.attribute(null, "id", sessionId);
        writer.startTag(null, "feature");
        writer.attribute(null, "xmlns", "http://jabber.org/protocol/feature-neg");
        writer.startTag(null, "x");
        writer.attribute(null, "xmlns", "jabber:x:data");
        writer.attribute(null, "type", "submit");
        writer.startTag(null, "field");
        writer.attribute(null, "var", "stream-method");
        writer.writeTextElement(null, "value", methodName);
        writer.endTag(null, "field");
        writer.endTag(null, "x");
        writer.endTag(null, "feature");
        writeIqFooter(writer, "si", true);
    }

    public static final void writeIq(StreamXmlWriter writer, String type, String from, String to,
            String id, String querytype, String namespace) {
        writer.startTag(null, "iq");
        writer.attribute(null, "type", type);
        writer.attribute(null, "id", id);
        writer.attribute(null, "to", to);
        writer.attribute(null, "from", from);

        if (querytype != null) {
            writer.startTag(null, querytype);
            writer.attribute(null, "xmlns", namespace);
        }

    }

    private static void writeIqHeader(StreamXmlWriter writer, String to, String type,
            String from, String extraId, String id, String queryType, String namespace) {
        writer.startTag(null, "iq");
        writer.attribute(null, "xmlns", null);
        writer.attribute(null, "type", type);
        writer.attribute(null, "id", id);
        writer.attribute(null, "to", null);
        writer.attribute(null, "from", null);
        if (queryType != null) {
            writer.startTag(null, queryType);
            writer.attribute(null, "xmlns", namespace);
        }
    }

    public static final void writeIqFooter(StreamXmlWriter writer, String queryType, boolean flush) {
        if (queryType != null) {
            writer.endTag(null, queryType);
        }
        writer.endTag(null, "iq");
        if (flush) {
            writer.flush();
        }
    }

    public static final void writePresenceEnd(StreamXmlWriter w, boolean flag) {
        w.endTag(null, "presence");
        w.flush();
    }

    public static final void writePrivacyLists(StreamXmlWriter byteStream,
            boolean visible, boolean flag) {
        byteStream.startTag(null, "iq");
        byteStream.attribute(null, "type", "set");
        byteStream.attribute(null, "id", stanzaIds[77]);
        byteStream.startTag(null, "query");
        byteStream.attribute(null, "xmlns", "jabber:iq:privacy");
        byteStream.startTag(null, "list");

        if (!visible) {
            byteStream.attribute(null, "name", "invisible");
        } else {
            byteStream.attribute(null, "name", "visible");
        }

        byteStream.startTag(null, "item");

        if (!visible) {
            byteStream.attribute(null, "action", "deny");
        } else {
            byteStream.attribute(null, "action", "allow");
        }

        byteStream.attribute(null, "order", "1");
        byteStream.startTag(null, "presence-out");
        byteStream.endTag(null, "presence-out");
        byteStream.endTag(null, "item");
        byteStream.endTag(null, "list");
        byteStream.endTag(null, "query");
        byteStream.endTag(null, "iq");
        byteStream.startTag(null, "iq");
        byteStream.attribute(null, "type", "set");
        byteStream.attribute(null, "id", stanzaIds[78]);
        byteStream.startTag(null, "query");
        byteStream.attribute(null, "xmlns", "jabber:iq:privacy");
        byteStream.startTag(null, "active");

        if (!visible) {
            byteStream.attribute(null, "name", "invisible");
        } else {
            byteStream.attribute(null, "name", "visible");
        }

        byteStream.endTag(null, "active");
        byteStream.endTag(null, "query");
        byteStream.endTag(null, "iq");
        byteStream.flush();
    }

    public static final void writeVCard(StreamXmlWriter w, Object[] accountValues) {
        writeIq(w, "set", null, null, stanzaIds[15], "vCard",
                "vcard-temp");
        w.startTag(null, "N");
        w.writeTextElement(null, "GIVEN", (String) accountValues[12]);
        w.writeTextElement(null, "FAMILY", (String) accountValues[11]);
        w.endTag(null, "N");
        w.writeTextElement(null, "NICKNAME", (String) accountValues[14]);
        w.writeTextElement(null, "URL", (String) accountValues[27]);
        w.writeTextElement(null, "URL", (String) accountValues[38]);
        w.writeTextElement(null, "DESC", (String) accountValues[47]);
        w.writeTextElement(null, "ROLE", (String) accountValues[21]);
        if (accountValues[13] != null) {
            w.startTag(null, "ORG");
            w.writeTextElement(null, "ORGNAME", (String) accountValues[13]);
            w.endTag(null, "ORG");
        }
        w.startTag(null, "ADR");
        w.writeEmptyElement("WORK");
        w.writeTextElement(null, "STREET", (String) accountValues[33]);
        w.writeTextElement(null, "LOCALITY", (String) accountValues[34]);
        w.writeTextElement(null, "PCODE", (String) accountValues[36]);
        w.writeTextElement(null, "REGION", (String) accountValues[35]);
        w.writeTextElement(null, "CTRY", (String) accountValues[37]);
        w.endTag(null, "ADR");
        if (accountValues[41] != null) {
            w.startTag(null, "TEL");
            w.writeEmptyElement("WORK");
            w.writeEmptyElement("VOICE");
            w.writeTextElement(null, "NUMBER", (String) accountValues[41]);
            w.endTag(null, "TEL");
        }
        if (accountValues[43] != null) {
            w.startTag(null, "TEL");
            w.writeEmptyElement("WORK");
            w.writeEmptyElement("CELL");
            w.writeTextElement(null, "NUMBER", (String) accountValues[43]);
            w.endTag(null, "TEL");
        }
        if (accountValues[42] != null) {
            w.startTag(null, "TEL");
            w.writeEmptyElement("WORK");
            w.writeEmptyElement("FAX");
            w.writeTextElement(null, "NUMBER", (String) accountValues[42]);
            w.endTag(null, "TEL");
        }
        if (accountValues[39] != null) {
            w.startTag(null, "EMAIL");
            w.writeEmptyElement("WORK");
            w.writeEmptyElement("PREF");
            w.writeEmptyElement("INTERNET");
            w.writeTextElement(null, "USERID", (String) accountValues[39]);
            w.endTag(null, "EMAIL");
        }
        if (accountValues[40] != null) {
            w.startTag(null, "EMAIL");
            w.writeEmptyElement("WORK");
            w.writeEmptyElement("INTERNET");
            w.writeTextElement(null, "USERID", (String) accountValues[40]);
            w.endTag(null, "EMAIL");
        }
        w.startTag(null, "ADR");
        w.writeEmptyElement("HOME");
        w.writeTextElement(null, "STREET", (String) accountValues[22]);
        w.writeTextElement(null, "LOCALITY", (String) accountValues[23]);
        w.writeTextElement(null, "PCODE", (String) accountValues[25]);
        w.writeTextElement(null, "REGION", (String) accountValues[24]);
        w.writeTextElement(null, "CTRY", (String) accountValues[26]);
        w.endTag(null, "ADR");
        if (accountValues[30] != null) {
            w.startTag(null, "TEL");
            w.writeEmptyElement("HOME");
            w.writeEmptyElement("VOICE");
            w.writeTextElement(null, "NUMBER", (String) accountValues[30]);
            w.endTag(null, "TEL");
        }
        if (accountValues[32] != null) {
            w.startTag(null, "TEL");
            w.writeEmptyElement("HOME");
            w.writeEmptyElement("CELL");
            w.writeTextElement(null, "NUMBER", (String) accountValues[32]);
            w.endTag(null, "TEL");
        }
        if (accountValues[31] != null) {
            w.startTag(null, "TEL");
            w.writeEmptyElement("HOME");
            w.writeEmptyElement("FAX");
            w.writeTextElement(null, "NUMBER", (String) accountValues[31]);
            w.endTag(null, "TEL");
        }
        if (accountValues[28] != null) {
            w.startTag(null, "EMAIL");
            w.writeEmptyElement("HOME");
            w.writeEmptyElement("PREF");
            w.writeEmptyElement("INTERNET");
            w.writeTextElement(null, "USERID", (String) accountValues[28]);
            w.endTag(null, "EMAIL");
        }
        if (accountValues[29] != null) {
            w.startTag(null, "EMAIL");
            w.writeEmptyElement("HOME");
            w.writeEmptyElement("INTERNET");
            w.writeTextElement(null, "USERID", (String) accountValues[29]);
            w.endTag(null, "EMAIL");
        }
        if (accountValues[19] != null) {
            w.startTag(null, "PHOTO");
            w.writeTextElement(null, "TYPE", (String) accountValues[18]);
            w.writeTextElement(null, "BINVAL", Base64.encode((byte[]) accountValues[19]));
            w.endTag(null, "PHOTO");
        }
        writeIqFooter(w, "vCard", true);
    }

    public static final void writePrivacyList(Account settings, StreamXmlWriter writer, StringList items, String listName) {
        writeIq(writer, "set", null, null, stanzaIds[66], "query", "jabber:iq:privacy");
        writer.startTag(null, "list");
        writer.attribute(null, "name", listName);
        for (int count = 0; count < items.size(); count++) {
            writer.startTag(null, "item");
            writer.attribute(null, "type", "jid");

            writer.attribute(null, "value", items.itemAt(count));
            writer.attribute(null, "action", "deny");
            writer.attribute(null, "order", count + "1");

            if (settings.getSettings().getBoolean(
                    Account.resourceKeys[62], MidletApp.booleanTrue)) {
                writer.startTag(null, "message");
                writer.endTag(null, "message");
            }
            if (settings.getSettings().getBoolean(
                    Account.resourceKeys[63], MidletApp.booleanTrue)) {
                writer.startTag(null, "iq");
                writer.endTag(null, "iq");
            }
            if (settings.getSettings().getBoolean(
                    Account.resourceKeys[64], MidletApp.booleanFalse)) {
                writer.startTag(null, "presence-in");
                writer.endTag(null, "presence-in");
            }
            if (settings.getSettings().getBoolean(
                    Account.resourceKeys[65], MidletApp.booleanTrue)) {
                writer.startTag(null, "presence-out");
                writer.endTag(null, "presence-out");
            }
            writer.endTag(null, "item");
        }
        writer.endTag(null, "list");
        writeIqFooter(writer, "query", true);
    }

    public static final void writeError(Account statusBarManager, StreamXmlWriter writer, String to,
            String id, int errorcode, String descriptionId, String type, int condition,
            String extra, String notice, String noticeDetail, boolean extra2) {
        writeIq(writer, "error", null, to, id, "error", null);
        writer.attribute(null, "code", Integer.toString(errorcode));
        writer.attribute(null, "type", type);
        if (condition != -1) {
            if (condition == 1) {
                writer.writeAttributedElement(null, "bad-request", null,
                        "xmlns", "urn:ietf:params:xml:ns:xmpp-stanzas");

            } else if (condition == 0) {
                writer.writeAttributedElement(null, "forbidden", null,
                        "xmlns", "urn:ietf:params:xml:ns:xmpp-stanzas");

            } else if (condition == 2) {
                writer.writeAttributedElement(null, "item-not-found", null,
                        "xmlns", "urn:ietf:params:xml:ns:xmpp-stanzas");

            } else if (condition == 5) {
                writer.writeAttributedElement(null, "not-found", null,
                        "xmlns", "urn:ietf:params:xml:ns:xmpp-stanzas");

            } else if (condition == 3) {
                writer.writeAttributedElement(null, "not-acceptable", null,
                        "xmlns", "urn:ietf:params:xml:ns:xmpp-stanzas");

            } else if (condition == 4) {
                writer.writeAttributedElement(null, "bad-request", null,
                        "xmlns", "urn:ietf:params:xml:ns:xmpp-stanzas");

                writer.writeAttributedElement(null, "no-valid-stream", null,
                        "xmlns", "http://jabber.org/protocol/si");
            }

        }
        if (descriptionId != null) {
            writer.startTag(null, "text");
            writer.attribute(null, "xmlns", "urn:ietf:params:xml:ns:xmpp-stanzas");
            writer.text(descriptionId);
            writer.endTag(null, "text");
        }
        writeIqFooter(writer, "error", true);
        if (notice != null) {
            Task2.sendNotice(statusBarManager, to, extra, notice, noticeDetail, extra2);
        }
    }

    public static final void writeAuthGet(ChatSession session, StreamXmlWriter writer) {
        writeIqHeader(writer, null, "get", null, null, stanzaIds[46], "query",
                "jabber:iq:auth");

        writer.startTag(null, "username");
        writer.text((String) session.client.getAccountValues()[1]);
        writer.endTag(null, "username");

        writeIqFooter(writer, "query", true);
    }

    public static final void writeAuthSet(ChatSession twins, StreamXmlWriter w, StringList authMethods) {
        writeIqHeader(w, null, "set", null, null, stanzaIds[47], "query", "jabber:iq:auth");

        w.writeTextElement(null, "username", (String) twins.client.getAccountValues()[1]);
        if (authMethods != null && authMethods.indexOf("digest", 0) != -1) {
            w.writeTextElement(null, "digest", Sha1Hasher.getInstance().hash(twins.streamId + StringUtil.toUtf8((String) twins.client.getAccountValues()[3])).toLowerCase());
        } else if (authMethods == null || authMethods.indexOf("password", 0) != -1) {
            w.writeTextElement(null, "password", (String) twins.client.getAccountValues()[3]);
        }
        w.writeTextElement(null, "resource", (String) twins.client.getAccountValues()[22]);
        writeIqFooter(w, "query", true);
    }

    public static final void writePresence(ChatSession twins, StreamXmlWriter w, String to, String type,
            String show, String descript, int priority, String id, boolean tag, boolean caps) {
        w.startTag(null, "presence");
        w.attribute(null, "type", type);
        w.attribute(null, "to", to);
        w.attribute(null, "id", id);
        if ((show != null)) {
            w.writeTextElement(null, "show", show);
        }
        if ((descript != null)) {
            w.writeTextElement(null, "status", descript);
        }
        if ((priority != -255)) {
            w.writeTextElement(null, "priority", Integer.toString(priority));
            if (twins != null && twins.client != null) {
                twins.client.setPriority(priority);
            }
        }
        if (caps) {
            String caps_ver = "http://" + MidletApp.getInstance().getAppName() + ".com/protocol/caps";
            w.startTag(null, "c");
            w.attribute(null, "xmlns", "http://jabber.org/protocol/caps");
            w.attribute(null, "node", caps_ver);
            w.attribute(null, "ver", MidletApp.getInstance().getAppVersionText());
            w.attribute(null, "ext", "ep-notify");
            w.endTag(null, "c");
        }
        if (tag) {
            w.endTag(null, "presence");
            w.flush();
        }
    }

    // Checks a value against the checksum produced by computeSequence
    public static boolean checkSequence(String value, String expected) {
        boolean result = false;

        try {
            long someLong1 = Long.parseLong(value);
            long someLong2 = Long.parseLong(expected);
            long someLong3 = someLong1 - 1200000000000L;
            long someLong4 = 1400000000000L - someLong1;
            long someLong5 = 0;
            for (int i = 1; i <= 10; i++) {
                someLong5 += i + someLong3;
            }
            result = (someLong5 + someLong4) == someLong2;
        } catch (Exception e) {
        }
        return result;
    }


    public static final boolean isTransportAddress(String address, boolean requireDomain) {
        boolean result = true;

        if (requireDomain) {
            if (address.indexOf("#") != 0 || address.indexOf("%") == -1 || address.indexOf("@") == -1) {
                result = false;
            }
        } else if (address.indexOf("#") != 0 || address.indexOf("%") == -1) {
            result = false;
        }
        return result;
    }

    private static synchronized boolean isBusy() {
        return busy;
    }

    public static final String presenceShowName(int showCode) {
        String presenceName = "";
        if (showCode == 3) { // chat
            presenceName = "chat";
        } else if (showCode == 0) { // xa
            presenceName = "xa";
        } else if (showCode == 2) { // dnd
            presenceName = "dnd";
        } else if (showCode == 4) { // invisible
            presenceName = "invisible";
        } else if (showCode == 1) { // away
            presenceName = "away";
        }
        return presenceName;
    }

    public static final String fetchGoogleToken(String email, String password) {
        HttpConnection2 connection = null;
        DataInputStream dis = null;
        try {
            String params = "Email=" + urlEncode(email) + "&Passwd=" + urlEncode(password)
                    + "&PersistentCookie=false&source=googletalk";
            connection = (HttpConnection2) MidletApp.createRequestFor("https://www.google.com:443/accounts/ClientAuth?" + params);
            dis = connection.openInputStream();
            String response = readLine(dis);
            String sid, lsid, auth;
            if (response.startsWith("SID=")) {
                sid = response.substring(4, response.length());
            } else {
                throw new Exception(response);
            }
            lsid = readLine(dis);
            lsid = lsid.substring(5, lsid.length());
            params = "SID=" + sid + "&" + "LSID=" + lsid + "&" + "service=mail&Session=true";
            dis.close();
            connection.disconnect();
            connection = (HttpConnection2) MidletApp.createRequestFor("https://www.google.com:443/accounts/IssueAuthToken?" + params);
            dis = connection.openInputStream();
            auth = readLine(dis);
            auth = StringUtil.base64Encode("\u0000" + StringUtil.toUtf8(email) + "\u0000" + auth);
            dis.close();
            connection.disconnect();
            return auth;
        } catch (Exception e) {
            try {
                if (dis != null) {
                    dis.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception ignored) {
            }
            if (e.getMessage() == null || e.getMessage().length() == 0) {
                throw new AuthException(ResourceManager.lookupString((short) 12187));
            }
            throw new AuthException(ResourceManager.lookupString((short) 12187) + ":"
                    + e.getMessage());
        }
    }

    private static String urlEncode(String value) throws IOException {
        String hex = "0123456789ABCDEF";
        byte[] bytes = value.getBytes("UTF-8");
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i] & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '~') {
                out.append((char) c);
            } else {
                out.append('%');
                out.append(hex.charAt(c >> 4));
                out.append(hex.charAt(c & 0x0f));
            }
        }
        return out.toString();
    }

    private static final String readLine(DataInputStream is) throws IOException {
        String result = "";
        while (true) {
            byte _byte = is.readByte();
            if (_byte == -1 || _byte == 10) {
                return result;
            }
            result += (char) _byte;
        }
    }

    public static final String buildDigestAuthResponse(String userName, String password, String realm,
            String digestUri, String nonce, String cnonce) {
        Md5Digest var_md5 = new Md5Digest();
        var_md5.reset();
        var_md5.updateString(userName);
        var_md5.updateByte((byte) 58); // ':'
        var_md5.updateString(realm);
        var_md5.updateByte((byte) 58);
        var_md5.updateString(password);
        var_md5.finish();
        Md5Digest var_md5s = new Md5Digest();
        var_md5s.reset();
        var_md5s.update(var_md5.finished ? var_md5.digest : null);
        var_md5s.updateByte((byte) 58);
        var_md5s.updateString(nonce);
        var_md5s.updateByte((byte) 58);
        var_md5s.updateString(cnonce);
        var_md5s.finish();
        Md5Digest var_md5a1 = new Md5Digest();
        var_md5a1.reset();
        var_md5a1.updateString("AUTHENTICATE:");
        var_md5a1.updateString(digestUri);
        var_md5a1.finish();
        Md5Digest var_md5a2 = new Md5Digest();
        var_md5a2.reset();
        var_md5a2.updateString(var_md5s.toHexString());
        var_md5a2.updateByte((byte) 58);
        var_md5a2.updateString(nonce);
        var_md5a2.updateString(":00000001:");
        var_md5a2.updateString(cnonce);
        var_md5a2.updateString(":auth:");
        var_md5a2.updateString(var_md5a1.toHexString());
        var_md5a2.finish();
        return StringUtil.base64Encode("username=\"" + userName + "\",realm=\"" + realm + "\",nonce=\"" + nonce + "\",nc=00000001,cnonce=\"" + cnonce + "\",qop=auth,digest-uri=\"" + digestUri + "\",response=\"" + var_md5a2.toHexString() + "\",charset=utf-8");
    }

    private synchronized void scheduleRetry(long duration) {
        if (retryScheduler != null) {
            retryScheduler.stop();
            retryScheduler.release();
        }
        retryTask = null;
        if (retryTimer == null) {
            retryTimer = new Task(TYPE_TWO, false);
            retryTimer.setRunner((TaskRunner) this);
        }
        retryTask = new WatchdogTask(retryTimer);
        retryScheduler = new WatchdogTimer(retryTask, null);
        retryScheduler.start(duration);
    }

    public static final void writeStreamOpen(StreamXmlWriter w, String domain,
            boolean withVersion) {
        w.startTag(null, "stream:stream");

        w.attribute(null, "to", domain);
        w.attribute(null, "xmlns", "jabber:client");
        w.attribute(null, "xmlns:stream", "http://etherx.jabber.org/streams");
        if (withVersion) {
            w.attribute(null, "version", "1.0");
        }
        w.flush();
    }

    public static final void writeProfile(StreamXmlWriter w, Object[] accountValues) {
        writeIq(w, "set", null, "uprofile.nimbuzz.com",
                stanzaIds[15], null, null);
        w.startTag(null, "profile");
        w.attribute(null, "xmlns", "http://jabber.org/protocol/profile");
        w.startTag(null, "x");
        w.attribute(null, "type", "submit");
        w.attribute(null, "xmlns", "jabber:x:data");
        w.startTag(null, "field");
        w.attribute(null, "var", "FORM_TYPE");
        w.attribute(null, "type", "hidden");
        w.writeTextElement(null, "value", "http://jabber.org/protocol/profile");
        w.endTag(null, "field");
        w.startTag(null, "field");
        w.attribute(null, "var", "country");
        w.writeTextElement(null, "value", (String) accountValues[26]);
        w.endTag(null, "field");
        w.startTag(null, "field");
        w.attribute(null, "var", "locality");
        w.writeTextElement(null, "value", (String) accountValues[23]);
        w.endTag(null, "field");
        w.startTag(null, "field");
        w.attribute(null, "var", "nickname");
        w.writeTextElement(null, "value", (String) accountValues[14]);
        w.endTag(null, "field");
        w.startTag(null, "field");
        w.attribute(null, "var", "status");
        w.writeTextElement(null, "value", (String) accountValues[47]);
        w.endTag(null, "field");
        w.startTag(null, "field");
        w.attribute(null, "var", "street");
        w.writeTextElement(null, "value", (String) accountValues[22]);
        w.endTag(null, "field");
        w.endTag(null, "x");
        w.endTag(null, "profile");
        writeIqFooter(w, null, true);
    }

    public static String toBase64(String inputUsername) {
        return Base64.encode(inputUsername.getBytes());
    }

    public static final String buildJid(String domain, String user) {
        String str1 = user + "@" + domain;
        return str1;
    }

    private synchronized void scheduleLogin(long duration) {
        if (loginScheduler != null) {
            loginScheduler.stop();
            loginScheduler.release();
        }
        loginTask = null;
        if (loginTimer == null) {
            loginTimer = new Task(TYPE_ONE, false);
            loginTimer.setRunner((TaskRunner) this);
        }
        loginTask = new WatchdogTask(loginTimer);

        loginScheduler = new WatchdogTimer(loginTask, null);
        loginScheduler.start(duration);
    }

    public static String decodeBase64(String encodedUsername) {
        return new String(Base64.decode(encodedUsername));
    }

    public static String computeSequence(String value) {
        String result = "error";
        try {
            long someLong1 = Long.parseLong(value);
            long someLong2 = someLong1 - 1200000000000L;
            long someLong3 = 1400000000000L - someLong1;
            long someLong4 = 0;
            for (int i = 1; i <= 10; i++) {
                someLong4 += someLong2 + i;
            }
            someLong1 = someLong4 + someLong3;
            result = Long.toString(someLong1);
        } catch (Exception e) {
        }
        return result;
    }

    public static final String base64DecodeManual(String inputEncodedUsername) {
        StringBuffer outBuf = new StringBuffer();

        int output = 1;
        int chars = 0;
        for (int i = 0; i < inputEncodedUsername.length(); i += 1) {
            char c = inputEncodedUsername.charAt(i);
            int bits = -1;
            if (c > 'A' - 1 && c < 'Z' + 1) {
                bits = c - 'A';
            } else if (c > 'a' - 1 && c < 'z' + 1) {
                bits = c + 26 - 'a';
            } else if (c > '0' - 1 && c < '9' + 1) {
                bits = c + 52 - '0';
            } else if (c == '+') {
                bits = 62;
            } else if (c == '/') {
                bits = 63;
            } else if (c == '=') {
                bits = 0;
                chars += 1;
            } else if (c == '<') {
                break;
            }
            if (bits >= 0) {
                output = (output << 6) + bits;
            }
            if (output >= 1 << 24) {
                outBuf.append((char) ((output >> 16) & 255));
                if (chars < 2) {
                    outBuf.append((char) ((output >> 8) & 255));
                }
                if (chars == 0) {
                    outBuf.append((char) (output & 255));
                }
                output = 1;
            }
        }
        return outBuf.toString();
    }

    public static final String extractResource(String jid) {
        return getResource(jid);
    }

    public static final void initStanzaIds() {
        for (int index = 0; index < stanzaIds.length; index++) {
            stanzaIds[index] = index + "-" + MidletApp.getInstance().getServerUrl();
        }
    }

    public static final String bareHost(String jid) {
        return stripResource(jid);
    }

    public static String getNodeName() {
        return MidletApp.getInstance().getServerUrl();
    }

    public static final String extractResourceAlt(String jid) {
        return getResource(jid);
    }

    public static final String getDomain(String jid) {
        if (jid.indexOf('@') != -1) {
            jid = jid.substring(jid.indexOf('@') + 1, jid.length());
        }
        return jid;
    }

    public static final String getHostBeforePercent(String jid) {
        if (jid.indexOf('%') != -1) {
            jid = jid.substring(1, jid.indexOf('%'));
        }
        return jid;
    }

    /**
     * The IRC server of a channel address as the IRC gateway writes it, "#channel%server@gateway":
     * the part between '%' and '@' ("server"). An address without '%' is returned whole, and one
     * without '@' keeps everything after '%'.
     */
    public static final String ircServer(String jid) {
        int percent = jid.indexOf('%');
        if (percent == -1) {
            return jid;
        }
        int at = jid.indexOf('@', percent);
        return at == -1 ? jid.substring(percent + 1) : jid.substring(percent + 1, at);
    }

    /**
     * Writes a name so that it can travel in a stanza id: each UTF-8 byte as two lowercase hex
     * digits (decodeId reads it back).
     */
    public static final String encodeName(String name) {
        if (name == null) {
            return "";
        }
        try {
            byte[] bytes = name.getBytes("UTF-8");
            StringBuffer out = new StringBuffer(bytes.length * 2);
            for (int i = 0; i < bytes.length; i++) {
                int b = bytes[i] & 0xff;
                if (b < 16) {
                    out.append('0');
                }
                out.append(Integer.toHexString(b));
            }
            return out.toString();
        } catch (java.io.UnsupportedEncodingException e) {
            return name;
        }
    }

    /**
     * Reads back a name written by encodeName; text that is not such hex is returned as it is.
     */
    public static final String decodeId(String id) {
        if (id == null || id.length() % 2 != 0) {
            return id;
        }
        try {
            byte[] bytes = new byte[id.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(id.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return id;
        }
    }

    /**
     * The form a name is compared in: without surrounding blanks, in lower case.
     */
    public static final String normalizeName(String name) {
        return name == null ? null : name.trim().toLowerCase();
    }

    public static final String getUsername(String jid) {
        if (jid.indexOf('@') != -1) {
            jid = jid.substring(0, jid.indexOf('@'));
        }
        return jid;
    }

    /** The key a contact without a display name is shown and sorted by: its bare JID. */
    public static final String presenceRank(String jid) {
        return stripResource(jid);
    }

    public static final String stripResource(String jid) {
        if (jid.indexOf('/') != -1) {
            jid = jid.substring(0, jid.indexOf('/'));
        }
        return jid;
    }

    private static synchronized void setBusy(boolean isBusy) {
        busy = isBusy;
    }

    public static final String getLocalPart(String jid) {
        if (jid.indexOf('@') != -1) {
            jid = jid.substring(0, jid.indexOf('@'));
        }
        return jid;
    }

    public static final String getHost(String jid) {
        if (jid.indexOf('@') != -1) {
            jid = jid.substring(jid.indexOf('@') + 1, jid.length());
        }
        if (jid.indexOf('/') != -1) {
            jid = jid.substring(0, jid.indexOf('/'));
        }
        return jid;
    }

    public static final String getResource(String jid) {
        String result;
        if (jid.indexOf('/') == -1) {
            result = null;
        } else {
            result = jid.substring(jid.indexOf('/') + 1, jid.length());
        }
        if (result == null && getHost(jid).equals("yahoo")) {
            result = "yahoo";
        }
        return result;
    }

    /**
     * Returns jid with its node and domain in lower case; the resource is kept as it is.
     */
    public static final String normalizeJid(String jid) {
        String resource = jid.indexOf('/') != -1 ? jid.substring(jid.indexOf('/')) : "";
        return stripResource(jid).toLowerCase() + resource;
    }

    /**
     * Returns the SHA-1 hash of a certificate's text, as hex.
     */
    public static final String hashOf(String certificate) {
        return Sha1Hasher.getInstance().hash(certificate);
    }

    /**
     * True when a stored hash and a computed one are the same; hex case does not matter. A
     * missing hash matches nothing.
     */
    public static final boolean hashesMatch(String stored, String computed) {
        return stored != null && computed != null && stored.equalsIgnoreCase(computed);
    }

    public static final boolean hasDomain(String jid) {
        return jid.indexOf("@") != -1;
    }

    public static final short subscriptionType(String subscription) {
        short result;
        if (subscription == null || subscription.equals("none")) {
            result = 0;
        } else if (subscription.equals("from")) {
            result = 1;
        } else if (subscription.equals("to")) {
            result = 2;
        } else if (subscription.equals("remove")) {
            result = -1;
        } else {
            // both
            result = 3;
        }
        return result;
    }

    public static final boolean isSubscribeRequest(String type) {
        return type != null && type.equals("subscribe");
    }

    private static boolean isStanzaTag(String elementName) {
        return "iq".equalsIgnoreCase(elementName)
                || "message".equalsIgnoreCase(elementName)
                || "presence".equalsIgnoreCase(elementName);
    }

    public final StringList getRoster() {
        return roster;
    }

    public final Account getClient() {
        return client;
    }

    public final int getDefaultCount() {
        return 0;
    }

    public final BoshRequest getAltConnection() {
        return altConnection;
    }

    public final BufferedTransfer getSecondaryConnection() {
        return secondaryConnection;
    }

    public final int getConnectionIndex() {
        return connectionIndex;
    }

    public final Vector getStanzaBacklog() {
        return stanzaBacklog;
    }

    public final boolean isGmail() {
        return gmail;
    }

    public final boolean isCounting() {
        return counting;
    }

    public final boolean isV() {
        return flagV;
    }

    public final boolean isS() {
        return flagS;
    }

    public final boolean isSending() {
        return sending;
    }

    public final boolean isT() {
        return flagT;
    }

    public final boolean isR() {
        return flagR;
    }

    public final boolean isOnlyGmail() {
        return onlyGmail;
    }

    public final boolean isPlainAuth() {
        return plainAuth;
    }

    public final boolean isQ() {
        return flagQ;
    }

    public final int getMessageCount() {
        return messageCount;
    }

    public final boolean isAC() {
        return sessionReady;
    }

    public final boolean isAD() {
        return stateReady;
    }

    public final boolean isAB() {
        return connectionReady;
    }

    public final Vector getBufferedMessages() {
        return bufferedMessages;
    }

    /**
     * A file transfer of the account that is still running, or null: leaving then asks first
     * (see Account.confirmLeave).
     */
    public final TransferSession transfer() {
        Vector entries = client.getChats().getEntries();
        for (int i = 0; i < entries.size(); i++) {
            TransferSession handler = ((ContactEntry) entries.elementAt(i)).getHandler();
            if (handler != null && handler.isRunning()) {
                return handler;
            }
        }
        return null;
    }

    /**
     * The connection (0 socket, 1 HTTP) that still has stanzas waiting to go out, or -1 when
     * none waits.
     */
    public final int activeTask() {
        return pendingStanzas.isEmpty() && bufferedMessages.isEmpty() ? -1 : connectionIndex;
    }

    public final boolean isAF() {
        return sessionOpen;
    }

    public final boolean isAE() {
        return sendingEnabled;
    }

    public final String getStatusMessage() {
        return statusMessage;
    }

    public final boolean isAG() {
        return loginPending;
    }

    public final void trimQueue(int count) {
        if (!trimEnabled) {
        } else {
            try {
                for (int i = 0; i < (count - lastTrimCount); i++) {
                    bufferedMessages.removeElementAt(0);
                }
            } catch (Exception e) {
            }
        }
        lastTrimCount = count;
    }

    public final synchronized void scheduleKeepAlive(long duration) {
        if (pingScheduler != null) {
            pingScheduler.stop();
            pingScheduler.release();
        }
        pingTask = null;
        if (pingTimer == null) {
            pingTimer = new Task(TYPE_ZERO, false);
            pingTimer.setRunner((TaskRunner) this);
        }
        pingTask = new WatchdogTask(pingTimer);
        pingScheduler = new WatchdogTimer(pingTask, null);

        pingScheduler.start(duration);
    }

    @Override
    public final void onTaskFinished(Task completedTask) {
        client.shutdown(completedTask, false, true);
    }

    public final void setRoster(StringList roster) {
        this.roster = roster;
    }

    public final void setInputStream(ByteArrayInputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public final void onElementOpen(String elementName) {
        if (isStanzaTag(elementName)) {
            EventStreamHandler outputStream = getStreamHandler();
            StreamXmlWriter encoder = outputStream.getWriter();
            encoder.setEcho(new StringBuffer());
        }
    }

    public final void connect(String host, int port, String username, String password,
            boolean tls, boolean flagT, int retries, boolean useSsl, String autoSessionId) {
        this.flagT = flagT;
        primaryConnection.configure(host, port, username, password, tls, 3, autoSessionId);
        primaryConnection.setUseFallback(useSsl);
    }

    public final void sendHttpPacket(String host, String path, String stream, String start, int layer, String stanza) {
        altConnection.setBasicCredentials(host, path, stream, start, 3, stanza);
    }

    public final synchronized void sendMessage(EventStreamHandler transport, Task2 request,
            Task listener, boolean sendFl) {
        try {
            if (primaryConnection != null && !primaryConnection.isSent()) {
                return;
            }
            if (!sendFl) {
                while (isBusy()) {
                }
            }
            setBusy(true);

            Task2.execute(transport, request, listener);

            if (sessionReady && connectionReady) {
                if (client.getSettings().getBoolean(
                        client.keyTable[115], MidletApp.booleanTrue)) {
                    Task2.execute(
                            transport, new Task2(184, null), listener);
                } else if (bufferedMessages.size() >= client.getSettings().getInteger(
                        client.keyTable[116], new Integer(10)).intValue()) {
                    Task2.execute(
                            transport, new Task2(184, null), listener);
                }
            }
        } finally {
            setBusy(false);
        }
    }

    public final void copyFrom(ChatSession session) {
        statusMessage = session.statusMessage;
        messageCount = session.messageCount;
        lastTrimCount = session.messageCount;
        sessionOpen = true;
        countingMessages = true;
        loginPending = false;

        for (int i = 0; i < session.bufferedMessages.size(); i++) {
            bufferedMessages.addElement(session.bufferedMessages.elementAt(i));
        }

    }

    public final boolean isPrivacyEnabled() {
        return privacyEnabled;
    }

    public final void sendPresenceUpdate(boolean fromUserAction) {
        boolean stopped = false;
        if (client.isPaused()) {
            stopped = true;
        }

        if (fromUserAction) {
            if (!client.isIdle()) {
                client.setBusyFlag(true);
            } else {
                if (client.getSettings().getBoolean(client.keyTable[98], MidletApp.booleanTrue)) {
                    client.setRunning(false);
                    stopped = true;
                } else {
                    stopped = false;
                }
            }
        }
        if (stopped) {
            client.sendPresence(null, null, client.getPresence(), client
                    .getStatusText(), false, true, fromUserAction, false, false, client
                    .getPriority());
        }
        client.setPaused(false);
    }

    public final void setPrivacyMode(boolean mode) {
        privacyEnabled = mode;
    }

    public final boolean isQVisible() {
        return qVisible;
    }

    public final void loginWithStatus(boolean synId, String nodeName) {
        messageCount = 0;
        countingMessages = true;
        setStatus(true, synId, nodeName);
    }

    /**
     * The packet goes through the primary connection's one slot (setPacket), which its poller
     * sends, recycles and clears. Dispatches run here (restart) from the UI thread (a post sent
     * from the outbox) and from the network thread (the login's steps) take turns: neither sends,
     * recycles or clears the other's packet.
     */
    public final synchronized void dispatchMessage(boolean primaryConnectionFlag, TaskCallback2 listener,
            Task2 request) {
        if (connectionIndex == 0) {
            primaryConnection.setPacket(request);
            getActiveLogin().setListener(listener);
            primaryConnection.getPoller().setRunner((TaskRunner) null);
            if (primaryConnectionFlag) {
                primaryConnection.getPoller().start(null, false);
            } else {
                primaryConnection.getPoller().restart();
            }
        } else {
            pendingStanzas.addElement(request);
        }
    }

    public final void configureSession(boolean synId, short menuText, short title,
            short subtitle, TaskCallback2 listener, Task2 request, boolean statusBarFlag,
            boolean disabled) {
        boolean isEnabled;

        isEnabled = client.getSettings().getBoolean(client.keyTable[105], MidletApp.booleanFalse);
        if (!MidletApp.getInstance().isStartupReady()) {
            isEnabled = false;
        }

        if (!disabled) {
            isEnabled = false;
        }
        client.getListController().setEnabled(!isEnabled);

        if (!isEnabled) {
            client.getListController().getControl().setVisible(true);
        }

        if (subtitle == -1) {
            client.getListController().getStatusBar().setTitle((String) null);
            client.getListController().getStatusBar().setIcon((Icon) null);
        } else {
            String title1;
            if ((request.getType() == 0 || request.getType() == 93 )) {
                title1 = (connectionIndex == 1 ? "[HTTP] " : "")
                        + (" " + client.getAccountId());
                client.getListController().getStatusBar().setTitle(title1);

            } else {

                client.getListController().getStatusBar().setTitle(ResourceManager.lookupString(subtitle));
            }
            client.getListController().getStatusBar().setIcon(client.createRequest(false, false));
        }

        client.getListController().getStatusBar().getBar().setLabel(ResourceManager.lookupString((short) 1));

        client.getListController().getStatusBar().getMenu().setAltNotify(statusBarFlag);

        client.getListController().getStatusBar().getMenu().setStatusText(2, null, null);

        client.getListController().getStatusBar().getMenu().setHelpUrl(false);

        client.getListController().getStatusBar().setSecondaryLabel(false);

        client.getListController().getStatusBar().getMenu().setStatusText(ResourceManager.lookupString(menuText));

        if (connectionIndex == 0) {
            primaryConnection.setPacket(request);
            primaryConnection.setActive(true);
            primaryConnection.setStatusText(ResourceManager.lookupString(title));
            primaryConnection.setSubtitle(ResourceManager.lookupString(menuText));
            primaryConnection.getPoller().setListener((TaskCallback2) null);
            primaryConnection.getPoller().setRunner((TaskRunner) null);
            if (statusBarFlag) {
                primaryConnection.getPoller().setListener((TaskListener) this);
            } else {
                primaryConnection.getPoller().setListener((TaskListener) (null));
            }
            primaryConnection.getPoller().start(client.getListController().getStatusBar().getMenu(), false);
        } else {
            altConnection.clearPlugins().setTitle(ResourceManager.lookupString(menuText));
            altConnection.setPending(request);
            altConnection.setActive(true);
            altConnection.setSubtitle(ResourceManager.lookupString(menuText));
            altConnection.clearPlugins().setListener((TaskCallback2) null);
            if (statusBarFlag) {
                altConnection.clearPlugins().setListener((TaskListener) this);
            } else {
                altConnection.clearPlugins().setListener((TaskListener) (null));
            }
            altConnection.clearPlugins().start(client.getListController().getStatusBar().getMenu(), false);
        }
    }

    public final void closeStream(boolean flush, boolean closeInput) {
        flagR = false;
        if (connectionIndex == 0) {
            secondaryConnection.getTimer().setRunning(false);
            primaryConnection.getStreamSource().setReadable(false);

            if (closeInput) {
                try {
                    primaryConnection.getStreamSource().closeInput();
                } catch (IOException ignored) {
                }
            }

            if (flush) {
                primaryConnection.getStreamSource().stopReading();
                primaryConnection.getStreamSource().flushOutput();
                primaryConnection.getStreamSource().closeOutput();
                primaryConnection.getStreamSource().setClosed(false);
            }
        } else if (closeInput) {
            dispatchMessage(false, null, new Task2(1, new Object[]{MidletApp.booleanFalse, (Object) null}));
        }
    }

    /**
     * The roster was asked for after login (Task2 case 30): the session counts as up. Acks are
     * asked for (sendMessage) only once stream management was requested too (activate), so the
     * stream-management flag stays as it is.
     */
    public final void onRosterRequested() {
        sessionReady = true;
        stateReady = true;
        sendingEnabled = true;
        loginPending = false;
    }

    public final void markReady() {
        connectionReady = true;
        sessionReady = true;
        stateReady = true;
        sendingEnabled = true;
        sessionOpen = false;
        loginPending = false;
    }

    public final void setStatus(boolean sessionActive, boolean connected, String status) {
        sessionReady = sessionActive;
        sendingEnabled = connected;
        statusMessage = status;
    }

    @Override
    public final boolean isDone() {
        return true;
    }

    @Override
    public final void execute(Task executedTask) {
        if (executedTask == pingTimer) {
            if (connectionIndex == 0) {
                if (client.isOnline()) {
                    dispatchMessage(true, null, new Task2(71, null));
                }
            } else {
                if (!enabled) {
                    stopPing();
                } else {
                    altConnection.setPending(queueA);
                    if (client.getSessionState() != -1) {
                        scheduleRetry((long) ((client.getSessionState()) * 1000));
                    }
                    altConnection.clearPlugins().start(null, false);
                }
            }
        } else if (executedTask == loginTimer) {
            client.setPaused(true);
            Integer stateCode = (Integer) client.getSettings().getInteger(Account.resourceKeys[22], new Integer(1));
            String statusMsg = (String) client.getSettings().getString(Account.resourceKeys[23], (String) null);
            Integer priority = (Integer) client.getSettings().getInteger(Account.resourceKeys[43], new Integer(0));
            boolean isInvisible = client.getSettings().getBoolean(Account.resourceKeys[25], MidletApp.booleanFalse);

            if (stateCode.intValue() == 3) {
                client.applyState(false, true, statusMsg, false, true, true);
            } else {
                if (!client.isIdle()) {
                    client.saveStatus();
                    client.sendPresence(null, null, stateCode.intValue(), statusMsg, false, true, false, false, false, priority.intValue());
                    if (isInvisible) {
                        client.setBusyFlag(false);
                    }
                }
            }
        } else if (executedTask == retryTimer) {
            if (!enabled) {
                stopRetry();
            } else {
                altConnection.setPending(queueB);
                altConnection.clearPlugins().start(null, false);
                if (client.getSessionState() != -1) {
                    scheduleRetry((long) ((client.getSessionState()) * 1000));
                }
            }
        }
    }

    public final void setStreamId(String id) {
        streamId = id;
    }

    @Override
    public final void onElementClose(String elementName) {
        if (isStanzaTag(elementName)) {
            EventStreamHandler outputStream;
            StreamXmlWriter encoder;
            StringBuffer echo;

            outputStream = getStreamHandler();
            encoder = outputStream.getWriter();
            echo = encoder.getEcho();
            encoder.setEcho((StringBuffer) null);

            bufferedMessages.addElement(echo);
        }
    }

    public final void initConnections() {
        connectionReady = false;
        sessionReady = false;
        stateReady = false;
        sendingEnabled = false;
        sessionOpen = false;
        loginPending = false;
        counting = false;
        if (connectionIndex == 0) {
            primaryConnection = new BoshPollTask(this, EmtlManager.computeLayerSize((short) 2));
            StreamSource streamSource = primaryConnection.getStreamSource();
            secondaryConnection = new BufferedTransfer(this, streamSource, EmtlManager.computeLayerSize((short) 2));
            counting = true;
        } else {
            pendingStanzas = new Vector();
            queueA = new Task2(75, null);
            queueB = new Task2(167, null);
            stanzaBacklog = new Vector();
            EmtlManager.computeLayerSize((short) 0);
            altConnection = new BoshRequest(this);
            counting = true;
        }
    }


    public final void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public final void setStatusMessage(String message) {
        statusMessage = message;
    }

    public final void reconnect() {
        reconnecting = true;
        try {
            started = false;
            BoshPollTask oldConnection = primaryConnection;
            secondaryConnection.getStreamSource().setReadable(false);

            primaryConnection = new BoshPollTask(this, EmtlManager.computeLayerSize((short) 2));
            secondaryConnection = new BufferedTransfer(this, primaryConnection.getStreamSource(), EmtlManager.computeLayerSize((short) 2));
            primaryConnection.copyFrom(oldConnection);

            loadAccountSettings();
            started = true;
            reconnecting = false;
            primaryConnection.setPacket(new Task2(0, new Object[]{
                new Integer(0)
            }));
            primaryConnection.getPoller().start(client.getListController().getStatusBar().getMenu(), false);
        } finally {
            reconnecting = false;
            switchingToTls = false;
        }
    }

    public final void setGmail(boolean flag) {
        counting = flag;
    }

    public final boolean isReconnecting() {
        return reconnecting;
    }

    public final synchronized void flushPending() {
        stanzaBacklog.removeAllElements();
        for (int i = 0; i < pendingStanzas.size(); i++) {
            stanzaBacklog.addElement(pendingStanzas.elementAt(i));
        }
        pendingStanzas.removeAllElements();
    }

    public final void setV(boolean flag) {
        flagV = flag;
    }

    public final void setR(boolean ready) {
        flagR = ready;
    }

    public final void loadAccountSettings() {
        gmail = false;
        onlyGmail = false;
        plainAuth = false;
        flagQ = false;

        if (((String) client.getAccountValues()[2]).equals("gmail.com")) {
            gmail = true;
            ((Integer) client.getAccountValues()[24]).intValue();
            FOUR_MODE.intValue();
        } else {
            int secureMode = ((Integer) client.getAccountValues()[24]).intValue();
            if (secureMode == ZERO_MODE.intValue()) {
                plainAuth = true;
            } else if (secureMode != ONE_MODE.intValue()) {
                if (secureMode == TWO_MODE.intValue()) {
                    gmail = true;
                } else if (secureMode == THREE_MODE.intValue()) {
                    gmail = true;
                    onlyGmail = true;
                }
            }
        }
        flagR = false;
        if (connectionIndex == 0) {
            primaryConnection.getStreamSource().setReadable(true);
        }
        counting = false;
        client.setLoading(connectionIndex == 0 && client.getSettings().getBoolean(client.keyTable[2], MidletApp.booleanTrue).booleanValue());
        client.setSyncFlag(connectionIndex == 0 && !client.getSettings().getBoolean(client.keyTable[170], MidletApp.booleanFalse).booleanValue());
        client.setSyncEnabled(!client.getSettings().getBoolean(client.keyTable[39], MidletApp.booleanTrue).booleanValue() ? false : true);
    }

    public final void setS(boolean useFallback) {
        flagS = true;
    }

    public final AbstractTransfer getActiveConnection() {
        return connectionIndex == 0 ? (AbstractTransfer) primaryConnection : altConnection;
    }

    public final void setAD(boolean started) {
        this.stateReady = true;
    }

    public final void setAF(boolean flag) {
        sessionOpen = flag;
    }

    public final BatchTask getActiveLogin() {
        return connectionIndex == 0 ? primaryConnection.getPoller() : altConnection.clearPlugins();
    }

    public final void setAG(boolean timeoutExpired) {
        loginPending = timeoutExpired;
    }

    public final void disconnect() {
        sessionB = null;
        sessionA = null;

        if (pingTimer != null) {
            pingTimer.reset();
        }
        pingTimer = null;
        pingTask = null;

        if (pingScheduler != null) {
            pingScheduler.release();
        }
        pingScheduler = null;

        if (loginTimer != null) {
            loginTimer.reset();
        }
        loginTimer = null;
        loginTask = null;

        if (loginScheduler != null) {
            loginScheduler.release();
        }
        loginScheduler = null;

        stopRetry();

        if (altConnection != null) {
            altConnection.close();
        }
        altConnection = null;

        if (stanzaBacklog != null) {
            stanzaBacklog.removeAllElements();
        }
        if (pendingStanzas != null) {
            pendingStanzas.removeAllElements();
        }

        if (primaryConnection != null) {
            primaryConnection.reset();
        }
        primaryConnection = null;

        if (secondaryConnection != null) {
            secondaryConnection.close();
        }
        secondaryConnection = null;
    }

    public final synchronized void stopPing() {
        if (pingScheduler != null) {
            pingScheduler.stop();
            pingScheduler.release();
            pingScheduler = null;
        }
        pingTask = null;
    }

    public final synchronized void stopRetry() {
        if (retryScheduler != null) {
            retryScheduler.stop();
            retryScheduler.release();
            retryScheduler = null;
        }
        retryTask = null;
    }

    public final synchronized void stopLogin() {
        if (loginScheduler != null) {
            loginScheduler.stop();
            loginScheduler.release();
            loginScheduler = null;
        }
        loginTask = null;
    }

    public final void setSending(boolean sending) {
        this.sending = sending;
    }

    public final void resetState() {
        countingMessages = false;
        if (connectionIndex == 0) {
            EventStreamHandler outputStream = primaryConnection.getOutgoing();
            StreamXmlWriter encoder = outputStream.getWriter();
            encoder.setListener((NamespaceListener) null);
        } else {
            EventStreamHandler transport = altConnection.getOutgoing();
            transport.getWriter().setListener((NamespaceListener) null);
        }
        messageCount = 0;
        bufferedMessages.removeAllElements();
        lastTrimCount = 0;
    }

    public final void setQ(boolean showQ) {
        qVisible = showQ;
    }

    public final boolean isAutoConnect() {
        return (Boolean) client.getAccountValues()[6];
    }

    public final void activate() {
        lastTrimCount = 0;
        bufferedMessages.removeAllElements();

        if (connectionIndex == 0) {
            EventStreamHandler outputStream = primaryConnection.getOutgoing();
            StreamXmlWriter encoder = outputStream.getWriter();
            encoder.setListener(this);
        } else {
            EventStreamHandler transport = altConnection.getOutgoing();
            transport.getWriter().setListener(this);
        }

        connectionReady = true;
        client.getListController().setPending((Task) null);
    }

    public final void incrementMessageCount() {
        if (connectionIndex != 0) {
            return;
        }
        if (countingMessages) {
            messageCount++;
        }
    }

    /**
     * The app comes back to the front (true): the keep-alive runs again at the account's interval
     * (scheduleStartup). False stops it.
     */
    public final void setKeepAlive(boolean on) {
        if (on) {
            scheduleStartup();
        } else {
            stopPing();
        }
    }

    /** The app is in front again: a presence held back while paused goes out now. */
    public final void resume() {
        sendPresenceUpdate(false);
    }

    /** The app goes to the background: the keep-alive ping stops until resume. */
    public final void suspend() {
        stopPing();
    }

    /** The account's settings changed: the keep-alive follows the interval set now. */
    public final void refresh() {
        scheduleStartup();
    }

    public final void scheduleStartup() {
        if (connectionIndex == 0) {
            Integer sendInterval = ((Integer) client.getAccountValues()[9]);
            if (sendInterval.intValue() > 0) {
                scheduleKeepAlive((long) (sendInterval.intValue() * 1000));
            } else {
                stopPing();
            }
        }
    }

    public final void sendPresence() {
        client.sendPresence(null, null, client.getPresence(), client.getStatusText(), false, true, false, false, true, client.getPriority());
    }

    public final String getStatusDescription() {
        return connectionIndex == 0 ? primaryConnection.getStatus() : altConnection.getStatus();
    }

    public final InputStream getInput() {
        return connectionIndex == 0 ? secondaryConnection.getStreamSource().getInputStream() : inputStream;
    }

    public final Task getTimer() {
        return connectionIndex == 0 ? secondaryConnection.task : altConnection.clearPlugins();
    }

    public final EventStreamHandler getStreamHandler() {
        return connectionIndex == 0 ? primaryConnection.getOutgoing() : altConnection.getOutgoing();
    }

    public final void scheduleDefaultLogin() {
        scheduleLogin(client.getSettings().getInteger(Account.resourceKeys[21], new Integer(30)).intValue() * 60 * 1000);
    }
    /**
     * Returns the channel of the session's socket (TCP sessions): the connection with its
     * streams, or null.
     */
    public final StreamSource getSocket() {
        return primaryConnection != null ? primaryConnection.getStreamSource() : null;
    }

    /**
     * True while the stream is XMPP 1.0, with features and SASL: the stream is opened so, and
     * stays so unless the server answers with a header that has no version. False then: the
     * login falls back to jabber:iq:auth.
     */
    public final boolean isSasl() {
        return !legacyServer;
    }

    /**
     * Takes the version of the server's stream header; a header without one comes from a server
     * older than XMPP 1.0.
     */
    public final void setServerVersion(String version) {
        legacyServer = version == null;
    }

    /**
     * True once the server has announced its stream features.
     */
    public final boolean hasFeatures() {
        return mechanisms != null;
    }

    /**
     * True once the server's stream header has come; over BOSH, which has no stream header, once
     * the server's body has opened the session (setSessionActive).
     */
    public final boolean isStreamOpen() {
        return connectionIndex == 0 ? streamId != null : enabled;
    }

    public final boolean isAuthenticated() {
        return authenticated;
    }

    public final void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    /**
     * True when the account is being created on the server rather than signed in to.
     */
    public final boolean isRegistering() {
        return !client.isUsingDefaults();
    }

    /**
     * True when the account's secure mode asks for STARTTLS on the TCP stream; over HTTP (BOSH)
     * the stream has no TLS step of its own (the http-bind address's scheme secures it).
     */
    public final boolean isTlsOffered() {
        return gmail && connectionIndex == 0;
    }

    /**
     * True once STARTTLS has been sent; the stream then goes on over TLS.
     */
    public final boolean isTlsActive() {
        return tlsActive;
    }

    /**
     * Marks STARTTLS as sent: the reader stops at the server's proceed, and the socket is handed
     * over to TLS without being closed.
     */
    public final void setTlsPending(boolean pending) {
        tlsActive = pending;
        switchingToTls = pending;
    }

    /**
     * Keeps the mechanisms the server offered when none of them could be used.
     */
    public final void onNoMechanism(StringList offered) {
        mechanisms = offered;
    }

    /**
     * Returns the SASL mechanisms the server offered, or null before its features came.
     */
    public final StringList getMechanisms() {
        return mechanisms;
    }

    /**
     * Keeps the SASL mechanisms of the server's stream features.
     */
    public final void setMechanisms(StringList offered) {
        mechanisms = offered;
    }

    /**
     * True when the account signs in with a token (secure mode 4).
     */
    public final boolean useOAuth() {
        return ((Integer) client.getAccountValues()[24]).intValue() == FOUR_MODE.intValue();
    }

    /**
     * Returns the account's domain, the server the session talks to.
     */
    public final String getServerHost() {
        return (String) client.getAccountValues()[2];
    }

    /**
     * Traffic has been seen: the keep-alive countdown (account slot 9, in seconds) starts over.
     */
    public final void markActivity() {
        scheduleStartup();
    }

    /**
     * Records that the server keeps a block list for the account (it answered a block list
     * request).
     */
    public final void setBlockListSupported(boolean supported) {
        blockListSupported = supported;
    }

    /**
     * True when a block list has come from the server for this session.
     */
    public final boolean isBlockListRequested() {
        return blockListSupported;
    }

    /**
     * Says whether the transfer that carries the session keeps retrying its connection until it
     * succeeds (while logging in) or reports a failure at once.
     */
    public final void setActive(boolean active) {
        getActiveConnection().setActive(active);
    }

    /**
     * The app ends the stream itself (logout, registration, removal): the server's closing of it
     * is then expected, the flag the reader checks (setGmail sets it; nothing else called it).
     */
    public final void setClosing(boolean closing) {
        this.closing = closing;
        setGmail(closing);
    }

    public final boolean isClosing() {
        return closing;
    }

    /**
     * Records whether the session with the server is up; while a BOSH session is up, its
     * keep-alive polls the server.
     */
    public final void setSessionActive(boolean active) {
        enabled = active;
    }

    /**
     * Records that the server offers stream management.
     */
    public final void setStreamManagementSupported(boolean supported) {
        streamManagement = supported;
    }

    /**
     * True when the server offers stream management, so the session can be resumed.
     */
    public final boolean isResumable() {
        return streamManagement;
    }

    /**
     * True when this session was opened to resume an earlier one and the server gave it an id.
     */
    public final boolean canResume() {
        return sessionOpen && statusMessage != null && !resumeFailed;
    }

    /**
     * True while an earlier session is being resumed: a reconnect (setAF) of a session that had
     * stream management on, so the server gave it an id to resume by (canResume).
     */
    public final boolean isResuming() {
        return canResume();
    }

    /**
     * True once resuming has ended, whether the server took it or refused it.
     */
    public final boolean hasResumed() {
        return !loginPending || resumeFailed;
    }

    public final void setResumeFailed(boolean failed) {
        resumeFailed = failed;
    }

    /**
     * The reader has stopped taking input.
     */
    public final void stopReading() {
        if (connectionIndex == 0 && primaryConnection != null) {
            primaryConnection.getStreamSource().setReadable(false);
        }
    }

    /**
     * The incoming stream has ended: the socket's input is closed, unless the session is going
     * on over TLS on the same socket.
     */
    public final void closeStream() {
        if (connectionIndex == 0 && primaryConnection != null && !switchingToTls) {
            try {
                primaryConnection.getStreamSource().closeInput();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Clears what the session knew of the stream: the flags, the mechanisms and the stream id.
     */
    public final void clearState() {
        connectionReady = false;
        sessionReady = false;
        stateReady = false;
        sendingEnabled = false;
        authenticated = false;
        tlsActive = false;
        switchingToTls = false;
        closing = false;
        streamManagement = false;
        resumeFailed = false;
        mechanisms = null;
        streamId = null;
        legacyServer = false;
    }
}
