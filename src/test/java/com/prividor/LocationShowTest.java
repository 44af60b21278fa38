package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.ChatPanel;
import unnamed.Commands;
import unnamed.FocusStates;
import unnamed.Location2;
import unnamed.MainWindow;

/** Issue 15: a contact's position (XEP-0080 over prosody) is kept, offered in the chat's contact menu and shown on the map 5000. */
@RunWith(RobolectricTestRunner.class)
public class LocationShowTest {

  @Test
  public void contactsPositionArrivesAndTheContactMenuShowsItOnTheMap() throws Exception {
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    String b = peer.jid;
    account.getRoster().addContact(b, "peer", null, null, true);
    // The contact's client sends its position to me as a PEP event (XEP-0080).
    peer.send("<message to='" + account.getAccountId() + "'><event xmlns='http://jabber.org/protocol/pubsub#event'>"
        + "<items node='http://jabber.org/protocol/geoloc'><item><geoloc xmlns='http://jabber.org/protocol/geoloc'>"
        + "<lat>48.85</lat><lon>2.35</lon></geoloc></item></items></event></message>");
    app.waitFor(() -> account.getContacts().getContact(b, false).getLocation() != null);
    Location2 place = account.getContacts().getContact(b, false).getLocation();
    assertEquals(48.85, place.getLatitude(), 1e-9);
    assertEquals(2.35, place.getLongitude(), 1e-9);
    account.sendOpenRequest(b, true);
    ChatPanel chat = account.getRoster().getContactPanel();
    app.waitFor(() -> chat.getSession() != null && chat.getSession().getSession() == account.getChats().findContact(b));
    chat.handleCommand(Commands.contactMenu(), null);
    assertTrue("offered", MainWindow.getInstance().getItems().contains(FocusStates.showLocation()));
    chat.handleCommand(FocusStates.showLocation(), null);
    app.waitForScreen(5000);
  }
}
