package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import unnamed.Account;
import unnamed.ChatModel;
import unnamed.ChatScreen;
import unnamed.CommandIds;
import unnamed.Conversation;
import unnamed.DefinitionTable;
import unnamed.FocusStates;
import unnamed.MainWindow;
import unnamed.ObjectAccess;

/** The room browser (1008) lists the rooms of the room service. */
@RunWith(RobolectricTestRunner.class)
public class RoomBrowserTest {

  @Test
  public void theRoomBrowserListsTheRoomJustCreated() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    // Joined with alerts, the new room gets the owner configuration (public); the instant room of
    // the plain join keeps prosody's default, hidden from room lists.
    Conversation room = GroupChatTest.createRoom(app, account, CommandIds.joinRoomWithAlerts());
    // The configuration goes out after the join: browse once the service lists the room public.
    Peer other = new Peer();
    String info = "";
    for (int i = 0; i < 100 && !info.contains("muc_public"); i++) {
      other.send("<iq type='get' id='i" + i + "' to='" + room.getRoomJid() + "'><query xmlns='http://jabber.org/protocol/disco#info'/></iq>");
      info = other.expect("id='i" + i + "'") + other.expect("</iq>");
      Thread.sleep(100);
    }
    assertTrue(info, info.contains("muc_public"));
    // The chat services menu (1026): the room browser, its search field set to the room service.
    ObjectAccess.swapEntries((short) 1002, (short) 1026);
    app.waitForScreen(1026);
    app.openHubRow(2);
    app.waitForScreen(1008);
    ChatScreen browser = app.form();
    // Its add command (browse the service typed), confirmed: a page of the service's rooms.
    new Thread(() -> browser.onCommand(CommandIds.addCommand(), null)).start();
    app.answer((short) 12476, android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> rooms(browser).contains(room.getRoomJid()));
    // The listing ends with its notice (12225, the service), which goes after its time.
    app.waitFor(() -> AppDriver.dialogText().contains(unnamed.ResourceManager.lookupString((short) 12225)));
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() == null);
  }

  /**
   * Another client's public room, listed in 1008 by its field's Add, joined from its row.
   * Joined from the settings tab's chat services, the room is shown and sends.
   */
  @Test
  public void aRoomListedInTheBrowserIsJoinedFromItsRow() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    joinListedRoom(app, account, false, () -> toChatServices(app));
  }

  /**
   * Inside a joined room, the browser joins a second room, and the user taps its field
   * while its first bar shows (the join confirmed, the event thread not yet run since): the tap
   * gives the field the words, and the bar gets Room.
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void aSecondRoomJoinedFromTheBrowserTakesATapOnItsFieldAtOnce() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    GroupChatTest.createFromTheMenu(app, account);
    app.waitFor(() -> AppDriver.find(MainWindow.getInstance().getMenuForm(), CommandIds.groupChatMenu()) != null);
    joinListedRoom(app, account, true, () -> toChatServices(app));
  }

  /** The IM tab's Menu, the account menu (1035), its Chat services (1026). */
  static void toChatServices(AppDriver app) {
    app.tapCommand(unnamed.Commands.menu());
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1035);
    app.openHubRow(1);
  }

  /** The same from the contacts menu 1037 (the detailed view's Switch view). */
  @Test
  public void aRoomListedInTheBrowserIsJoinedFromTheContactsMenu() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    joinListedRoom(app, account, false, () -> ContactsMenuTest.open(app, 11));
  }

  /**
   * bob's public room, listed in 1008 (opened from 1026, reached by the route), joined from its
   * row, sends; tapAtOnce: its field is tapped as soon as the join is confirmed.
   */
  private static void joinListedRoom(AppDriver app, Account account, boolean tapAtOnce, Runnable route) throws Exception {
    // bob's room, configured public.
    String jid = "r" + Long.toHexString(System.nanoTime()) + "@conference.localhost";
    Peer bob = new Peer();
    bob.send("<presence to='" + jid + "/bob'><x xmlns='http://jabber.org/protocol/muc'/></presence>");
    bob.expect("</presence>");
    bob.send("<iq type='set' id='cfg' to='" + jid + "'><query xmlns='http://jabber.org/protocol/muc#owner'><x xmlns='jabber:x:data' type='submit'>"
        + "<field var='FORM_TYPE'><value>http://jabber.org/protocol/muc#roomconfig</value></field>"
        + "<field var='muc#roomconfig_publicroom'><value>1</value></field></x></query></iq>");
    bob.expect("id='cfg'");
    route.run();
    app.waitForScreen(1026);
    app.openHubRow(2);
    app.waitForScreen(1008);
    ChatScreen browser = app.form();
    // The button beside its service field: Add (browse the service), confirmed.
    app.tap(browser.getCommandBar().getActionButton());
    app.answering((short) 12476, android.view.KeyEvent.KEYCODE_DPAD_CENTER, () -> app.choose(CommandIds.addCommand()));
    app.waitFor(() -> rooms(browser).contains(jid));
    // Down to bob's room's row, fire: its menu's Join opens the room form (1011), whose Join joins.
    unnamed.ChatWindow page = (unnamed.ChatWindow) browser.getPages().values().iterator().next();
    // The listing shows its page once every room is in (ChatScreen adds the rows, then builds it),
    // its progress closes and its notice (12225) goes: the user goes down the rows then.
    app.waitFor(() -> AppDriver.dialogText().contains(unnamed.ResourceManager.lookupString((short) 12225)));
    app.waitFor(() -> page.getParent() != null && MainWindow.getInstance().getActiveDialog() == null);
    for (int i = 0; i < 40 && (MainWindow.getInstance().getFocused() != page || page.getSelectedItem() == null || !jid.equals(((Object[]) page.getSelectedItem())[0])); i++) {
      app.key(android.view.KeyEvent.KEYCODE_DPAD_DOWN);
    }
    // Bob's room has no name: its row shows its address.
    unnamed.Component row = page.getView().createPanel(page, page.getSelectedItem(), page.getSelectedIndex(), true);
    assertTrue(AppDriver.findIn(row, c -> jid.equals(c.getText())) != null && app.painted(page));
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.choose(CommandIds.getTopicCommand());
    app.waitForScreen(1011);
    // The user taps Join once the form shows the room's address.
    app.waitFor(() -> AppDriver.screenText().contains(jid));
    app.tapCommand(CommandIds.joinRoom());
    unnamed.Component field = GroupChatTest.find(account.getRoster().getChatPanel(), unnamed.TextFieldControl.class);
    // The join's confirmation comes in on the connection's thread; nothing runs on the event
    // thread meanwhile, so its bar refresh waits, as on a busy device.
    while (tapAtOnce && !(account.getConnectionTask().findRoom(jid) != null && account.getConnectionTask().findRoom(jid).isJoined())) {
      android.os.SystemClock.sleep(5);
    }
    if (tapAtOnce) {
      app.tap(field);
      assertEquals("the tap stays in the room", 1002, app.screen());
    }
    // Bob's lines come in while the joined room's bar is built.
    for (int i = 0; i < 500; i++) {
      bob.send("<message type='groupchat' to='" + jid + "'><body>line " + i + "</body></message>");
    }
    app.waitFor(() -> account.getConnectionTask().findRoom(jid) != null && account.getConnectionTask().findRoom(jid).isJoined());
    String in = bob.expect("</presence>");
    while (!in.contains("from='" + jid + "/" + account.getConnectionTask().findRoom(jid).getNick() + "'")) {
      in = bob.expect("</presence>");
    }
    // The room is shown: its bar offers Room, and its field, painted and tapped, sends.
    app.waitFor(() -> AppDriver.find(MainWindow.getInstance().getMenuForm(), CommandIds.groupChatMenu()) != null);
    assertTrue("Room is painted on the bar", app.painted(AppDriver.find(MainWindow.getInstance().getMenuForm(), CommandIds.groupChatMenu())));
    assertTrue("the room's field is painted", app.painted(field));
    if (!tapAtOnce) {
      app.tap(field);
    }
    app.type("hi");
    app.tapCommand(CommandIds.sendCommand());
    bob.expect("<body>hi</body>");
  }

  /**
   * 1026's IRC servers (1015): a server stored by its Add (1014), its Enter opens the
   * join form (1016), whose Enter joins the channel typed on the server chosen, here a gateway
   * address on prosody's room service, where bob sees the app come in under the nickname 1014
   * shows (its field read Server address).
   */
  @Test
  public void anIrcChannelTypedInTheJoinFormIsEnteredByItsEnter() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    String channel = "#c" + Long.toHexString(System.nanoTime()) + "%irc.localhost";
    String jid = channel + "@conference.localhost";
    Peer bob = GroupChatTest.bobsRoom(jid, null);
    ContactsMenuTest.open(app, 11);
    app.waitForScreen(1026);
    app.openHubRow(0);
    app.waitForScreen(1015);
    app.tapCommand(unnamed.FocusStates.add());
    app.waitForScreen(1014);
    AccountAddTest.typeInto(app, firstTextField(), "conference.localhost");
    String nick = (String) account.getAccountValues()[1];
    assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("\nKnown servers\n") && AppDriver.screenText().contains("\nNickname\n" + nick + "\n"));
    app.tapCommand(((unnamed.AbstractItemPanel) app.form()).getPrimaryTag());
    app.waitForScreen(1015);
    app.tapCommand(unnamed.Commands.enter());
    app.waitForScreen(1016);
    // Its room address lies below the fold in the large layout (under the tab row and the Rooms
    // list): down moves to it, which the form brings into view, and the words go in.
    unnamed.Component address = firstTextField();
    AccountAddTest.reach(app, address);
    AccountAddTest.typeInto(app, address, channel);
    app.tapCommand(unnamed.Commands.enter());
    String in = bob.expect("</presence>");
    while (!in.contains("from='" + jid + "/" + nick + "'")) {
      in = bob.expect("</presence>");
    }
  }

  private static unnamed.Component firstTextField() {
    return AppDriver.findIn((unnamed.Component) MainWindow.getInstance().getCurrent().getController().getRootPanel(),
        c -> c instanceof unnamed.TextAreaControl);
  }

  /** The rows of the menu of 1008's service field (its button) do what they name. */
  @Test
  public void theServiceFieldsMenuRowsDoWhatTheyName() throws Exception {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    ContactsMenuTest.open(app, 11);
    app.waitForScreen(1026);
    app.openHubRow(2);
    app.waitForScreen(1008);
    unnamed.ListFieldHolder field = ((ChatScreen) app.form()).getCommandBar();
    String service = field.getRawText();
    // Read text aloud: the device's speech engine says the service; Read field aloud, the field's name.
    app.tap(field.getActionButton());
    app.choose(DefinitionTable.speakTextItem());
    app.waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
    shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS); // the engine is ready
    app.waitFor(() -> service.equals(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()));
    app.tap(field.getActionButton());
    app.choose(DefinitionTable.speakFieldItem());
    // The name the field's painted label reads (read Chats).
    // (the tab row's one button, an icon without text, comes first)
    assertTrue(AppDriver.screenText(), AppDriver.screenText().replaceFirst("^\n+", "").startsWith("Room service\n"));
    app.waitFor(() -> "Room service".equals(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()));
    // Remember keeps the service among the field's values, Forget drops it and empties the field.
    app.tap(field.getActionButton());
    app.choose(FocusStates.getTitleState());
    assertTrue(field.getSavedState().getItemList().contains(service));
    app.tap(field.getActionButton());
    // Copy: its notice (Text stored) goes after its time, as the user waits (the clock moved on).
    app.waitingOut((short) 1644, () -> app.choose(DefinitionTable.copyTextItem()));
    app.tap(field.getActionButton());
    app.choose(FocusStates.getHintState());
    assertEquals("", field.getRawText());
    assertTrue(field.getSavedState().getItemList().toString(), !field.getSavedState().getItemList().contains(service));
    // Copy then Paste copied text: the service again; Insert copied text puts it at the caret.
    app.tap(field.getActionButton());
    app.choose(FocusStates.getInsertVersion());
    assertEquals(service, field.getRawText());
    app.tap(field.getActionButton());
    app.choose(FocusStates.getInsertAtCursor());
    assertEquals(service + service, field.getRawText());
    // Another app's text on the device clipboard: Paste puts it in; Clear list empties the list.
    ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
        .setPrimaryClip(ClipData.newPlainText("", "conference.example.org"));
    app.tap(field.getActionButton());
    app.choose(FocusStates.getInsertClipboard());
    assertEquals("conference.example.org", field.getRawText());
    app.tap(field.getActionButton());
    app.choose(FocusStates.getDescState());
    assertTrue(field.getRawText().isEmpty() && field.getSavedState().getItemList().isEmpty());
  }

  static String rooms(ChatScreen browser) {
    StringBuilder rows = new StringBuilder();
    try {
      for (Object page : browser.getPages().values()) {
        for (Object row : ((ChatModel) ((unnamed.ChatWindow) page).getContent()).getList()) {
          rows.append(java.util.Arrays.toString((Object[]) row));
        }
      }
    } catch (RuntimeException stillFilling) { // the reader thread is adding rows: read again
      return "";
    }
    return rows.toString();
  }

  /** 1026 from 1037's Chat services keeps its Cancel over a tab's switch away and back, and it returns. */
  @Test
  public void chatServicesFromTheContactsMenuKeepCancelOverTabSwitches() throws Exception {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    ContactsMenuTest.open(app, 11);
    app.waitForScreen(1026);
    app.tabKey(android.view.KeyEvent.KEYCODE_DPAD_RIGHT);
    app.waitForScreen(1002);
    app.tabKey(android.view.KeyEvent.KEYCODE_DPAD_LEFT);
    app.waitForScreen(1026);
    app.settle();
    unnamed.Component cancel = AppDriver.findIn(MainWindow.getInstance().getMenuForm(), c -> "Cancel".equals(c.getText()));
    assertTrue("the bar shows Cancel", cancel != null && app.painted(cancel));
    app.tap(cancel);
    app.waitForScreen(1002);
  }
}
