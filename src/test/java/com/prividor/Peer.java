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
    this("p" + Long.toHexString(System.nanoTime()), true);
  }

  /** A client of user, registered first when register is set (else an account that exists). */
  Peer(String user, boolean register) throws Exception {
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
    if (register) {
      send("<iq type='set' id='reg'><query xmlns='jabber:iq:register'><username>" + user + "</username><password>"
        + AppDriver.PASSWORD + "</password></query></iq>");
      expect("id='reg'");
    }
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
}
