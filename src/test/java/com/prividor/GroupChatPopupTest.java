package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.Attachment;
import unnamed.Command;
import unnamed.CommandIds;
import unnamed.CommandPopup;
import unnamed.Conversation;
import unnamed.MainWindow;
import unnamed.Transaction;

/** The participant popup on an occupant's line (kick, ignore, revoke voice). */
@RunWith(RobolectricTestRunner.class)
public class GroupChatPopupTest {

  /** peer, joined as nick, says text in the room; returns the room's line once it is listed. */
  static Attachment say(AppDriver app, Conversation room, Peer peer, String nick, String text) throws Exception {
    peer.send("<message type='groupchat' to='" + room.getRoomJid() + "'><body>" + text + "</body></message>");
    Attachment[] said = new Attachment[1];
    app.waitFor(() -> {
      try { // the reader thread is changing the room's lists: read again
        for (int i = 0; i < room.getItemCount(); i++) {
          if (nick.equals(room.itemAt(i).getHeading()) && text.equals(room.itemAt(i).getText()) && room.getParticipant(nick) != null) {
            said[0] = room.itemAt(i);
          }
        }
        return said[0] != null;
      } catch (ArrayIndexOutOfBoundsException e) {
        return false;
      }
    });
    return said[0];
  }

  /** The participant popup on the line; down to the command, fire. */
  static void popup(AppDriver app, Account account, Attachment line, Command command) {
    new Thread(() -> account.getRoster().getChatPanel().onCommand(CommandIds.participantMenu(), line)).start();
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() instanceof CommandPopup);
    Transaction menu = ((CommandPopup) MainWindow.getInstance().getActiveDialog()).getContent();
    for (int i = 0; i < 10 && menu.getSelectedItem() != command; i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    assertTrue("the popup offers " + command.getLabel(), menu.getSelectedItem() == command);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
  }

