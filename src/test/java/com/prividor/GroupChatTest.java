package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.Account;
import unnamed.CommandIds;
import unnamed.ConferenceForm;
import unnamed.Conversation;
import unnamed.DefinitionTable;
import unnamed.MainWindow;
import unnamed.ObjectAccess;
import unnamed.TextInput;

/** Group chat in prosody's MUC service conference.localhost. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupChatTest {

  /** Creates a room from the account menu's create room (form 1060) and joins it. */
  static Conversation createRoom(AppDriver app, Account account) {
    return createRoom(app, account, CommandIds.joinRoom());
  }

  /** Creates a room as above with one of the form's join commands. */
  static Conversation createRoom(AppDriver app, Account account, unnamed.Command join) {
    app.waitFor(() -> account.getChatLog().indexOf("conference.localhost", 0) != -1);
    ConferenceForm form = (ConferenceForm) ObjectAccess.getScreen((short) 1060).getController();
    form.setLocked(false);
    form.createRoom(new Vector(), (short) 1002);
    ObjectAccess.hideEntry((short) 1002, (short) 1060);
    app.waitForScreen(1060);
    return joinFromForm(app, account, join);
  }

  /** Joins the room of the room form 1060 shown with one of its join commands; returns it joined. */
  static Conversation joinFromForm(AppDriver app, Account account, unnamed.Command join) {
    String jid = (String) ((Object[]) ((ConferenceForm) app.form()).getDefaultValue())[0];
    app.command(join);
    app.waitFor(() -> account.getConnectionTask().findRoom(jid) != null
        && account.getConnectionTask().findRoom(jid).isJoined());
    return account.getConnectionTask().findRoom(jid);
  }

  /** The raw client bob joins the room as "bob"; returns once the app lists him. */
  static void joinAsBob(AppDriver app, Conversation room, Peer bob) throws Exception {
    joinAs(app, room, bob, "bob");
  }

  /**
   * The raw client joins the room as nick; returns once the app lists it. A room the app has just
   * created stays locked until the server has its instant-room form, sent after its join: a join
   * refused in that gap is sent again.
   */
  static void joinAs(AppDriver app, Conversation room, Peer peer, String nick) throws Exception {
    String from = "from='" + room.getRoomJid() + "/" + nick + "'";
    for (int tries = 50; tries > 0; tries--, Thread.sleep(200)) {
      peer.send("<presence to='" + room.getRoomJid() + "/" + nick + "'><x xmlns='http://jabber.org/protocol/muc'/></presence>");
      String got = peer.expect(from);
      if (!(got.substring(got.lastIndexOf("<presence")) + peer.expect(">")).contains("type='error'")) {
        break;
      }
    }
    app.waitFor(() -> {
      try {
        return room.getParticipant(nick) != null;
      } catch (ArrayIndexOutOfBoundsException e) { // the reader thread is changing the list
        return false;
      }
    });
  }

  /** Opens the room's participants list (1018) from its chat menu. */
  static unnamed.CustomListPage openParticipants(AppDriver app, Account account) {
    new Thread(() -> account.getRoster().getChatPanel().handleCommand(CommandIds.showParticipants(), null)).start();
    app.waitForScreen(1018);
    return app.form();
  }

  @Test
  public void createdRoomIsJoinedAndItsGroupMessageComesBackFromTheRoom() {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = createRoom(app, account);
    // The room's tab holds the group chat panel, which sends as type groupchat; the app keeps no
    // local copy, so the line shown is the one the room sent back.
    account.getRoster().getChatPanel().sendMessage("hello room", false);
    // (the reader thread counts the line before its row is in the room's list: read both again)
    app.waitFor(() -> {
      try {
        return "hello room".equals(room.itemAt(room.getItemCount() - 1).getText());
      } catch (ArrayIndexOutOfBoundsException notYet) {
        return false;
      }
    });
    assertEquals("from its own nick", room.getNick(), room.itemAt(room.getItemCount() - 1).getHeading());
  }

  /** Creates a room as a user does: the contacts menu's Create room (1060), Join tapped. */
  static Conversation createFromTheMenu(AppDriver app, Account account) {
    app.waitFor(() -> account.getChatLog().indexOf("conference.localhost", 0) != -1);
    ContactsMenuTest.open(app, 6);
    app.waitForScreen(1060);
    String jid = (String) ((Object[]) ((ConferenceForm) app.form()).getDefaultValue())[0];
    app.tapCommand(CommandIds.joinRoom());
    app.waitFor(() -> account.getConnectionTask().findRoom(jid) != null
        && account.getConnectionTask().findRoom(jid).isJoined());
    app.settle(); // the join's answer shows the room again (posted by the reader thread), as a user waits
    return account.getConnectionTask().findRoom(jid);
  }

  /**
   * From the room's field left to the IM screen's page before and right back to the room: shown
   * again, the joined room's bar has its room menu (Room) and options.
   */
  static void awayAndBack(AppDriver app) {
    app.focusDown(TextInput.class);
    app.key(android.view.KeyEvent.KEYCODE_DPAD_LEFT);
    app.key(android.view.KeyEvent.KEYCODE_DPAD_RIGHT);
  }

  /** A room created from the contacts menu's Create room (1060) offers Send for typed lines. */
  @Test
  public void aRoomCreatedFromTheMenuSendsTypedLinesAndRefusesAnEmptySend() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = createFromTheMenu(app, account);
    Peer bob = new Peer();
    joinAsBob(app, room, bob);
    unnamed.ChatPanel panel = account.getRoster().getChatPanel();
    for (String line : new String[] {"one", "two"}) {
      app.tap(find(panel, unnamed.TextFieldControl.class));
      app.type(line);
      app.tapCommand(CommandIds.sendCommand());
      bob.expect("<body>" + line + "</body>");
    }
    // Send on the empty field says there is nothing to send.
    app.answering((short) 12552, android.view.KeyEvent.KEYCODE_BACK, () -> app.tapCommand(CommandIds.sendCommand()));
  }

  /** Another client's room joined from the contacts menu's Join room (1061) by its name. */
  @Test
  public void anotherClientsRoomIsJoinedByTheNameTypedInTheMenusJoinRoom() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    app.waitFor(() -> account.getChatLog().indexOf("conference.localhost", 0) != -1);
    // bob's room, configured as an instant room (open to others).
    String name = "r" + Long.toHexString(System.nanoTime());
    String jid = name + "@conference.localhost";
    Peer bob = bobsRoom(jid, null);
    ContactsMenuTest.open(app, 17);
    app.waitForScreen(1061);
    // The address field shows the room server; the name typed goes before it.
    unnamed.Component address = AppDriver.findIn(MainWindow.getInstance().getCurrent().getController().getRootPanel(),
        c -> c instanceof unnamed.Renderer && "@conference.localhost".equals(c.getText()));
    app.tap(address);
    app.type(name);
    assertEquals(jid, address.getText());
    app.tapCommand(CommandIds.joinRoom());
    app.waitFor(() -> account.getConnectionTask().findRoom(jid) != null && account.getConnectionTask().findRoom(jid).isJoined());
    // bob sees the app come into his room.
    String in = bob.expect("</presence>");
    while (!in.contains(jid + "/" + account.getConnectionTask().findRoom(jid).getNick() + "'")) {
      in = bob.expect("</presence>");
    }
    // With no popup opened, the joined room's bar offers Room, and its field, tapped, sends.
    app.waitFor(() -> AppDriver.find(MainWindow.getInstance().getMenuForm(), CommandIds.groupChatMenu()) != null);
    app.tap(find(account.getRoster().getChatPanel(), unnamed.TextFieldControl.class));
    app.type("hi");
    app.tapCommand(CommandIds.sendCommand());
    bob.expect("<body>hi</body>");
  }

  /** After 1060's Join, words typed at once (no tap) go into the room's field, painted, and Send takes them to the room. */
  @Test
  public void wordsTypedRightAfterJoinGoIntoTheRoomsField() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = createFromTheMenu(app, account);
    Peer bob = new Peer();
    joinAsBob(app, room, bob);
    OneToOneChatTest.typeAndSend(app, account.getRoster().getChatPanel(), bob);
  }

  /**
   * Bob, in his room gale (with a password), invites the user through it with a reason: the question
   * says who invites, to which room and why; No (tapped) joins nothing; asked again, Yes (the
   * centre key) joins the room through its form (1060) filled in with it: bob sees the user come
   * in, and words typed reach him.
   */
  @Test
  public void aRoomInvitationReceivedIsAskedAndItsYesJoinsTheRoom() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    app.waitFor(() -> account.getChatLog().indexOf("conference.localhost", 0) != -1);
    String jid = "gale" + Long.toHexString(System.nanoTime()) + "@conference.localhost";
    Peer bob = bobsRoom(jid, "sesame");
    String invite = "<message to='" + jid + "'><x xmlns='http://jabber.org/protocol/muc#user'><invite to='" + account.getJid()
        + "'><reason>come and see</reason></invite></x></message>";
    for (boolean yes : new boolean[] {false, true}) {
      bob.send(invite);
      app.waitFor(() -> AppDriver.dialogText().contains(jid));
      String question = AppDriver.dialogText();
      // Who invites (bob, as the room names him), the room, the reason, under the question's own words.
      assertTrue(question, question.startsWith(unnamed.ResourceManager.lookupString((short) 12236) + ":" + jid + "/bob [" + jid + "]")
          && question.contains("come and see") && !question.contains("error"));
      unnamed.Component text = AppDriver.findIn(MainWindow.getInstance().getActiveDialog(), c -> c.getText() != null && c.getText().contains("come and see"));
      assertTrue("the reason is painted", app.paintedText(text, text.getText().replace("come and see", "")) > 20);
      if (!yes) {
        app.tapCommand(DefinitionTable.getNoButtonCommand());
        app.settle();
        assertEquals("No opens nothing", 1002, app.screen());
        assertTrue("No joins nothing", account.getConnectionTask().findRoom(jid) == null);
      }
    }
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> account.getConnectionTask().findRoom(jid) != null && account.getConnectionTask().findRoom(jid).isJoined());
    String in = bob.expect("</presence>");
    while (!in.contains("from='" + jid + "/" + account.getConnectionTask().findRoom(jid).getNick() + "'")) {
      in = bob.expect("</presence>");
    }
    app.settle(); // the join's answer shows the room again (posted by the reader thread), as a user waits
    app.waitFor(() -> AppDriver.find(MainWindow.getInstance().getMenuForm(), CommandIds.groupChatMenu()) != null);
    OneToOneChatTest.typeAndSend(app, account.getRoster().getChatPanel(), bob);
  }

  /**
   * An invitation's Yes that the server refuses (bob changed his room's password meanwhile) is told; after its
   * OK, bob's chat shown in the room's place takes the words typed at once, painted, and its Send reaches bob.
   */
  @Test
  public void aRefusedInvitationsYesLeavesTheChatShownTakingKeys() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    app.waitFor(() -> account.getChatLog().indexOf("conference.localhost", 0) != -1);
    String jid = "gale" + Long.toHexString(System.nanoTime()) + "@conference.localhost";
    Peer bob = bobsRoom(jid, "sesame");
    app.send(bob.jid + "/peer", "hello"); // a chat with bob, the last tab
    bob.expect("<body>hello</body>");
    bob.send("<message to='" + jid + "'><x xmlns='http://jabber.org/protocol/muc#user'><invite to='" + account.getJid() + "'/></x></message>");
    app.waitFor(() -> AppDriver.dialogText().contains(jid));
    bob.send("<iq type='set' id='pw' to='" + jid + "'><query xmlns='http://jabber.org/protocol/muc#owner'><x xmlns='jabber:x:data' type='submit'>"
        + "<field var='FORM_TYPE'><value>http://jabber.org/protocol/muc#roomconfig</value></field><field var='muc#roomconfig_roomsecret'><value>other</value></field></x></query></iq>");
    bob.expect("id='pw'");
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> AppDriver.dialogText().contains("refused"));
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    app.settle();
    assertEquals("told once", "", AppDriver.dialogText());
    OneToOneChatTest.typeAndSend(app, app.chatPanel(), bob); // in bob's chat, shown in the refused room's place
  }

  /**
   * Bob's room vault has a password. Joined from 1061 with none and with a wrong one,
   * the refusal is told, painted, and the connection reads on: bob's message comes in after it;
   * with the right one typed in its Password field the room is joined, and a line reaches bob.
   * After each refusal's OK (Join tapped, then by keys), bob's chat shown in the room's place takes the
   * words typed at once, painted, and its Send reaches bob (the page was never attached: they went nowhere).
   */
  @Test
  public void aPasswordRoomJoinRefusedIsToldAndTheRightPasswordJoins() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    app.waitFor(() -> account.getChatLog().indexOf("conference.localhost", 0) != -1);
    String name = "vault" + Long.toHexString(System.nanoTime());
    String jid = name + "@conference.localhost";
    Peer bob = bobsRoom(jid, "sesame");
    unnamed.Theme tabs = (unnamed.Theme) ((unnamed.RosterController) ObjectAccess.getOrCreateEntry((short) 1002).getController()).getTabs();
    app.send(bob.jid + "/peer", "hello"); // a chat with bob, the last tab
    bob.expect("<body>hello</body>");
    for (String password : new String[] {"", "wrong", "sesame"}) {
      app.tap(tabs.getTabButton(0));
      ContactsMenuTest.open(app, 17);
      app.waitForScreen(1061);
      unnamed.Component form = (unnamed.Component) MainWindow.getInstance().getCurrent().getController().getRootPanel();
      unnamed.Component address = AppDriver.findIn(form, c -> c instanceof unnamed.Renderer && c.getText() != null && c.getText().endsWith("@conference.localhost"));
      app.tap(address);
      if (!jid.equals(address.getText())) {
        app.type(name);
      }
      unnamed.Component field = ((unnamed.Panel) AppDriver.findIn(form, c -> c instanceof unnamed.Panel && ((unnamed.Panel) c).getComponentCount() == 2
          && AppDriver.findIn(((unnamed.Panel) c).getComponentAt(0), l -> "Password".equals(l.getText())) != null)).getComponentAt(1);
      for (int i = 0; i < 20 && MainWindow.getInstance().getFocused() != field; i++) {
        app.key(android.view.KeyEvent.KEYCODE_DPAD_DOWN);
      }
      app.type(password);
      if (password.equals("wrong")) {
        MainTabsTest.barCommandByKeys(app, CommandIds.joinRoom(), android.view.KeyEvent.KEYCODE_DPAD_DOWN);
      } else {
        app.tapCommand(CommandIds.joinRoom());
      }
      if (password.equals("sesame")) {
        break;
      }
      app.waitFor(() -> AppDriver.dialogText().contains(jid));
      unnamed.Component told = AppDriver.findIn(MainWindow.getInstance().getActiveDialog(), c -> c.getText() != null && c.getText().contains(jid));
      assertTrue(told.getText(), told.getText().contains("refused") && app.paintedText(told) > 20);
      app.key(android.view.KeyEvent.KEYCODE_BACK);
      app.settle();
      OneToOneChatTest.typeAndSend(app, app.chatPanel(), bob); // in bob's chat, shown in the refused room's place
      bob.say(account.getJid(), "still here " + password);
      app.waitFor(() -> app.messages(bob.jid + "/peer", 1).contains("still here " + password));
      assertEquals("nothing else told", "", AppDriver.dialogText());
    }
    app.waitFor(() -> account.getConnectionTask().findRoom(jid) != null && account.getConnectionTask().findRoom(jid).isJoined());
    app.settle(); // the join's answer shows the room again (posted by the reader thread), as a user waits
    OneToOneChatTest.typeAndSend(app, account.getRoster().getChatPanel(), bob);
  }

  /** bob's room jid, made by his join (with the password given, or none) and accepted as an instant room. */
  static Peer bobsRoom(String jid, String password) throws Exception {
    Peer bob = new Peer();
    bob.send("<presence to='" + jid + "/bob'><x xmlns='http://jabber.org/protocol/muc'>" + (password == null ? "" : "<password>" + password + "</password>") + "</x></presence>");
    bob.expect("</presence>");
    bob.send("<iq type='set' id='cfg' to='" + jid + "'><query xmlns='http://jabber.org/protocol/muc#owner'><x xmlns='jabber:x:data' type='submit'/></query></iq>");
    bob.expect("id='cfg'");
    return bob;
  }

  static unnamed.Component find(unnamed.Component c, Class<?> type) {
    for (int i = 0; c instanceof unnamed.Panel && i < ((unnamed.Panel) c).getComponentCount(); i++) {
      unnamed.Component found = find(((unnamed.Panel) c).getComponentAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return c.getClass() == type ? c : null;
  }

  @Test
  public void theRoomKeepsEveryLineAndPaintsThem() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    // The account's options 1045 saved as shown (the IM tab's menu, its own action, the account
    // menu's row): their choice of the lines a room keeps is the one the room reads.
    app.tapCommand(unnamed.Commands.menu());
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1035);
    app.openHubRow(3);
    app.waitForScreen(1045);
    app.ok(unnamed.FocusStates.getApplyCommand());
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1002);
    Conversation room = createRoom(app, account);
    Peer bob = new Peer();
    joinAsBob(app, room, bob);
    bob.send("<message type='groupchat' to='" + room.getRoomJid() + "'><body>one</body></message>");
    bob.send("<message type='groupchat' to='" + room.getRoomJid() + "'><body>two</body></message>");
    app.settle();
    // Two own lines typed in the room's field and sent.
    unnamed.ChatPanel panel = account.getRoster().getChatPanel();
    for (String line : new String[] {"three", "four"}) {
      app.tap(find(panel, unnamed.TextFieldControl.class));
      app.type(line);
      app.settle();
      app.command(CommandIds.sendCommand());
      app.settle();
    }
    String said = "";
    for (int i = 0; i < room.getItemCount(); i++) {
      said += room.itemAt(i).getText() + " ";
    }
    assertTrue(said, said.endsWith("one two three four "));
    // Each line has its entry in the log, laid out one under the other; those in view show.
    unnamed.ChatTextItem log = panel.getChatLog();
    assertEquals(room.getItemCount(), log.getComponentCount());
    for (int i = log.getComponentCount() - 4; i < log.getComponentCount(); i++) {
      unnamed.Component line = log.getComponentAt(i);
      assertTrue("line " + i + " below the one before", line.getY() >= log.getComponentAt(i - 1).getY() + log.getComponentAt(i - 1).getHeight());
      assertTrue("line " + i + " painted", line.getY() > app.view().getHeight() - 60 || app.painted(line));
    }
  }

  @Test
  public void aRoomLongerThanTheScreenScrollsByKeysToItsNewestLine() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = createRoom(app, account);
    Peer bob = new Peer();
    joinAsBob(app, room, bob);
    for (int i = 1; i < 12; i++) {
      bob.send("<message type='groupchat' to='" + room.getRoomJid() + "'><body>line " + i + "</body></message>");
    }
    GroupChatPopupTest.say(app, room, bob, "bob", "newest");
    app.settle();
    unnamed.ChatTextItem log = account.getRoster().getChatPanel().getChatLog();
    unnamed.Component newest = log.getComponentAt(log.getComponentCount() - 1);
    // The room shows its newest line, above its field; up, as a user reads back, scrolls it away.
    assertTrue("shown", app.painted(newest));
    for (int i = 0; i < 30 && app.painted(newest); i++) {
      app.key(android.view.KeyEvent.KEYCODE_DPAD_UP);
    }
    assertTrue("below the screen", !app.painted(newest));
    // Down, as a user reads on, scrolls the screen until the newest line shows.
    for (int i = 0; i < 30 && !app.painted(newest); i++) {
      app.key(android.view.KeyEvent.KEYCODE_DPAD_DOWN);
    }
    assertTrue("the newest line is painted", app.painted(newest));
  }

  @Test
  public void theSubjectEditedInForm1041GoesToTheRoomsOccupants() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = createRoom(app, account);
    // The room's bar shows each command's whole text.
    TextsTest.assertSideBySide(app);
    Peer peer = new Peer();
    joinAsBob(app, room, peer);
    // The room's chat menu: its text form (1041), typed in its field, then OK.
    new Thread(() -> account.getRoster().getChatPanel().handleCommand(CommandIds.editSubject(), null)).start();
    app.waitForScreen(1041);
    app.focusDown(TextInput.class);
    ((TextInput) MainWindow.getInstance().getFocused()).setValue("at lunch");
    app.command(DefinitionTable.getOkCommand());
    // The room passes the subject on to the other occupant.
    peer.expect("<subject>at lunch</subject>");
    // The server's echo shows in the app's room as its subject line; the own join line names the
    // role and affiliation of the server's presence (its status codes stand before them).
    app.waitFor(() -> {
      String said = "";
      for (int i = 0; i < room.getItemCount(); i++) {
        said += room.itemAt(i).getText() + "\n";
      }
      return said.contains("Subject: at lunch") && said.contains(" [Moderator,Owner]\n");
    });
  }
}
