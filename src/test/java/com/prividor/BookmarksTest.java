package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.Accounts;
import unnamed.Bookmarks;
import unnamed.CommandIds;
import unnamed.ConferenceForm;
import unnamed.Conversation;
import unnamed.ObjectAccess;

/** Room bookmarks, kept on the device and in the server's private storage (XEP-0049). */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

  /** The room addresses of the account's bookmarks on the device. */
  static String bookmarks() {
    unnamed.SortCursor view = Accounts.openProfileView("xmpp_bcht");
    Bookmarks list = view == null ? null : view.getDriver();
    if (list == null) {
      return ""; // the reader thread is filling the list now
    }
    StringBuilder jids = new StringBuilder();
    try {
      list.load(null, false);
      for (int i = 0; i < list.size(); i++) {
        jids.append(((Object[]) list.getRow(i))[0]).append(' ');
      }
    } catch (RuntimeException reloading) {
      return ""; // the reader thread is filling the list again
    }
    return jids.toString();
  }

  /** Saves the room as a bookmark from its chat menu and the bookmark form's save; waits until it is stored. */
  static void saveBookmark(AppDriver app, Account account, Conversation room) {
    new Thread(() -> account.getRoster().getChatPanel().handleCommand(CommandIds.saveBookmark(), null)).start();
    app.waitForScreen(1011);
    app.command(((ConferenceForm) app.form()).getPrimaryTag());
    app.waitFor(() -> bookmarks().contains(room.getRoomJid()));
    app.settle(); // back in the room
  }

  /** Opens the bookmarks list (1012) from the chat services menu (1026), as its row does. */
  static void openBookmarks(AppDriver app) {
    ObjectAccess.swapEntries((short) 1002, (short) 1026);
    app.waitForScreen(1026);
    app.openHubRow(3);
    app.waitForScreen(1012);
  }

  /** The IM tab's Menu, the account menu, Chat services, its bookmarks list (1012), its rows read in. */
  static void toBookmarks(AppDriver app) {
    RoomBrowserTest.toChatServices(app);
    app.waitForScreen(1026);
    app.openHubRow(3);
    app.waitForScreen(1012);
    app.settle(); // its rows are read in
  }

  /** As toBookmarks: a tap on the first row opens its form 1011. */
  static void toBookmarkForm(AppDriver app) {
    toBookmarks(app);
    unnamed.Transaction list = app.focusScreenList();
    app.tapRow(list, list.getItemAt(0));
    app.waitForScreen(1011);
  }

  /** The bookmarks the server's private storage holds for the account, read by its other resource same. */
  static String stored(Peer same, String id) throws Exception {
    same.send("<iq type='get' id='" + id + "'><query xmlns='jabber:iq:private'><storage xmlns='storage:bookmarks'/></query></iq>");
    same.expect("id='" + id + "'");
    return same.expect("</iq>");
  }

  /** As stored, read again until it no longer holds jid (5 s at most). */
  static String storedOnceGone(Peer same, String jid) throws Exception {
    String in = stored(same, "d0");
    for (int i = 1; i < 50 && in.contains(jid); i++) {
      Thread.sleep(100);
      in = stored(same, "d" + i);
    }
    return in;
  }

  @Test
  public void aSavedBookmarkGoesToTheServersPrivateStorage() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = GroupChatTest.createRoom(app, account);
    // The save itself stores it on the server too.
    saveBookmark(app, account, room);
    assertTrue(stored(new Peer(account.getUserName(false)), "b1").contains("jid='" + room.getRoomJid() + "'"));
  }

  /** A bookmark deleted from its form (1011's Delete, Yes) is gone from the server's storage too. */
  @Test
  public void aBookmarkDeletedFromItsFormIsGoneFromTheServer() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = GroupChatTest.createFromTheMenu(app, account);
    saveBookmark(app, account, room);
    new Thread(() -> account.getRoster().getChatPanel().handleCommand(CommandIds.closeGroupChat(), null)).start();
    app.answer((short) 12549, android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> GroupChatLeaveTest.gone(account, room.getRoomJid()));
    app.settle(); // the room's page closes
    toBookmarkForm(app);
    app.answering((short) 1073, android.view.KeyEvent.KEYCODE_DPAD_CENTER, () -> app.tapCommand(((ConferenceForm) app.form()).getSecondaryTag()));
    app.waitForScreen(1012);
    String in = storedOnceGone(new Peer(account.getUserName(false)), room.getRoomJid());
    assertTrue(in, !in.contains(room.getRoomJid()));
  }

  /**
   * Two bookmarks saved, one removed in 1012's pick mode (Pick rows, its row tapped,
   * Refresh, yes), then Server storage, Upload this account's bookmarks: the server holds the
   * other and not the removed one.
   */
  @Test
  public void uploadingThisAccountsBookmarksLeavesThemOnTheServer() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation kept = GroupChatTest.createRoom(app, account);
    saveBookmark(app, account, kept);
    Conversation removed = GroupChatTest.createRoom(app, account);
    saveBookmark(app, account, removed);
    toBookmarks(app);
    app.tapCommand(unnamed.FocusStates.enableCommand());
    unnamed.Transaction list = app.focusScreenList();
    for (int i = 0; i < list.getCount(); i++) {
      if (removed.getRoomJid().equals(((Object[]) list.getItemAt(i))[0])) {
        app.tapRow(list, list.getItemAt(i));
      }
    }
    app.answering((short) 1151, android.view.KeyEvent.KEYCODE_DPAD_CENTER, () -> app.tapCommand(unnamed.DefinitionTable.getRefreshTag()));
    app.waitFor(() -> !bookmarks().contains(removed.getRoomJid()));
    app.settle(); // the list is read in again
    app.tapCommand(unnamed.Commands.presenceMenu());
    app.choose(unnamed.Commands.presenceOn());
    String in = storedOnceGone(new Peer(account.getUserName(false)), removed.getRoomJid());
    assertTrue(in, in.contains(kept.getRoomJid()) && !in.contains(removed.getRoomJid()));
  }

  /** How many of the screen's pixels the last word of the dialog's text said changes: 0 when the text is cut before it. */
  static int paintedWhole(AppDriver app, String said) {
    unnamed.Component text = AppDriver.findIn(unnamed.MainWindow.getInstance().getActiveDialog(), c -> said.equals(c.getText()));
    return app.paintedText(text, said.substring(0, said.lastIndexOf(' ')));
  }

  /** Delete on the bookmark of a room still joined is refused by a painted text that says why (whole). */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void deletingTheBookmarkOfAnOpenRoomSaysToLeaveItFirst() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    saveBookmark(app, account, GroupChatTest.createFromTheMenu(app, account));
    toBookmarkForm(app);
    String said = "Leave the room first";
    int[] painted = new int[1];
    app.answering(said, () -> app.tapCommand(((ConferenceForm) app.form()).getSecondaryTag()), () -> {
      painted[0] = paintedWhole(app, said);
      app.press(android.view.KeyEvent.KEYCODE_BACK);
    });
    assertTrue("painted whole", painted[0] > 20);
  }

  /** A bookmark saved from its room's menu (1011's Save tapped) reads as saved, painted whole. */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void aSavedBookmarkReadsAsSaved() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    GroupChatTest.createFromTheMenu(app, account);
    app.tapCommand(CommandIds.groupChatMenu());
    app.choose(CommandIds.saveBookmark());
    app.waitForScreen(1011);
    app.tapCommand(((ConferenceForm) app.form()).getPrimaryTag());
    // A notice that goes by itself: looked for at each step of the clock.
    app.waitFor(() -> AppDriver.dialogText().contains("Bookmarks saved"));
    assertTrue("painted whole", paintedWhole(app, "Bookmarks saved") > 20);
  }

  @Test
  public void aSavedBookmarkIsThereAgainAfterTheAppIsRestarted() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = GroupChatTest.createRoom(app, account);
    saveBookmark(app, account, room);
    app.settle();
    AppDriver again = app.restart();
    again.waitFor(() -> bookmarks().contains(room.getRoomJid()));
  }

  /**
   * A bookmark saved from its room, left, is joined again from the bookmarks list
   * (1012, reached by the IM tab's Menu, the account menu and Chat services): Open chat tapped on
   * its row; bob in the room sees the join.
   * The room joined so is shown, and lines go both ways.
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void aBookmarkIsJoinedFromTheBookmarksList() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = GroupChatTest.createFromTheMenu(app, account);
    Peer bob = new Peer();
    GroupChatTest.joinAsBob(app, room, bob);
    saveBookmark(app, account, room);
    String me = "from='" + room.getRoomJid() + "/" + room.getNick() + "'";
    new Thread(() -> account.getRoster().getChatPanel().handleCommand(CommandIds.closeGroupChat(), null)).start();
    app.answer((short) 12549, android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    String in = bob.expect("</presence>");
    while (!in.contains(me) || !in.contains("type='unavailable'")) {
      in = bob.expect("</presence>");
    }
    app.settle(); // the room's page closes
    // A tap on its row opens its form (1011), which saves or deletes it; Back returns.
    toBookmarkForm(app);
    assertTrue(TextsTest.bar().toString(), TextsTest.bar().containsAll(java.util.Arrays.asList("Save", "Delete")) && !TextsTest.bar().contains("Join"));
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1012);
    app.tapCommand(unnamed.Commands.openChat());
    in = bob.expect("</presence>");
    while (!in.substring(in.lastIndexOf("<presence")).contains(me)) {
      in = bob.expect("</presence>");
    }
    assertTrue(in, !in.substring(in.lastIndexOf("<presence")).contains("type='unavailable'"));
    // The room is shown: its field, painted and tapped, sends, and bob's line is painted.
    unnamed.ChatPanel panel = account.getRoster().getChatPanel();
    unnamed.Component field = GroupChatTest.find(panel, unnamed.TextFieldControl.class);
    app.waitFor(() -> app.painted(field));
    app.tap(field);
    app.type("hi");
    app.tapCommand(CommandIds.sendCommand());
    bob.expect("<body>hi</body>");
    GroupChatPopupTest.say(app, account.getConnectionTask().findRoom(room.getRoomJid()), bob, "bob", "back");
    app.settle();
    assertTrue(AppDriver.painted(app.snapshot(new java.io.File("target/bookmark-joined.png")), panel.getChatLog(), panel.getChatLog().getItemCount() - 1));
  }
}
