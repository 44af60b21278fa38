package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.ChatPanel;
import unnamed.Commands;
import unnamed.ResourceManager;

/** A one-to-one chat shows the files the user sends and follows its newest line; its saved log opens with a received file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneToOneChatTest {

  /** The text of the chat's message i, read again while the reader thread changes the chat. */
  private static String text(ChatPanel chat, int i) {
    try {
      return ((unnamed.ContactEntry) chat.getSession().getSession()).itemAt(i).getText();
    } catch (RuntimeException busy) {
      return "";
    }
  }

  /** The words laid out in message i of the chat's log, as it paints them, in their order. */
  private static String words(ChatPanel chat, int i) {
    unnamed.MessageView m = chat.getChatLog().getItem(i);
    java.util.Set<unnamed.ItemIcon> words = new java.util.LinkedHashSet<>();
    for (int y = 0; y < m.getHeight(); y += 2) {
      for (int x = 0; x < m.getWidth(); x += 2) {
        unnamed.ItemIcon word = m.findBlockAt(x, y, 0, 0);
        if (word != null) {
          words.add(word);
        }
      }
    }
    return words.stream().map(String::valueOf).collect(java.util.stream.Collectors.joining(" "));
  }

  /** Sends the file name of the download folder as the chat's Send file does (ChatPanelTest): yes, then the file picked. */
  static void sendFile(AppDriver app, String name) {
    app.answering((short) 12547, KeyEvent.KEYCODE_DPAD_CENTER, () -> app.tapCommand(Commands.sendFile()));
    app.waitForScreen(1);
    for (String row : new String[] {"Download/", name}) {
      unnamed.Transaction rows = app.focusScreenList();
      app.waitFor(() -> java.util.stream.IntStream.range(0, rows.getCount()).mapToObj(rows::getItemAt)
          .anyMatch(item -> item != null && row.equals(((Object[]) item)[0])));
      app.settle(); // the folder's listing is complete
      while (!row.equals(((Object[]) rows.getSelectedItem())[0])) {
        app.key(KeyEvent.KEYCODE_DPAD_DOWN);
      }
      app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    }
    app.waitForScreen(1002);
  }

  /** Two files sent from the chat each show as a line of its log with their outcome: one sent in-band, one refused. */
  @Test
  public void filesSentFromTheChatShowWithTheirOutcome() throws Exception {
    java.io.File folder = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Download");
    folder.mkdirs();
    java.nio.file.Files.write(new java.io.File(folder, "one.txt").toPath(), "first file".getBytes());
    java.nio.file.Files.write(new java.io.File(folder, "two.txt").toPath(), "second file".getBytes());
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    app.loggedInAccount();
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    ChatPanel chat = app.chatPanel();
    // The first offer is taken in-band: the app opens the stream, sends the blocks and closes it.
    sendFile(app, "one.txt");
    String offer = b.expect("</si></iq>");
    offer = offer.substring(offer.lastIndexOf("<iq"));
    b.acceptInBand(offer);
    String open = b.expect("</iq>");
    open = open.substring(open.lastIndexOf("<iq"));
    b.send("<iq type='result' to='" + Peer.attr(offer, "from") + "' id='" + Peer.attr(open, "id") + "'/>");
    b.expect("<close");
    String sent = ResourceManager.lookupString((short) 12642);
    app.waitFor(() -> sent.equals(text(chat, 1)) && ((unnamed.ContactEntry) chat.getSession().getSession()).getTransfer() == null);
    // The second offer is refused.
    sendFile(app, "two.txt");
    offer = b.expect("</si></iq>");
    offer = offer.substring(offer.lastIndexOf("<iq"));
    b.send("<iq type='error' to='" + Peer.attr(offer, "from") + "' id='" + Peer.attr(offer, "id") + "'><error type='cancel' code='403'>"
        + "<forbidden xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
    String refused = ResourceManager.lookupString((short) 12643);
    app.waitFor(() -> text(chat, 2).startsWith(refused));
    app.waitFor(() -> chat.getChatLog().getItemCount() == 3);
    app.settle();
    android.graphics.Bitmap screen = app.snapshot(new java.io.File("target/sent-files.png"));
    for (int i = 1; i < 3; i++) {
      assertTrue("line " + i, AppDriver.painted(screen, chat.getChatLog(), i));
    }
    // Each reads its outcome: the refusal's reason follows "File not sent" (it read "File not sentnull [...]").
    assertTrue(words(chat, 1), words(chat, 1).endsWith(sent));
    assertTrue(words(chat, 2), words(chat, 2).contains(refused + " [") && !words(chat, 2).contains("null"));
  }

  /** With ten lines in the chat its log has followed them: the newest line is painted. */
  @Test
  public void theNewestOfTenLinesIsPainted() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    unnamed.Account a = app.loggedInAccount();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    app.settle();
    ChatPanel chat = app.openContactChat();
    for (int i = 1; i <= 10; i++) {
      b.say(a.getJid(true), "line " + i);
    }
    app.waitFor(() -> chat.getChatLog().getItemCount() == 10);
    app.settle(); // the log lays the last line out on the event thread
    unnamed.MessageView newest = chat.getChatLog().getItem(9);
    assertTrue("inside the screen", newest.getY() >= 0 && newest.getY() + newest.getHeight() <= app.view().getHeight());
    assertTrue(AppDriver.painted(app.snapshot(new java.io.File("target/ten-lines.png")), chat.getChatLog(), 9));
  }

  /** Smileys in a received line show as their icons, and the words around them stay whole. */
  @Test
  public void theWordsAroundSmileysStayWhole() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    unnamed.Account a = app.loggedInAccount();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    app.settle();
    ChatPanel chat = app.openContactChat();
    b.say(a.getJid(true), "hi :-) see you :) soon");
    app.waitFor(() -> chat.getChatLog().getItemCount() == 1);
    app.settle();
    // Its text blocks joined by a space: "hi ", " see you " and " soon", each smiley an icon between.
    assertEquals("hi   see you   soon", words(chat, 0));
  }

  /**
   * A saved log of a chat holding a received file opens in the log viewer 1022 (it failed on the
   * file's line) and paints its lines.
   */
  @Test
  public void aSavedLogWithAReceivedFileOpens() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    unnamed.Account a = app.loggedInAccount();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    app.settle();
    ChatPanel chat = app.openContactChat();
    b.say(a.getJid(true), "a file for you");
    String me = a.getJid(true);
    b.offerFile(me, "offer", "s5", "notes.bin", 5, "ibb");
    app.waitFor(() -> AppDriver.dialogText().contains(ResourceManager.lookupString((short) 12243)));
    app.tapCommand(unnamed.DefinitionTable.getYesButtonCommand());
    b.expect("id='offer'");
    b.send("<iq type='set' id='open' to='" + me + "'><open xmlns='http://jabber.org/protocol/ibb' sid='s5' block-size='2048'/></iq>");
    b.expect("id='open'");
    b.send("<iq type='set' id='d0' to='" + me + "'><data xmlns='http://jabber.org/protocol/ibb' sid='s5' seq='0'>"
        + java.util.Base64.getEncoder().encodeToString("notes".getBytes()) + "</data></iq><iq type='set' id='c' to='" + me
        + "'><close xmlns='http://jabber.org/protocol/ibb' sid='s5'/></iq>");
    String received = ResourceManager.lookupString((short) 12644);
    app.waitFor(() -> received.equals(text(chat, 1)));
    // Disconnecting archives the chat; the saved logs (tools hub row 3, 1021) open it in 1022.
    app.logout();
    app.showHub(574);
    app.openHubRow(3);
    app.waitForScreen(1021);
    app.focusScreenList();
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1022);
    unnamed.ServerInfoPanel log = app.form();
    app.waitFor(() -> log.getPager().getItemCount() == 2);
    assertEquals("", AppDriver.dialogText());
    app.settle();
    android.graphics.Bitmap screen = app.snapshot(new java.io.File("target/saved-log.png"));
    for (int i = 0; i < 2; i++) {
      assertTrue("line " + i, AppDriver.painted(screen, log.getPager(), i));
      // Its text is its last row's first block.
      Object last = null;
      for (int y = 0; y < log.getPager().getItem(i).getHeight(); y += 2) {
        Object block = log.getPager().getItem(i).findBlockAt(6, y, 0, 0);
        last = block != null ? block : last;
      }
      assertEquals(i == 0 ? "a file for you" : received, String.valueOf(last));
    }
  }

  /** The chat's contact menu's Chats shows the list of chats (the screen's first tab) in place of the chat. */
  @Test
  public void theContactMenusChatsShowsTheListOfChats() throws Exception {
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchIm();
    unnamed.Account account = app.loggedInAccount();
    peer.becomeContactOf(account);
    app.waitForOnlineContact(account, peer.jid);
    app.openContactChat();
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    assertTrue(im.getSelectedIndex() != 0);
    // The contact's status change keeps its menu on the chat's bar (AbstractChatPanel.showContactMenu).
    peer.send("<presence><show>away</show></presence>");
    app.settle();
    app.tapCommand(Commands.contactMenu());
    app.choose(unnamed.CommandIds.chatListCommand());
    app.waitFor(() -> im.getSelectedIndex() == 0);
  }
  /**
   * The chat bar's Chats shows the chats page, which paints the open chats (it was
   * blank, and keys went on to the chat's field, left with its page: Internal error); keys there
   * reach its list, and fire on the chat's row opens the chat again, painted. The page's Back
   * comes back to the chat, its Back key (Main) shows the contact list. Each time the
   * chat is shown again, words typed at once go into its field (they went to the hidden list).
   */
  @Test
  public void theBarsChatsShowsTheOpenChats() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    app.loggedInAccount();
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    ChatPanel chat = app.chatPanel();
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    app.focusDown(unnamed.TextInput.class);
    app.tap(((unnamed.Theme) im.getTabs()).getTabButton(1)); // the chats tab
    app.waitFor(() -> im.getSelectedIndex() == 1);
    android.graphics.Bitmap shot = app.snapshot(new java.io.File("target/chats-page.png"));
    unnamed.Component page = im.getChatsPage();
    int ink = 0;
    for (int y = page.getY() + 3; y < page.getY() + page.getHeight() - 3; y++) {
      for (int x = page.getX() + 3; x < page.getX() + page.getWidth() - 3; x++) {
        ink += android.graphics.Color.blue(shot.getPixel(x, y)) > 150 ? 1 : 0; // its label's blue
      }
    }
    assertTrue("the chat's row is painted: " + ink, ink > 30);
    assertEquals(b.jid + "/peer", ((unnamed.CellBase) im.getChatsPage().getFocus()).formatLabel(im.getChatsPage().getItemAt(0)));
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> im.getSelectedIndex() == 2);
    assertTrue(AppDriver.painted(app.snapshot(new java.io.File("target/chats-page-chat.png")), chat.getChatLog(), 0));
    // Keys then act on the chat: words typed at once go into its field, painted.
    app.type("hi");
    assertEquals("hi", chat.getActiveField().getText());
    assertTrue(app.paintedText(chat.getActiveField().getSelf()) > 20);
    app.tap(((unnamed.Theme) im.getTabs()).getTabButton(1));
    app.tapCommand(unnamed.CommandIds.getBackCommand());
    app.waitFor(() -> im.getSelectedIndex() == 2);
    app.type("!");
    assertEquals("hi!", chat.getActiveField().getText());
    app.tap(((unnamed.Theme) im.getTabs()).getTabButton(1));
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitFor(() -> im.getSelectedIndex() == 0);
    assertEquals("", AppDriver.dialogText());
  }

  /**
   * With two chats open, the left and right keys at the chat's field and a tap on the
   * other chat's tab in the header show the other chat, whose field then takes the words typed at
   * once (they went nowhere: the chat's page left let the focus go), painted, and Send sends them.
   */
  @Test
  public void wordsTypedAfterASwitchBetweenChatsGoToTheShownChat() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    Peer c = new Peer();
    app.loggedInAccount();
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    app.send(c.jid + "/peer", "hello");
    c.expect("<body>hello</body>");
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    app.focusDown(unnamed.TextInput.class); // c's chat, the last page
    Object[][] switches = {{"via left", b, 2}, {"via right", c, 3}, {"tab tapped", b, 2}};
    for (Object[] to : switches) {
      if ("tab tapped".equals(to[0])) {
        app.tap(((unnamed.Theme) im.getTabs()).getTabButton(2));
      } else {
        app.key("via left".equals(to[0]) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
      }
      assertEquals(to[2], im.getSelectedIndex());
      app.type((String) to[0]);
      ChatPanel chat = app.chatPanel();
      assertEquals(to[0], chat.getActiveField().getText());
      assertTrue(app.paintedText(chat.getActiveField().getSelf()) > 20);
      app.settle(); // the typing notice goes out first
      app.tapCommand(unnamed.CommandIds.sendCommand());
      ((Peer) to[1]).expect("<body>" + to[0] + "</body>");
    }
  }

  /**
   * A tap on the contacts tab, then on the chat's tab, shows the chat whose field takes the words typed at once
   * (the focus stayed on the tab), painted, and Send sends them.
   */
  @Test
  public void wordsTypedAfterATripToTheContactsTabGoToTheChat() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    app.loggedInAccount();
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    ChatPanel chat = app.chatPanel();
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    for (int tab : new int[] {0, 2}) {
      app.tap(((unnamed.Theme) im.getTabs()).getTabButton(tab));
      app.waitFor(() -> im.getSelectedIndex() == tab);
    }
    typeAndSend(app, chat, b);
  }

  /**
   * The contacts and chats pages shown by the left and right keys take the focus. From the chat, left, left:
   * down moves the contact list's row (it went from the hidden chats list to the header's button); right, then fire on
   * the chats page's row opens the chat; three lefts (the last to the settings hub) and three rights show it again, and
   * its field takes the words typed, painted, which Send sends.
   */
  @Test
  public void pagesShownByTheLeftAndRightKeysTakeTheFocus() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    unnamed.Account a = app.loggedInAccount();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    app.settle();
    ChatPanel chat = app.openContactChat();
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    app.key(KeyEvent.KEYCODE_DPAD_LEFT);
    app.key(KeyEvent.KEYCODE_DPAD_LEFT);
    unnamed.Transaction contacts = (unnamed.Transaction) ((unnamed.ComboPanel) im.getSelectedItem()).getHandler();
    int row = contacts.getSelectedIndex();
    app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    assertEquals("down moves the contact list's row", row + 1, contacts.getSelectedIndex());
    app.key(KeyEvent.KEYCODE_DPAD_RIGHT);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> im.getSelectedIndex() == 2);
    for (int key : new int[] {KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT,
        KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT}) {
      app.key(key);
    }
    typeAndSend(app, chat, b);
  }

  /**
   * The contact list (from the chats page, left) paints the row the keys move to: down and up move its row
   * between the contact and the next with no scroll; the list's pixels differ between the two rows and are the same for
   * the same row (before, the two rows' screens were the same).
   */
  @Test
  public void theContactListPaintsTheRowTheKeysMoveTo() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    unnamed.Account a = app.loggedInAccount();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    app.settle();
    app.openContactChat();
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    app.key(KeyEvent.KEYCODE_DPAD_LEFT);
    app.key(KeyEvent.KEYCODE_DPAD_LEFT);
    unnamed.Transaction contacts = (unnamed.Transaction) ((unnamed.ComboPanel) im.getSelectedItem()).getHandler();
    int row = contacts.getSelectedIndex(), top = contacts.getTopIndex();
    // Down and up once first: the first paints after the page came may lay the shared row panels' parts out anew.
    android.graphics.Bitmap[] shots = new android.graphics.Bitmap[4];
    for (int i = 0; i < 4; i++) {
      app.key(i % 2 == 0 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
      android.graphics.Bitmap shot = app.snapshot(new java.io.File("target/contact-list-row-" + i + ".png"));
      shots[i] = android.graphics.Bitmap.createBitmap(shot, contacts.getX(), contacts.getY(), contacts.getWidth(), contacts.getHeight());
      assertEquals("the row moved, the list not scrolled", row + 1 - i % 2, contacts.getSelectedIndex());
      assertEquals(top, contacts.getTopIndex());
    }
    assertFalse("the two rows painted apart", shots[1].sameAs(shots[2]));
    assertTrue("the same row painted alike", shots[1].sameAs(shots[3]));
  }

  /** Types words with the keys: they are in the chat's field, painted, and its Send takes them to the peer. */
  static void typeAndSend(AppDriver app, ChatPanel chat, Peer b) throws Exception {
    app.type("hi");
    assertEquals("hi", chat.getActiveField().getText());
    assertTrue(app.paintedText(chat.getActiveField().getSelf()) > 20);
    app.settle(); // the typing notice goes out first
    app.tapCommand(unnamed.CommandIds.sendCommand());
    b.expect("<body>hi</body>");
  }

  /** A tap on the tab of the chat shown leaves the focus to its field: words typed go in, painted, and Send sends them. */
  @Test
  public void wordsTypedAfterATapOnTheShownChatsTabGoToTheChat() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    app.loggedInAccount();
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    ChatPanel chat = app.chatPanel();
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    app.tap(((unnamed.Theme) im.getTabs()).getTabButton(im.getSelectedIndex()));
    typeAndSend(app, chat, b);
  }

  /**
   * With the chats tab and then the contacts tab tapped, a chat opened by taps from the
   * contact list (the contact's row, the popup's Open chat) is painted with no exception logged on
   * the event thread.
   */
  @Test
  public void aChatOpenedByTapsAfterAnotherPageLogsNoError() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    unnamed.Account a = app.loggedInAccount();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    app.settle();
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    String logged = logged(() -> {
      for (int tab : new int[] {1, 0}) {
        app.tap(((unnamed.Theme) im.getTabs()).getTabButton(tab));
        app.waitFor(() -> im.getSelectedIndex() == tab);
      }
      unnamed.Transaction list = (unnamed.Transaction) ((unnamed.ComboPanel) im.getSelectedItem()).getHandler();
      Object group = list.getItemAt(0);
      app.tapRow(list, group); // opens the group
      app.waitFor(() -> list.getItemAt(1) instanceof unnamed.PresenceModel);
      app.tapRow(list, list.getItemAt(1));
      app.waitFor(() -> unnamed.MainWindow.getInstance().getActiveDialog() instanceof unnamed.CommandPopup);
      app.tapRow(((unnamed.CommandPopup) unnamed.MainWindow.getInstance().getActiveDialog()).getContent(), unnamed.CommandIds.openChat());
      ChatPanel chat = app.chatPanel();
      app.settle();
      assertTrue(app.painted(chat.getActiveField().getSelf()));
    });
    assertFalse(logged, logged.contains("Exception"));
  }

  /** What the app logs on its event thread (MidletApp.logError prints the exception there) while steps run. */
  static String logged(Runnable steps) {
    java.io.PrintStream err = System.err;
    java.io.ByteArrayOutputStream logged = new java.io.ByteArrayOutputStream();
    System.setErr(new java.io.PrintStream(new java.io.OutputStream() {
      @Override public void write(int b) {
        if (android.os.Looper.getMainLooper().isCurrentThread()) logged.write(b);
      }
    }, true));
    try {
      steps.run();
    } finally {
      System.setErr(err);
    }
    return logged.toString();
  }

  /**
   * With three chats open (the last shown), the first chat's tab tapped, a draft typed, the contacts tab
   * tapped, 1037's Log out answered Yes closes the chats with no exception logged (the page selected to be closed
   * was reported as a tab tap: NullPointerException at ChatPanel.saveSessionText).
   */
  @Test
  public void logOutFromTheContactsTabAfterADraftInAChatLogsNoError() throws Exception {
    AppDriver app = AppDriver.launchIm();
    unnamed.Account a = app.loggedInAccount();
    unnamed.Theme tabs = threeChats(app);
    app.tap(tabs.getTabButton(2)); // ivan's chat
    app.type("draft");
    int y = tabs.getTabButton(0).getY() + 10;
    app.drag(20, y, app.view().getWidth() - 20, y); // the row back to its start (kim's tab, shown, lay past the edge)
    app.tap(tabs.getTabButton(0));
    app.waitFor(() -> tabs.getSelectedIndex() == 0);
    String logged = logged(() -> {
      app.answering((short) 13471, KeyEvent.KEYCODE_DPAD_CENTER, () -> ContactsMenuTest.open(app, 0));
      app.waitFor(() -> !a.isLoggedIn());
      app.settle();
    });
    assertFalse(logged, logged.contains("Exception"));
  }

  /**
   * With ivan's, jack's and kim's chats open and ivan's shown, Close chat on the bar logs nothing (the
   * removal reported the page left by its old index: jack's, never attached, was deactivated) and the chat shown
   * takes the words typed; the last chat closed shows the chats page, where fire opens a chat (the closed chat's
   * field kept the focus).
   */
  @Test
  public void closingChatsLeavesThePageShownTakingKeys() throws Exception {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    java.util.Map<String, Peer> peers = new java.util.HashMap<>();
    for (String name : new String[] {"ivan", "jack", "kim"}) {
      Peer peer = new Peer(name + Long.toHexString(System.nanoTime()));
      peers.put(peer.jid, peer);
      app.send(peer.jid + "/peer", "hello");
    }
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    unnamed.Theme tabs = (unnamed.Theme) im.getTabs();
    app.tap(tabs.getTabButton(2));
    app.waitFor(() -> im.getSelectedIndex() == 2);
    String logged = logged(() -> {
      app.tapCommand(unnamed.CommandIds.closeChatCommand());
      app.waitFor(() -> tabs.getTabCount() == 4);
      app.settle();
    });
    assertFalse(logged, logged.contains("Exception"));
    for (int left = 3; left >= 2; left--) {
      ChatPanel shown = app.chatPanel();
      typeAndSend(app, shown, peers.get(((unnamed.ContactEntry) shown.getSession().getSession()).getJid().split("/")[0]));
      app.tapCommand(unnamed.CommandIds.closeChatCommand());
      final int count = left;
      app.waitFor(() -> tabs.getTabCount() == count);
    }
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> tabs.getTabCount() == 3);
    ChatPanel again = app.chatPanel();
    typeAndSend(app, again, peers.get(((unnamed.ContactEntry) again.getSession().getSession()).getJid().split("/")[0]));
  }

  /**
   * With ivan's chat (a contact's) and jack's open, ivan's tab tapped, the bar's Close chat tapped closes
   * ivan's chat: its tab leaves the painted tab row (jack's is painted in its place), jack's
   * chat is shown and sends, and ivan's row in the contact list opens a new chat with him, which sends (the bar had no
   * Close chat; then the page shown in its place was never attached); that chat is closed by keys (MENU lists the
   * bar's commands, down to Close chat, fire: MENU did nothing on a touch bar).
   */
  @Test
  public void closeChatOnTheBarClosesTheShownChat() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer ivan = new Peer("ivan" + Long.toHexString(System.nanoTime()));
    Peer jack = new Peer("jack" + Long.toHexString(System.nanoTime()));
    unnamed.Account a = app.loggedInAccount();
    ivan.becomeContactOf(a);
    app.waitForOnlineContact(a, ivan.jid);
    app.settle();
    app.openContactChat();
    app.send(jack.jid + "/peer", "hello");
    jack.expect("<body>hello</body>");
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    unnamed.Theme tabs = (unnamed.Theme) im.getTabs();
    String jacksTab = tabs.getTabButton(3).getText();
    unnamed.Event ivansTab = tabs.getTabButton(2);
    app.tap(ivansTab);
    app.waitFor(() -> im.getSelectedIndex() == 2);
    app.tapCommand(unnamed.CommandIds.closeChatCommand());
    app.waitFor(() -> tabs.getTabCount() == 3);
    assertEquals(jacksTab, tabs.getTabButton(2).getText());
    assertTrue("jack's tab is painted in ivan's place", app.paintedText(tabs.getTabButton(2)) > 20);
    assertEquals("ivan's tab is painted nowhere", 0, app.paintedText(ivansTab));
    typeAndSend(app, app.chatPanel(), jack);
    app.tap(tabs.getTabButton(0));
    app.waitFor(() -> im.getSelectedIndex() == 0);
    app.focusScreenList(); // ivan's row is the chosen one
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.choose(unnamed.CommandIds.openChat());
    app.waitFor(() -> tabs.getTabCount() == 4);
    ChatPanel again = app.chatPanel();
    assertTrue(((unnamed.ContactEntry) again.getSession().getSession()).getJid().startsWith(ivan.jid + "/"));
    typeAndSend(app, again, ivan);
    // By keys: MENU opens the bar's commands; down to Close chat, fire.
    app.key(KeyEvent.KEYCODE_MENU);
    app.waitFor(() -> unnamed.MainWindow.getInstance().getActiveDialog() != null);
    unnamed.ActionSource menu = (unnamed.ActionSource) AppDriver.findIn(unnamed.MainWindow.getInstance().getActiveDialog(), c -> c instanceof unnamed.ActionSource);
    assertTrue("the bar's commands are painted", app.painted(menu));
    for (int i = 0; i < 20 && menu.getSelectedItem() != unnamed.CommandIds.closeChatCommand(); i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> tabs.getTabCount() == 3);
    typeAndSend(app, app.chatPanel(), jack);
  }

  /**
   * A chat shown, the strip's tools tab (574), its first row (567), Back, and the left key to 1002 show the
   * chat again, whose field takes the words typed, which Send sends (the focus stayed on the tab pane); Close chat then
   * leaves the chats page taking keys: fire opens the chat again.
   */
  @Test
  public void aChatShownAgainFromTheToolsHubTakesKeys() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    app.loggedInAccount();
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    ChatPanel chat = app.chatPanel();
    TextsTest.tapStripTab(app, 1);
    app.waitForScreen(574);
    app.openHubRow(0);
    app.waitForScreen(567);
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitForScreen(574);
    app.tabKey(KeyEvent.KEYCODE_DPAD_LEFT);
    app.waitForScreen(1002);
    typeAndSend(app, chat, b);
    unnamed.Theme tabs = (unnamed.Theme) ((unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController()).getTabs();
    app.tapCommand(unnamed.CommandIds.closeChatCommand());
    app.waitFor(() -> tabs.getTabCount() == 2);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> tabs.getTabCount() == 3);
    typeAndSend(app, app.chatPanel(), b);
  }

  /**
   * The contact's chat opened again from the contact list while it is open shows that
   * chat with its line (a second, empty chat opened), listed once on the chats page.
   */
  @Test
  public void anOpenChatOpenedAgainFromTheContactListIsThatChat() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    unnamed.Account a = app.loggedInAccount();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    app.settle();
    ChatPanel chat = app.openContactChat();
    b.say(a.getJid(true), "hello");
    app.waitFor(() -> chat.getChatLog().getItemCount() == 1);
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    app.tap(((unnamed.Theme) im.getTabs()).getTabButton(1)); // the chats tab
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitFor(() -> im.getSelectedIndex() == 0);
    app.focusScreenList();
    app.key(KeyEvent.KEYCODE_DPAD_CENTER); // the contact's row is the chosen one
    app.choose(unnamed.CommandIds.openChat());
    ChatPanel again = app.chatPanel();
    app.settle();
    assertEquals(1, im.getChatsPage().getCount());
    assertTrue(AppDriver.painted(app.snapshot(new java.io.File("target/chat-again.png")), again.getChatLog(), 0));
  }

  /**
   * With Get copies of messages from my other devices ticked on the account form (1001,
   * second page), the chat shows the copies the server sends of what the contact says to the
   * account's other client and of that client's answer (its Me line), both painted.
   */
  @Test
  public void copiesOfTheOtherClientsMessagesShowInTheChat() throws Exception {
    Peer other = new Peer(); // the account's other client (resource peer)
    Peer b = new Peer();
    AppDriver app = AppDriver.launchToTabs();
    unnamed.XmppAccountPanel form = AccountAddTest.openForm(app);
    AccountAddTest.typeAccount(app, form, other.jid, AppDriver.PASSWORD);
    app.tap(AccountAddTest.tab(1));
    unnamed.ChoiceItemBase copies = ((unnamed.OptionGroup) form.getFields().get(6)).getItems()[1];
    app.tap(copies);
    assertTrue(copies.getText(), copies.isChecked());
    app.tapCommand(Commands.saveAndConnect());
    app.answer((short) 14137, KeyEvent.KEYCODE_DPAD_CENTER);
    unnamed.Account a = AppDriver.account();
    app.waitFor(a::isLoggedIn);
    app.tapCommand(Commands.menu());
    app.choose(Commands.thirdTab());
    app.waitForScreen(1002);
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    app.settle();
    ChatPanel chat = app.openContactChat();
    b.say(other.jid + "/peer", "to the other client");
    other.expect("to the other client");
    other.say(b.jid + "/peer", "from the other client");
    b.expect("from the other client");
    app.waitFor(() -> chat.getChatLog().getItemCount() == 2);
    app.settle();
    android.graphics.Bitmap screen = app.snapshot(new java.io.File("target/carbons.png"));
    for (int i = 0; i < 2; i++) {
      assertTrue("line " + i, AppDriver.painted(screen, chat.getChatLog(), i));
    }
    assertEquals("to the other client", words(chat, 0).trim());
    assertEquals("the answer, as the user's own", "Me from the other client", words(chat, 1).trim());
  }

  /**
   * Four chats open, their tabs past the screen's right edge. Lena's chat shown from the chats page (four
   * lefts, her row's fire) has her tab painted in view; from the chats page again, a drag along the tab row brings her
   * tab in, a tap on it shows her chat, painted; after a drag begun on her tab the words typed go to her chat's field,
   * which Send sends (the tabs lay out of reach, the row did not move, the focus stayed on the tab).
   */
  @Test
  public void everyChatsTabIsReachedByADragAlongTheTabRow() throws Exception {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    Peer lena = null;
    for (String name : new String[] {"ivan", "jack", "kim", "lena"}) {
      lena = new Peer(name + Long.toHexString(System.nanoTime()));
      app.send(lena.jid + "/peer", "hello"); // her chat is shown last
    }
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    unnamed.Theme tabs = (unnamed.Theme) im.getTabs();
    unnamed.Event tab = tabs.getTabButton(5);
    Runnable toTheChatsPage = () -> {
      for (int i = 0; i < 4; i++) {
        app.key(KeyEvent.KEYCODE_DPAD_LEFT);
      }
      assertEquals("the chats page", 1, im.getSelectedIndex());
    };
    toTheChatsPage.run();
    for (int i = 0; i < 4 && im.getChatsPage().getSelectedIndex() < 3; i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> im.getSelectedIndex() == 5);
    assertTrue("lena's tab is painted in view", tab.getX() + tab.getWidth() <= app.view().getWidth() && app.paintedText(tab) > 20);
    toTheChatsPage.run();
    int y = tab.getY() + tab.getHeight() / 2;
    app.drag(app.view().getWidth() - 20, y, 20, y);
    app.tap(tab);
    assertEquals("lena's tab tapped", 5, im.getSelectedIndex());
    ChatPanel chat = app.chatPanel();
    assertTrue(AppDriver.painted(app.snapshot(new java.io.File("target/dragged-tab-chat.png")), chat.getChatLog(), 0));
    app.drag(tab.getX() + tab.getWidth() / 2, y, app.view().getWidth() - 1, y);
    typeAndSend(app, chat, lena);
  }

  /**
   * Jack's chat opened from the contact list with ivan's open has its tab brought to the row's right edge;
   * nine more contacts coming online then widen the contacts tab (its count 11), and jack's tab was left cut at the
   * edge (nothing brought it back). It stays whole, painted.
   */
  @Test
  public void aChatsTabOpenedFromTheContactListStaysWholeAsTheCountsGrow() throws Exception {
    AppDriver app = AppDriver.launchIm();
    unnamed.Account a = app.loggedInAccount();
    for (String name : new String[] {"ivan", "jack"}) {
      Peer p = new Peer(name + Long.toHexString(System.nanoTime()));
      p.becomeContactOf(a);
      app.waitForOnlineContact(a, p.jid);
    }
    app.settle();
    app.openContactChat(); // ivan's, the first row of the group
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    unnamed.Theme tabs = (unnamed.Theme) im.getTabs();
    app.tap(tabs.getTabButton(0));
    app.focusScreenList();
    app.key(KeyEvent.KEYCODE_DPAD_DOWN); // jack's row
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.choose(unnamed.CommandIds.openChat());
    app.waitFor(() -> im.getSelectedIndex() == 3);
    for (int i = 0; i < 9; i++) {
      Peer p = new Peer();
      p.becomeContactOf(a);
      app.waitForOnlineContact(a, p.jid);
    }
    app.settle();
    unnamed.Event tab = tabs.getTabButton(3);
    assertTrue("jack's tab is painted whole: " + tab.getX() + "+" + tab.getWidth(),
        tab.getX() + tab.getWidth() <= app.view().getWidth() && app.paintedText(tab) > 20);
  }

  /**
   * With three chats open, the tab row dragged back to its start, a contact coming online (the contacts
   * count changes) leaves the row where it was dragged: a tap where the contacts tab was painted shows the contacts.
   */
  @Test
  public void aDraggedTabRowStaysWhereItWasDraggedAsTheCountsChange() throws Exception {
    AppDriver app = AppDriver.launchIm();
    unnamed.Account a = app.loggedInAccount();
    unnamed.Theme tabs = threeChats(app);
    int y = tabs.getTabButton(0).getY() + 10;
    app.settle();
    assertTrue("kim's tab is painted", app.paintedText(tabs.getTabButton(4)) > 20);
    app.drag(20, y, app.view().getWidth() - 20, y);
    app.settle();
    int x = tabs.getTabButton(0).getX() + tabs.getTabButton(0).getWidth() / 2;
    assertTrue("the contacts tab is painted after the drag", x > 0 && app.paintedText(tabs.getTabButton(0)) > 20);
    Peer p = new Peer();
    p.becomeContactOf(a);
    app.waitForOnlineContact(a, p.jid);
    app.settle();
    app.touchAt(x, y);
    app.settle();
    assertEquals("a tap where the contacts tab was painted shows the contacts", 0, tabs.getSelectedIndex());
  }

  /** ivan's, jack's and kim's chats, opened by a line sent to each (kim's shown); the IM screen's tab pane. */
  private static unnamed.Theme threeChats(AppDriver app) throws Exception {
    for (String name : new String[] {"ivan", "jack", "kim"}) {
      app.send(new Peer(name + Long.toHexString(System.nanoTime())).jid + "/peer", "hello");
    }
    return (unnamed.Theme) ((unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController()).getTabs();
  }
}
