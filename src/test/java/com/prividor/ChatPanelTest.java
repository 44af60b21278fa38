package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.Account;
import unnamed.CommandIds;
import unnamed.ListItemPanel;
import unnamed.MainWindow;
import unnamed.ObjectAccess;
import unnamed.RosterController;

/** A contact's chat opened from the roster, a message typed and sent, an answer shown; a file sent from the chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatPanelTest {

  @Test
  public void aChatOpenedFromTheRosterSendsAndShows() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    Account a = app.loggedInAccount();
    // The user's other client puts b on the roster (a roster push to the app) and asks for b's
    // presence; b agrees and is online.
    Peer other = new Peer(a.getJid().substring(0, a.getJid().indexOf('@')));
    other.send("<iq type='set' id='r1'><query xmlns='jabber:iq:roster'><item jid='" + b.jid + "'/></query></iq>");
    other.send("<presence type='subscribe' to='" + b.jid + "'/>");
    b.expect("type='subscribe'");
    b.send("<presence type='subscribed' to='" + a.getJid() + "'/><presence/>");
    app.waitFor(() -> a.getContacts().getContact(b.jid, false) != null);
    other.send("<presence type='unavailable'/>");
    app.settle();
    // The user's setting puts the smiley button at the input row's west end (ChatBubbleConfig key 59).
    unnamed.ChatBubbleConfig.getPrefs().put(unnamed.ChatBubbleConfig.keys[59], Integer.valueOf(0));
    // The contact list: the group opens, b's row's popup runs open chat.
    unnamed.ChatPanel chat = app.openContactChat();
    // The chat's title names the contact, and is painted.
    unnamed.Component title = AppDriver.findIn(chat, c -> b.jid.substring(0, b.jid.indexOf('@')).equals(c.getText()));
    assertTrue(title != null && app.paintedText(title) > 20);
    TextsTest.assertSideBySide(app);
    // The user types into the chat's input field (default input option, ChatBubbleConfig key 65).
    app.focusDown(unnamed.TextInput.class);
    app.type("hello");
    app.settle(); // the typing notice goes out first: the connection sends from one slot
    app.tapCommand(CommandIds.sendCommand());
    String got = b.expect("</body>");
    assertTrue(got, got.endsWith("><body>hello</body>"));
    assertEquals("", chat.getInputText());
    // b answers the address the message came from, as clients do: the open chat's log shows both.
    String from = got.substring(got.lastIndexOf("from='") + 6, got.indexOf("'", got.lastIndexOf("from='") + 6));
    b.send("<message type='chat' to='" + from + "'><body>hi there</body></message>");
    app.waitFor(() -> chat.getChatLog().getItemCount() == 2);
    RosterController im = (RosterController) ObjectAccess.getOrCreateEntry((short) 1002).getController();
    unnamed.ContactEntry entry = (unnamed.ContactEntry) ((ListItemPanel) im.getFocusedItem()).getSession();
    assertEquals("hello", entry.itemAt(0).getText());
    assertEquals("hi there", entry.itemAt(1).getText());
    // Both lines are painted in the chat's log.
    app.settle(); // the log lays the answer out on the event thread
    android.graphics.Bitmap screen = app.snapshot(new java.io.File("target/chat-log.png"));
    assertTrue(AppDriver.painted(screen, chat.getChatLog(), 0) && AppDriver.painted(screen, chat.getChatLog(), 1));
    // The own line's name row, above its text, reads "Me" (the account has no nickname), not
    // "null(Me)": its light text, after the line's icons, is short. In the large layout the page
    // is shorter than the chat and shows its foot: a tap on the own line brings it whole into view
    // (MessageView) and opens its menu, which Back closes.
    unnamed.MessageView own = chat.getChatLog().getItem(0);
    app.touchAt(own.getX() + own.getWidth() / 2, (Math.max(own.getY(), chat.getParent().getY()) + own.getY() + own.getHeight()) / 2);
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() != null);
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    app.settle();
    screen = app.snapshot(new java.io.File("target/chat-own-line.png"));
    assertTrue(own.getY() >= chat.getParent().getY() && AppDriver.painted(screen, chat.getChatLog(), 0));
    int start = own.getWidth(), end = 0;
    for (int y = own.getY() + 3; y < own.getY() + own.getHeight() - 22; y++) {
      for (int x = own.getX() + 2; x < own.getX() + own.getWidth() - 2; x++) {
        int p = screen.getPixel(x, y);
        if (((p >> 8) & 0xff) > 200 && Math.abs(((p >> 16) & 0xff) - (p & 0xff)) < 24) {
          start = Math.min(start, x - own.getX());
          end = Math.max(end, x - own.getX());
        }
      }
    }
    assertTrue("the own name spans " + start + " to " + end, end > start && end - start < 40);
    // Send with the field empty says so (the notice waits on the event thread for its OK).
    app.answering((short) 12552, android.view.KeyEvent.KEYCODE_BACK, () -> app.tapCommand(CommandIds.sendCommand()));
    // A tap on the smiley button opens the smileys (564); fire puts the first one in the field.
    app.focusDown(unnamed.TextInput.class); // back from the log to the field, which comes into view
    app.tap(((unnamed.Panel) chat.getActiveComponent().getParent()).getComponentAt("West"));
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() instanceof unnamed.SelectorForm);
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals(":)", chat.getInputText().trim());
  }

  @Test
  public void sendFileOnTheBarOpensTheFileBrowserAndOffersThePickedFile() throws Exception {
    java.io.File note = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Download/note.txt");
    note.getParentFile().mkdirs();
    java.nio.file.Files.write(note.toPath(), "a note".getBytes());
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    app.loggedInAccount();
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    app.chatPanel();
    // Send file on the bar asks whether to send a file to the contact (yes), then shows the file browser (1).
    app.answering((short) 12547, android.view.KeyEvent.KEYCODE_DPAD_CENTER, () -> app.tapCommand(unnamed.Commands.sendFile()));
    app.waitForScreen(1);
    // Fire opens Download/, then picks note.txt: the chat is back and the contact gets the file's offer.
    for (String row : new String[] {"Download/", "note.txt"}) {
      unnamed.Transaction rows = app.focusScreenList();
      app.waitFor(() -> java.util.stream.IntStream.range(0, rows.getCount()).mapToObj(rows::getItemAt)
          .anyMatch(item -> item != null && row.equals(((Object[]) item)[0]))); // rows fill in as the folder is read
      app.settle(); // the folder's listing is complete
      while (!row.equals(((Object[]) rows.getSelectedItem())[0])) {
        app.key(android.view.KeyEvent.KEYCODE_DPAD_DOWN);
      }
      app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    }
    app.waitForScreen(1002);
    String offer = b.expect("</si></iq>");
    assertEquals("note.txt", Peer.attr(offer.substring(offer.lastIndexOf("<file")), "name"));
  }
  /** The chat input's Options: Copy keeps the typed text, Insert copied text puts it at the caret. */
  @Test
  public void theInputsOptionsCopyAndInsertTheTypedText() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    Account a = app.loggedInAccount();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    app.settle();
    unnamed.ChatPanel chat = app.openContactChat();
    app.focusDown(unnamed.TextInput.class);
    app.type("hello");
    app.settle();
    // Copy: its notice (Text stored) goes after its time, as the user waits.
    app.tapCommand(unnamed.DefinitionTable.optionsCommand());
    app.waitingOut((short) 1644, () -> app.choose(unnamed.DefinitionTable.inputCommand()));
    app.tapCommand(unnamed.DefinitionTable.optionsCommand());
    app.choose(unnamed.DefinitionTable.versionInfoCommand());
    app.waitFor(() -> "hellohello".equals(chat.getInputText()));
    // The chat menu's row that sends the copied text says so (read Send version).
    app.tapCommand(CommandIds.chatMenuCommand());
    assertTrue(TextsTest.popupRows(app).toString(), TextsTest.popupRows(app).contains("Send copied text"));
    app.choose(CommandIds.sendVersionCommand());
    assertEquals("hello", b.body());
  }

  /**
   * The chat menu's Quick reply (579) lists the saved texts (Tools, Saved texts, New)
   * again after a pick: the first picked by key and the other tapped the second time both reach
   * the contact. The second time 579 was empty, its list taken off by the first pick.
   */
  @Test
  public void aSecondQuickReplyIsPickedAndReachesTheContact() throws Exception {
    AppDriver app = AppDriver.launchIm();
    app.showHub(574);
    app.openHubRow(6);
    app.waitForScreen(566);
    for (String text : new String[] {"on my way", "call me later"}) {
      app.tapCommand(unnamed.FocusStates.newItem());
      app.waitForScreen(561);
      app.focusDown(unnamed.TextInput.class);
      app.type(text);
      app.tapCommand(unnamed.FocusStates.primaryCommand());
      app.waitForScreen(566);
    }
    TextsTest.tapStripTab(app, 0);
    app.waitForScreen(1002);
    Peer b = new Peer();
    Account a = app.loggedInAccount();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    app.openContactChat();
    quickReply(app);
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    String first = b.body();
    unnamed.Transaction texts = quickReply(app);
    app.tapRow(texts, texts.getItemAt(1 - texts.getSelectedIndex()));
    assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("on my way", "call me later")),
        new java.util.HashSet<>(java.util.Arrays.asList(first, b.body())));
  }

  /** The chat menu's Quick reply: 579 opens over the chat, titled Saved texts (it read Rooms), its two saved texts painted. */
  private static unnamed.Transaction quickReply(AppDriver app) {
    app.tapCommand(CommandIds.chatMenuCommand());
    app.choose(CommandIds.quickReplyCommand());
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() instanceof unnamed.SelectorPanel);
    unnamed.Transaction texts = AppDriver.list(MainWindow.getInstance().getActiveDialog());
    assertTrue("579 lists the saved texts, painted", texts != null && texts.getCount() == 2 && app.painted(texts));
    unnamed.Label title = MainWindow.getInstance().getActiveDialog().getTitleLabel();
    assertTrue("titled so: " + title.getText(), "saved texts".equalsIgnoreCase(title.getText()) && app.paintedText(title) > 20);
    return texts;
  }
}
