package com.prividor;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.CommandIds;
import unnamed.Conversation;

/** Leaving a room from its tab's close command. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class GroupChatLeaveTest {

  /** A room made from the contacts menu: Leave on its bar, confirmed, leaves; the other occupant sees it go. */
  @Test
  public void leaveOnTheRoomsBarLeavesTheRoom() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = GroupChatTest.createFromTheMenu(app, account);
    Peer bob = new Peer();
    GroupChatTest.joinAsBob(app, room, bob);
    // Joined and shown again, the room's bar has its menu and options; Leave is in its More menu.
    GroupChatTest.awayAndBack(app);
    unnamed.Component[] more = new unnamed.Component[1];
    app.waitFor(() -> {
      app.painted(unnamed.MainWindow.getInstance().getMenuForm()); // drawn, as the user sees it
      more[0] = AppDriver.findIn(unnamed.MainWindow.getInstance().getMenuForm(), c -> "More".equals(c.getLabelText()));
      return more[0] != null;
    });
    app.tap(more[0]);
    unnamed.ActionSource menu = (unnamed.ActionSource) AppDriver.findIn(unnamed.MainWindow.getInstance().getActiveDialog(), c -> c instanceof unnamed.ActionSource);
    app.answering((short) 12549, android.view.KeyEvent.KEYCODE_DPAD_CENTER, () -> app.tapRow(menu, CommandIds.closeGroupChat()));
    String out = bob.expect("</presence>");
    while (!out.contains("from='" + room.getRoomJid() + "/" + room.getNick() + "'") || !out.contains("type='unavailable'")) {
      out = bob.expect("</presence>");
    }
    app.waitFor(() -> gone(account, room.getRoomJid()));
  }

  @Test
  public void closingTheRoomTabLeavesTheRoomOnTheServer() {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = GroupChatTest.createRoom(app, account);
    // Close asks first (setting 128 on by default): yes.
    new Thread(() -> account.getRoster().getChatPanel().handleCommand(CommandIds.closeGroupChat(), null)).start();
    app.answer((short) 12549, android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> !room.isJoined());
    // Left, the room is taken off the list as the server's answer is handled.
    app.waitFor(() -> gone(account, room.getRoomJid()));
    // The room no longer takes our messages: prosody answers with an error the app shows.
    app.settle();
    account.getConnectionTask().send(room.createItem("after leaving"));
    app.waitFor(() -> AppDriver.dialogText().contains(room.getRoomJid()));
  }

  /** Whether the room is off the account's list; the reader thread takes it off while the list is read: read again. */
  static boolean gone(Account account, String jid) {
    try {
      return account.getConnectionTask().findRoom(jid) == null;
    } catch (ArrayIndexOutOfBoundsException takenOffMeanwhile) {
      return false;
    }
  }
}
