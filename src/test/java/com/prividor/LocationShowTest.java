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

/** A contact's position (XEP-0080 over prosody) is kept, offered in the chat's contact menu and shown on the map 5000. */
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

  /**
   * In the chat with an online contact (a chat of its resource), the contact menu's Location paints its map.
   * The map's Close (tapped; the Back key runs the same bar command) leaves it as the form's Back does, and
   * words typed next go in the chat's field, painted, and Send sends them.
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void anOnlineContactsLocationIsOpenedFromItsChat() throws Exception {
    GoogleMapsStub.start(java.util.Map.of());
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    peer.becomeContactOf(account);
    app.waitForOnlineContact(account, peer.jid);
    peer.send("<message to='" + account.getAccountId() + "'><event xmlns='http://jabber.org/protocol/pubsub#event'>"
        + "<items node='http://jabber.org/protocol/geoloc'><item><geoloc xmlns='http://jabber.org/protocol/geoloc'>"
        + "<lat>48.85</lat><lon>2.35</lon></geoloc></item></items></event></message>");
    app.waitFor(() -> account.getContacts().getContact(peer.jid, false).getLocation() != null);
    ChatPanel chat = app.openContactChat();
    app.tapCommand(Commands.contactMenu());
    app.choose(FocusStates.showLocation());
    app.waitForScreen(5000);
    unnamed.LocationEditorScreen map = app.form();
    // The map options (5001): maps are shown here, not in the device's map app.
    app.tapCommand(unnamed.SharedSprites.getInstance().getEndSprite());
    app.waitForScreen(5001);
    unnamed.LocationOptionsPanel options = app.form();
    app.tap((unnamed.Component) ((unnamed.OptionGroup) options.getItems().elementAt(0)).getItems()[0]);
    app.tapCommand(unnamed.DefinitionTable.getOkCommand());
    app.waitForScreen(5000);
    // The address's button offers the map of the place.
    java.lang.reflect.Field field = unnamed.LocationEditorScreen.class.getDeclaredField("inputForm");
    field.setAccessible(true);
    app.tap(((unnamed.ListFieldHolder) field.get(map)).getSpellChecker());
    app.choose(unnamed.SharedSprites.getInstance().getLineSprite());
    app.waitFor(() -> map.getCurrentScreen() == map.getPreviewScreen() && unnamed.Config.getInstance().getLayers().isEmpty());
    android.graphics.Bitmap shot = app.snapshot(new java.io.File("target/contact-map-5000.png"));
    int land = 0;
    for (int y = 0; y < shot.getHeight(); y++) {
      for (int x = 0; x < shot.getWidth(); x++) {
        land += shot.getPixel(x, y) == 0xffe8e4d8 ? 1 : 0;
      }
    }
    assertTrue("map painted: " + land, land > shot.getWidth() * shot.getHeight() / 4);
    assertTrue(StubServer.log().toString(), StubServer.log().toString().contains("center=48.85%2C2.35"));
    app.tapCommand(unnamed.DefinitionTable.closeCommand());
    app.waitForScreen(1002);
    OneToOneChatTest.typeAndSend(app, chat, peer);
  }

  /**
   * 5000 opened from a chat (Contact, Location) and left by Back after its Address box
   * is tapped hands the focus back to the chat: words typed go in its field, painted, and Send sends
   * them; the Address is unchanged.
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void wordsTypedAfterTheMapsAddressBoxIsTappedAndLeftGoToTheChat() throws Exception {
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    peer.becomeContactOf(account);
    app.waitForOnlineContact(account, peer.jid);
    peer.send("<message to='" + account.getAccountId() + "'><event xmlns='http://jabber.org/protocol/pubsub#event'>"
        + "<items node='http://jabber.org/protocol/geoloc'><item><geoloc xmlns='http://jabber.org/protocol/geoloc'>"
        + "<lat>48.85</lat><lon>2.35</lon></geoloc></item></items></event></message>");
    app.waitFor(() -> account.getContacts().getContact(peer.jid, false).getLocation() != null);
    ChatPanel chat = app.openContactChat();
    app.tapCommand(Commands.contactMenu());
    app.choose(FocusStates.showLocation());
    app.waitForScreen(5000);
    java.lang.reflect.Field field = unnamed.LocationEditorScreen.class.getDeclaredField("inputForm");
    field.setAccessible(true);
    unnamed.Renderer address = ((unnamed.ListFieldHolder) field.get(app.form())).getInputView();
    String before = address.getText();
    app.tap(address);
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1002);
    OneToOneChatTest.typeAndSend(app, chat, peer);
    assertEquals("the Address unchanged", before, address.getText());
  }
}
