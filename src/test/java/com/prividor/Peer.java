package com.prividor;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Another user's client on the loopback prosody, as a bare XMPP stream: registers a fresh account
 * in-band, logs in (plain SASL, no TLS), binds resource "peer" and sends presence.
 */
final class Peer {
  final String jid;
  private final StringBuffer in = new StringBuffer();
  private final OutputStream out;
  private int seen;

  Peer() throws Exception {
    this("p" + Long.toHexString(System.nanoTime()));
  }

  /** A client of user (registered here unless the name is taken already, then logged in). */
  Peer(String user) throws Exception {
    jid = user + "@localhost";
    Socket socket = new Socket("127.0.0.1", 5222);
    out = socket.getOutputStream();
    InputStream stream = socket.getInputStream();
    Thread reader = new Thread(() -> {
      byte[] buffer = new byte[8192];
      try {
        for (int n; (n = stream.read(buffer)) > 0; ) {
          in.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
        }
      } catch (Exception closed) {
        // the test ended the stream
      }
    });
    reader.setDaemon(true);
    reader.start();
    String open = "<stream:stream to='localhost' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>";
    send(open);
    expect("</stream:features>");
    send("<iq type='set' id='reg'><query xmlns='jabber:iq:register'><username>" + user + "</username><password>"
        + AppDriver.PASSWORD + "</password></query></iq>");
    expect("id='reg'");
    String plain = java.util.Base64.getEncoder().encodeToString(("\0" + user + "\0" + AppDriver.PASSWORD).getBytes());
    send("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>" + plain + "</auth>");
    expect("<success");
    send(open);
    expect("</stream:features>");
    send("<iq type='set' id='bind'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>peer</resource></bind></iq>");
    expect("</bind></iq>");
    send("<presence/>");
  }

  void send(String xml) throws Exception {
    out.write(xml.getBytes(StandardCharsets.UTF_8));
    out.flush();
  }

  /**
   * Asks for the account's presence (approved at once with the account's default, and the app asks
   * back), approves the app's request and comes online: the account lists this user available.
   */
  void becomeContactOf(unnamed.Account account) throws Exception {
    send("<presence type='subscribe' to='" + account.getJid() + "'/>");
    expect("type='subscribe'");
    send("<presence type='subscribed' to='" + account.getJid() + "'/><presence/>");
  }

  /**
   * Offers the file name of size bytes to the full jid to (XEP-0096) in the iq id, as stream sid, by
   * one stream method (http://jabber.org/protocol/ + bytestreams or ibb).
   */
  void offerFile(String to, String id, String sid, String name, int size, String method) throws Exception {
    send("<iq type='set' id='" + id + "' to='" + to + "'><si xmlns='http://jabber.org/protocol/si' id='" + sid + "' mime-type='application/octet-stream'"
        + " profile='http://jabber.org/protocol/si/profile/file-transfer'><file xmlns='http://jabber.org/protocol/si/profile/file-transfer'"
        + " name='" + name + "' size='" + size + "'/><feature xmlns='http://jabber.org/protocol/feature-neg'><x xmlns='jabber:x:data' type='form'>"
        + "<field var='stream-method' type='list-single'><option><value>http://jabber.org/protocol/" + method + "</value></option></field></x></feature></si></iq>");
  }

  /** Waits until what the server sent after the last match holds text; returns it. */
  String expect(String text) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (in.indexOf(text, seen) == -1) {
      assertTrue("peer waits for " + text + " in " + in.substring(seen), System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
    String got = in.substring(seen, in.indexOf(text, seen) + text.length());
    seen += got.length();
    return got;
  }

  /** Answers a file offer (its iq) with the in-band stream method (XEP-0047) chosen. */
  void acceptInBand(String offer) throws Exception {
    send("<iq type='result' to='" + attr(offer, "from") + "' id='" + attr(offer, "id") + "'><si xmlns='http://jabber.org/protocol/si'>"
        + "<feature xmlns='http://jabber.org/protocol/feature-neg'><x xmlns='jabber:x:data' type='submit'><field var='stream-method'>"
        + "<value>http://jabber.org/protocol/ibb</value></field></x></feature></si></iq>");
  }

  // ---- Files through prosody's SOCKS5 proxy ----

  /** The value of attribute name in the first element of xml that has it (the server quotes with '). */
  static String attr(String xml, String name) {
    int start = xml.indexOf(" " + name + "='") + name.length() + 3;
    return xml.substring(start, xml.indexOf('\'', start));
  }

  /**
   * Opens the bytestream sid from initiator to target (full jids) on the proxy at 127.0.0.1:5000:
   * SOCKS5 without authentication, CONNECT to SHA-1(sid initiator target) in hex (XEP-0065).
   */
  static Socket socks(String sid, String initiator, String target) throws Exception {
    Socket socket = new Socket("127.0.0.1", 5000);
    byte[] digest = java.security.MessageDigest.getInstance("SHA-1").digest((sid + initiator + target).getBytes(StandardCharsets.UTF_8));
    String hash = String.format("%040x", new java.math.BigInteger(1, digest));
    socket.getOutputStream().write(new byte[] {5, 1, 0});
    java.io.DataInputStream in = new java.io.DataInputStream(socket.getInputStream());
    in.readFully(new byte[2]);
    // One write: the proxy takes the request only whole in one packet.
    socket.getOutputStream().write(("\5\1\0\3\50" + hash + "\0\0").getBytes(StandardCharsets.US_ASCII));
    in.readFully(new byte[47]);
    return socket;
  }

  // ---- Chat bodies ----

  /** Sends a chat message with text to the full jid. */
  void say(String to, String text) throws Exception {
    send("<message type='chat' to='" + to + "'><body>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</body></message>");
  }

  /** Waits for the next message body sent to this user and gives its text. */
  String body() throws Exception {
    expect("<body>");
    String body = expect("</body>");
    return body.substring(0, body.length() - 7).replace("&lt;", "<").replace("&gt;", ">").replace("&apos;", "'").replace("&quot;", "\"").replace("&amp;", "&");
  }
}
