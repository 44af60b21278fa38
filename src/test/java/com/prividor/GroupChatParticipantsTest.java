package com.prividor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.CommandIds;
import unnamed.Conversation;

/** Issues 11, 25: a room's participants (list 1018) and inviting a contact into it (selector 1019). */
@RunWith(RobolectricTestRunner.class)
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

  @Test
  public void anInvitedContactGetsTheRoomsInvitation() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = GroupChatTest.createRoom(app, account);
    Peer peer = new Peer();
    // A contact of the account, its group opened in the roster.
    unnamed.PresenceModel contact = account.getRoster().addContact(peer.jid, null, null, null, true);
    account.getContacts().activate(contact.getCapabilities(), null, true);
    // The room's chat menu: invite; the selector's group row picked first invites no one and
    // leaves the connection up; then the contact chosen.
    for (int pick = 0; pick < 2; pick++) {
      new Thread(() -> account.getRoster().getChatPanel().handleCommand(CommandIds.inviteContacts(), null)).start();
      app.waitFor(() -> unnamed.MainWindow.getInstance().getActiveDialog() instanceof unnamed.SelectorPanel);
      unnamed.Transaction list = AppDriver.list(unnamed.MainWindow.getInstance().getActiveDialog());
      Object row = contact;
      for (int i = 0; pick == 0 && i < list.getCount(); i++) {
        row = list.getItemAt(i) instanceof unnamed.Choice ? list.getItemAt(i) : row;
      }
      assertTrue("a group row", pick == 1 || row != contact);
      app.tapRow(list, row);
      app.waitFor(() -> !(unnamed.MainWindow.getInstance().getActiveDialog() instanceof unnamed.SelectorPanel));
      app.settle();
    }
    String invite = peer.expect("</message>");
    assertTrue(invite, invite.contains("from='" + room.getRoomJid() + "'") && invite.matches("(?s).*<invite [^>]*from=.*"));
    // The contact takes up the invitation: the room lists him.
    GroupChatTest.joinAs(app, room, peer, "invited");
  }
}
