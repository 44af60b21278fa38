package com.prividor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.CommandIds;
import unnamed.Conversation;
import unnamed.MainWindow;
import unnamed.RosterItemEditor;

/** The user adds a contact with the add-contact form 1003, the contact approves. */
@RunWith(RobolectricTestRunner.class)
public class RosterAddTest {

  @Test
  public void anAddedContactWhoApprovesShowsOnline() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    // a meets b in a room a owns, so a sees b's address; the participants list's Add opens 1003.
    Conversation room = GroupChatTest.createRoom(app, a);
    Peer b = new Peer();
    GroupChatTest.joinAsBob(app, room, b);
    Object[] bob = new Object[1];
    app.waitFor(() -> {
      try { // the reader thread is changing the list: read again
        bob[0] = room.getParticipant("bob");
        return bob[0] != null && ((Object[]) bob[0])[5] != null;
      } catch (ArrayIndexOutOfBoundsException e) {
        return false;
      }
    });
    // b's row chosen in the participants list (down to it, fire): its menu's Add opens 1003.
    GroupChatTest.openParticipants(app, a);
    unnamed.Transaction parts = app.focusScreenList();
    for (int i = 0; i < parts.getCount() && !bob[0].equals(parts.getSelectedItem()); i++) {
      app.key(android.view.KeyEvent.KEYCODE_DPAD_DOWN);
    }
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.choose(CommandIds.getAddCommand()); // its last row, below the menu's fold in the large layout
    app.waitForScreen(1003);
    RosterItemEditor editor = app.form();
    assertTrue("the form holds b's address", b.jid.equals(((Object[]) editor.getRecord())[1]));
    // The address is painted under Address (read Subject), the OK reads Save (read Select).
    // (Its pages' native tab buttons, in the large layout, show icons with empty text.)
    assertTrue(AppDriver.screenText(), AppDriver.screenText().replaceFirst("^\n+", "").startsWith("Address\n" + b.jid + "\n"));
    assertTrue(TextsTest.bar().toString(), TextsTest.bar().contains("Save") && !TextsTest.bar().contains("Select"));
    // The Name typed (its field tapped) is the contact's name in the roster and the list.
    app.tap(AppDriver.findIn((unnamed.Component) editor.getRootPanel(), c -> c instanceof unnamed.TextInput && "".equals(c.getText())));
    app.type("Bobby");
    // Its OK stores the contact, puts it in the roster and asks b for presence.
    app.tapCommand(editor.getOkCommand());
    b.expect("type='subscribe'");
    b.send("<presence type='subscribed' to='" + a.getJid() + "'/><presence/>");
    app.waitForOnlineContact(a, b.jid);
    // The server's roster (read by a's own second client) holds b under the typed name.
    Peer a2 = new Peer(a.getJid().substring(0, a.getJid().indexOf('@')));
    a2.send("<iq type='get' id='roster'><query xmlns='jabber:iq:roster'/></iq>");
    a2.expect("name='Bobby'");
  }

  @Test
  public void aRefusedRequestIsAnsweredUnsubscribed() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    // The account's option to be asked about requests (keyTable[170], account options' last
    // choice) holds from the next login; then a request shows question 12165, which a refuses.
    a.getSettings().put(a.keyTable[170], Boolean.TRUE);
    app.logout();
    app.login();
    app.waitFor(a::isLoggedIn);
    app.settle();
    Peer b = new Peer();
    // b asks for its roster first: prosody tells only such resources of a refusal.
    b.send("<iq type='get' id='roster'><query xmlns='jabber:iq:roster'/></iq>");
    b.expect("id='roster'");
    b.send("<presence type='subscribe' to='" + a.getJid() + "'/>");
    app.answer((short) 12165, android.view.KeyEvent.KEYCODE_BACK);
    b.expect("type='unsubscribed'");
    assertTrue("b is not listed", a.getContacts().getContact(b.jid, false) == null);
  }
}
