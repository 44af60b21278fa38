package com.prividor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.Account;
import unnamed.CommandIds;
import unnamed.Conversation;

/** A room's participants (list 1018) and inviting a contact into it (selector 1019). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupChatParticipantsTest {

  @Test
  public void participantsListShowsWhoIsInTheRoom() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = GroupChatTest.createRoom(app, account);
    Peer peer = new Peer();
    GroupChatTest.joinAsBob(app, room, peer);
    // The room's chat menu: participants.
    unnamed.CustomListPage page = GroupChatTest.openParticipants(app, account);
    java.util.List<String> nicks = new java.util.ArrayList<>();
    for (int i = 0; i < page.getCount(); i++) {
      nicks.add((String) ((Object[]) page.getItemAt(i))[0]);
    }
    assertTrue(nicks.toString(), nicks.contains("bob") && nicks.contains(room.getNick()));
  }

  /** The room's menu's Invite lists the contacts (1019); the one tapped gets the invitation. */
  @Test
  public void anInvitedContactGetsTheRoomsInvitation() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Peer peer = new Peer("bob" + Long.toHexString(System.nanoTime()));
    peer.becomeContactOf(account);
    app.waitFor(() -> account.getContacts().getContact(peer.jid, false) != null);
    Conversation room = GroupChatTest.createFromTheMenu(app, account);
    GroupChatTest.awayAndBack(app);
    app.tapCommand(CommandIds.groupChatMenu());
    app.choose(CommandIds.inviteContacts());
    app.waitFor(() -> unnamed.MainWindow.getInstance().getActiveDialog() instanceof unnamed.SelectorPanel);
    unnamed.Transaction list = AppDriver.list(unnamed.MainWindow.getInstance().getActiveDialog());
    app.tapRow(list, account.getContacts().getContact(peer.jid, false));
    String invite = peer.expect("</message>");
    assertTrue(invite, invite.contains("from='" + room.getRoomJid() + "'") && invite.matches("(?s).*<invite [^>]*from=.*"));
    // The contact takes up the invitation: the room lists him.
    GroupChatTest.joinAs(app, room, peer, "invited");
  }

  /**
   * Fire on a participant's row of 1018 (by keys) offers the room row's commands (Open,
   * Info, Message, Moderate: the room's owner moderates); its Open shows the chat with him, where a
   * line sent reaches him.
   */
  @Test
  public void aParticipantsRowOffersItsCommandsAndItsOpenChatReachesHim() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer bob = new Peer();
    Conversation room = toBobsRow(app, bob);
    java.util.List<String> rows = TextsTest.popupRows(app);
    assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("Open", "Info", "Message", "Moderate")));
    // Its Open goes back to the IM screen with the chat with him in front, where a line sent reaches him.
    app.choose(CommandIds.getOpenCommand());
    chatReachesBob(app, room, bob);
  }

  /** The IM screen (1002) in front with the chat with bob: a line typed there is painted, sent, reaches him as a chat from the room. */
  static void chatReachesBob(AppDriver app, Conversation room, Peer bob) throws Exception {
    app.waitForScreen(1002);
    unnamed.ChatPanel chat = app.chatPanel();
    app.tap(GroupChatTest.find(chat, unnamed.TextFieldControl.class));
    app.type("psst");
    assertTrue("typed line painted", app.paintedText(chat.getActiveField().getSelf()) > 20);
    app.tapCommand(CommandIds.sendCommand());
    String got = bob.expect("<body>psst</body>");
    got = got.substring(got.lastIndexOf("<message"));
    assertTrue(got, got.contains("from='" + room.getRoomJid() + "/" + room.getNick() + "'") && got.contains("type='chat'"));
  }

  /** Message on bob's row of 1018 shows the private chat with him in front, where a line sent reaches him. */
  @Test
  public void aParticipantsMessageOpensHisChatInFront() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer bob = new Peer();
    Conversation room = toBobsRow(app, bob);
    app.choose(CommandIds.getMessageCommand());
    chatReachesBob(app, room, bob);
  }

  /** Close chat on the bar of bob's private chat shows the room, whose field takes the words typed at once: painted, sent to the room. */
  @Test
  public void closingAParticipantsChatLeavesTheRoomTakingWords() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer bob = new Peer();
    Conversation room = toBobsRow(app, bob);
    app.choose(CommandIds.getMessageCommand());
    chatReachesBob(app, room, bob);
    app.tapCommand(CommandIds.closeChatCommand());
    unnamed.ChatPanel roomChat = app.chatPanel();
    app.type("all");
    assertTrue("typed line painted in the room", app.paintedText(roomChat.getActiveField().getSelf()) > 20);
    app.tapCommand(CommandIds.sendCommand());
    assertTrue(bob.expect("<body>all</body>").contains("type='groupchat'"));
  }

  /** A room created from the menu, bob in it; its menu's participants (1018): down to bob's row, fire (its popup). */
  static Conversation toBobsRow(AppDriver app, Peer bob) throws Exception {
    Account account = app.loggedInAccount();
    Conversation room = GroupChatTest.createFromTheMenu(app, account);
    GroupChatTest.joinAsBob(app, room, bob);
    GroupChatTest.awayAndBack(app);
    app.tapCommand(CommandIds.groupChatMenu());
    app.choose(CommandIds.showParticipants());
    app.waitForScreen(1018);
    unnamed.Transaction list = app.focusScreenList();
    while (!"bob".equals(((Object[]) list.getCurrentItem())[0])) {
      app.key(android.view.KeyEvent.KEYCODE_DPAD_DOWN);
    }
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    return room;
  }

  /** Info on bob's row of 1018 shows his details (1058): his address, painted. */
  @Test
  public void aParticipantsInfoShowsHisDetails() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer bob = new Peer();
    toBobsRow(app, bob);
    app.choose(CommandIds.getInfoCommand());
    app.waitForScreen(1058);
    app.waitFor(() -> AppDriver.screenText().contains(bob.jid));
    unnamed.Component root = (unnamed.Component) unnamed.MainWindow.getInstance().getCurrent().getController().getRootPanel();
    assertTrue(app.paintedText(AppDriver.findIn(root, c -> c.getText() != null && c.getText().startsWith(bob.jid))) > 20);
  }
}