  @Test
  public void kickFromTheParticipantPopupTakesTheOccupantOutOfTheRoom() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = GroupChatTest.createRoom(app, account);
    Peer bob = new Peer();
    GroupChatTest.joinAsBob(app, room, bob);
    popup(app, account, say(app, room, bob, "bob", "hi all"), CommandIds.kickParticipant());
    // Prosody tells bob he was kicked (307) as it takes him out of the room.
    String out = bob.expect("</presence>");
    while (!out.contains("type='unavailable'")) {
      out = bob.expect("</presence>");
    }
    assertTrue(out, out.contains("code='307'"));
  }

  @Test
  public void ignoreHidesOnlyTheIgnoredOccupantsLines() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = GroupChatTest.createRoom(app, account);
    Peer bob = new Peer();
    GroupChatTest.joinAsBob(app, room, bob);
    Peer juno = new Peer();
    GroupChatTest.joinAs(app, room, juno, "juno");
    say(app, room, bob, "bob", "from bob");
    popup(app, account, say(app, room, juno, "juno", "from juno"), CommandIds.ignoreParticipant());
    app.waitFor(() -> room.isInFilter("juno")); // the app's task queue applies it
    say(app, room, juno, "juno", "juno again");
    say(app, room, bob, "bob", "bob again");
    say(app, room, bob, "bob", "bob's third");
    // The room's log shows every line but juno's two (bob said three).
    unnamed.ChatTextItem log = account.getRoster().getChatPanel().getChatLog();
    app.settle();
    assertEquals(room.getItemCount() - 2, log.getComponentCount());
  }

  /**
   * Fire on the room log's last line (up from its field: in the large layout the lines take the
   * focus themselves, ChatPanel.refreshSessionTitle links the field up to the log only outside it),
   * then the rows chosen one after another.
   */
  static void onLastLine(AppDriver app, Account account, Command... rows) {
    unnamed.ChatTextItem log = account.getRoster().getChatPanel().getChatLog();
    app.focusDown(unnamed.TextInput.class);
    app.key(KeyEvent.KEYCODE_DPAD_UP);
    assertEquals(log.getCount() - 1, log.getSelectedIndex());
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    for (Command row : rows) {
      app.choose(row);
    }
  }

  /** With juno ignored (by keys), revoking voice and kicking on bob's line reach bob. */
  @Test
  public void afterAnIgnoreTheTappedLinesPopupActsOnItsOwnOccupant() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = GroupChatTest.createRoom(app, account);
    Peer bob = new Peer();
    GroupChatTest.joinAsBob(app, room, bob);
    Peer juno = new Peer();
    GroupChatTest.joinAs(app, room, juno, "juno");
    say(app, room, juno, "juno", "from juno");
    app.settle();
    onLastLine(app, account, CommandIds.participantMenu(), CommandIds.ignoreParticipant());
    app.waitFor(() -> room.isInFilter("juno"));
    say(app, room, bob, "bob", "from bob");
    app.settle();
    // The log leaves juno's line out: bob's line is its last, and its popup acts on bob.
    String bobs = "from='" + room.getRoomJid() + "/bob'";
    onLastLine(app, account, CommandIds.participantMenu(), CommandIds.muteParticipant());
    String out = bob.expect("</presence>");
    while (!out.contains(bobs) || !out.contains("role='visitor'")) {
      out = bob.expect("</presence>");
    }
    onLastLine(app, account, CommandIds.participantMenu(), CommandIds.kickParticipant());
    while (!out.contains(bobs) || !out.contains("type='unavailable'")) {
      out = bob.expect("</presence>");
    }
    assertTrue(out, out.contains("code='307'"));
  }

  /** bob, joined to a room the account made, has said "hi all" there. */
  static Peer bobSaidHiAll(AppDriver app, Account account) throws Exception {
    Conversation room = GroupChatTest.createRoom(app, account);
    Peer bob = new Peer();
    GroupChatTest.joinAsBob(app, room, bob);
    say(app, room, bob, "bob", "hi all");
    app.settle();
    return bob;
  }

  /**
   * In the standard view a line's Options lists the line's own rows (Copy...), not
   * its menu again; after Back the room is painted, and a tap on the line, Options, Revoke voice
   * reach bob.
   */
  @Test
  public void aLinesOptionsListTheLinesOwnRows() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Peer bob = bobSaidHiAll(app, account);
    onLastLine(app, account, CommandIds.itemOptions());
    java.util.List<String> rows = TextsTest.popupRows(app);
    assertTrue(rows.toString(), rows.contains(CommandIds.copyMessage().getLabel()) && !rows.contains(CommandIds.itemOptions().getLabel()));
    // Its row that adds bob to the contacts and asks for his presence says so (read Set name).
    assertTrue(rows.toString(), rows.contains("Add and request authorization"));
    app.key(KeyEvent.KEYCODE_BACK);
    app.settle();
    // The room's window is painted again (its header's status), not the menu on the whole screen.
    String online = " " + unnamed.ConnectionHandle.getStatusText(3, false);
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    unnamed.Component status = AppDriver.findIn(im.getStatusBar(), c -> online.equals(c.getText()) && c.getWidth() > 0);
    assertTrue("the window is painted", status != null && app.paintedText(status) > 20);
    unnamed.ChatTextItem log = account.getRoster().getChatPanel().getChatLog();
    app.tap(log.getItem(log.getSelectedIndex()));
    app.choose(CommandIds.itemOptions());
    app.choose(CommandIds.muteParticipant());
    String out = bob.expect("</presence>");
    while (!out.contains("/bob'") || !out.contains("role='visitor'")) {
      out = bob.expect("</presence>");
    }
  }

  /**
   * With the line popup (ChatBubbleConfig key 37) and Copy on its bar (key 43) set, a tap on
   * an occupant's line in the detailed view opens its popup, whose Copy puts the line in the saved texts.
   */
  @Test
  public void aLinesPopupCopiesTheLineToTheSavedTexts() throws Exception {
    AppDriver app = AppDriver.launchIm();
    String text = "copy me " + System.nanoTime();
    openLinePopup(app, text, true);
    app.tapRow(AppDriver.list(MainWindow.getInstance().getActiveDialog()), CommandIds.copyMessage());
    waitForFirstSaved(app, text);
  }

  /**
   * With Copy left off the line popup's bar (key 43 off), the popup's More opens the line's menu,
   * whose Copy puts the line in the saved texts.
   */
  @Test
  public void aLinesPopupMoreOpensTheLinesMenu() throws Exception {
    AppDriver app = AppDriver.launchIm();
    String text = "more " + System.nanoTime();
    openLinePopup(app, text, false);
    app.tapRow(AppDriver.list(MainWindow.getInstance().getActiveDialog()), CommandIds.moreCommand());
    app.choose(CommandIds.copyMessage());
    waitForFirstSaved(app, text);
  }

  /** A room line's Options, Direct chat (by keys) opens the chat with the occupant; a line typed and sent there reaches him. */
  @Test
  public void directChatFromALinesOptionsReachesTheOccupant() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Peer bob = bobSaidHiAll(app, account);
    onLastLine(app, account, CommandIds.itemOptions(), CommandIds.directChat());
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    app.waitFor(() -> im.getFocusedItem() instanceof unnamed.ListItemPanel && ((unnamed.ListItemPanel) im.getFocusedItem()).getSession() instanceof unnamed.ContactEntry);
    app.tap(GroupChatTest.find(app.chatPanel(), unnamed.TextFieldControl.class));
    app.type("psst");
    app.tapCommand(CommandIds.sendCommand());
    String got = bob.expect("<body>psst</body>");
    got = got.substring(got.lastIndexOf("<message"));
    assertTrue(got, got.contains("from='" + account.getJid() + "/") && got.contains("type='chat'"));
  }

  /** Mention (by keys) and Quote (by taps) on an occupant's line name him by his nick, not "null". */
  @Test
  public void mentionAndQuoteOnARoomLineNameItsOccupant() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Peer bob = bobSaidHiAll(app, account);
    unnamed.ChatPanel panel = account.getRoster().getChatPanel();
    onLastLine(app, account, CommandIds.replyMenuCommand(), CommandIds.mentionSenderCommand());
    assertEquals("bob:", panel.getInputText());
    unnamed.ChatTextItem log = panel.getChatLog();
    app.tap(log.getItem(log.getSelectedIndex()));
    app.choose(CommandIds.itemOptions());
    app.choose(CommandIds.quoteMessage());
    assertEquals(">> bob>hi all", panel.getInputText());
  }

  @Test
  public void revokeVoiceMakesTheOccupantAVisitor() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = GroupChatTest.createRoom(app, account);
    Peer bob = new Peer();
    GroupChatTest.joinAsBob(app, room, bob);
    popup(app, account, say(app, room, bob, "bob", "hi all"), CommandIds.muteParticipant());
    // The room tells bob his role changed: now visitor.
    String out = bob.expect("</presence>");
    while (!out.contains("/bob'") || out.contains("role='participant'")) {
      out = bob.expect("</presence>");
    }
    assertEquals(out, "visitor", Peer.attr(out.substring(out.indexOf("<item ")), "role"));
  }

  /**
   * Logs in, has bob say text in a new room, turns the line popup on (key 37, with Copy on its bar
   * when copyOnBar: key 43) in the detailed view, and opens the popup of bob's line by keys from
   * the room's field.
   */
  private static void openLinePopup(AppDriver app, String text, boolean copyOnBar) throws Exception {
    Account account = app.loggedInAccount();
    Conversation room = GroupChatTest.createRoom(app, account);
    Peer bob = new Peer();
    GroupChatTest.joinAsBob(app, room, bob);
    say(app, room, bob, "bob", text);
    app.settle();
    unnamed.ChatBubbleConfig.getPrefs().put(unnamed.ChatBubbleConfig.keys[37], Boolean.TRUE);
    if (copyOnBar) {
      unnamed.ChatBubbleConfig.getPrefs().put(unnamed.ChatBubbleConfig.keys[43], Boolean.TRUE);
    }
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    GroupChatMenuTest.headerMenu(app, im, CommandIds.zeroModeCommand());
    GroupChatMenuTest.headerMenu(app, im, CommandIds.twoModeCommand());
    onLastLine(app, account);
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() instanceof CommandPopup);
  }

  /** Waits, once the copy has settled, until the saved texts' first row is text. */
  private static void waitForFirstSaved(AppDriver app, String text) {
    app.settle();
    unnamed.Bookmarks saved = unnamed.MessageArchiver.getDefaultView().getDriver();
    app.waitFor(() -> firstSaved(saved, text));
  }

  /** Whether the saved texts' first row is text (the app may be loading the same rows meanwhile). */
  private static boolean firstSaved(unnamed.Bookmarks saved, String text) {
    try {
      saved.load(null, true);
      return saved.count() > 0 && text.equals(((Object[]) saved.at(0))[0]);
    } catch (ArrayIndexOutOfBoundsException reloaded) {
      return false;
    }
  }
}
