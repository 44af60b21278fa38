package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.AbstractScreen;
import unnamed.Account;
import unnamed.AppHelper;
import unnamed.AvailabilityMode;
import unnamed.ContactEntry;
import unnamed.Listener;

/**
 * The app chats off the record over prosody with another user whose client runs the
 * project's own OTR screen (AppHelper.createFetcher) on the Peer's stream.
 */
@RunWith(RobolectricTestRunner.class)
public class OtrChatTest {

  /**
   * The other user's OTR screen: what it sends goes to the app as chat bodies; a secret question's
   * result sets its confirmed flag and marks it active (told).
   */
  static AbstractScreen theirs(Peer peer, String app) {
    Listener handler = (Listener) Proxy.newProxyInstance(Listener.class.getClassLoader(), new Class<?>[] {Listener.class},
        (proxy, m, args) -> {
          AbstractScreen s = args == null ? null : (AbstractScreen) args[0];
          switch (m.getName()) {
            case "onAttachNamed": peer.say(app, (String) args[1]); break;
            case "onUpdateNamed": s.setHint((String) args[1]); break;
            case "onClose": s.setConfirmed(true); s.setActive(true); break;
            case "onSave": s.setConfirmed(false); s.setActive(true); break;
            default: break;
          }
          return null;
        });
    AbstractScreen screen = AppHelper.createFetcher();
    screen.showFull(peer.jid, app, "xmpp", null, handler, AvailabilityMode.DEFAULT);
    return screen;
  }

  /** Hands the app's bodies to the other user's OTR screen until done holds. */
  static void pump(Peer peer, AbstractScreen theirs, java.util.function.BooleanSupplier done) throws Exception {
    while (!done.getAsBoolean()) {
      assertEquals("protocol messages are not shown", null, theirs.format(peer.body()));
    }
  }

  @Test
  public void theAppStartsOtrSendsOnlyCiphertextVerifiesASecretAndEnds() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer peer = new Peer();
    AbstractScreen theirs = theirs(peer, a.getJid(true));
    // The other user's first message opens the chat, which gets its OTR session.
    peer.say(a.getJid(true), "hi");
    app.messages(peer.jid, 1);
    ContactEntry chat = a.getChats().findContact(peer.jid);
    AbstractScreen mine = chat.getOtrSession();

    mine.start();
    pump(peer, theirs, () -> theirs.getCount() == 2);
    app.waitFor(() -> mine.getCount() == 2);
    assertEquals(theirs.getKind(), mine.getLabel());
    assertEquals(mine.getKind(), theirs.getLabel());

    app.send(peer.jid, "hello");
    String wire = peer.body();
    assertTrue(wire, wire.startsWith("?OTR:") && !wire.contains("hello"));
    assertEquals("hello", theirs.format(wire));
    peer.say(a.getJid(true), theirs.translate("hi back"));
    assertTrue(app.messages(peer.jid, 3).get(2).endsWith("hi back")); // hi, hello (sent), hi back

    mine.showDetail("colour?", "blue");
    pump(peer, theirs, () -> "colour?".equals(theirs.getHint()));
    theirs.show("blue");
    theirs.format(peer.body());
    app.waitFor(mine::isConfirmed);

    mine.reset();
    pump(peer, theirs, () -> theirs.getCount() == 3);
    assertEquals(1, mine.getCount());
    app.send(peer.jid, "bye");
    assertTrue("plain text again", peer.body().endsWith("bye"));
  }
}
