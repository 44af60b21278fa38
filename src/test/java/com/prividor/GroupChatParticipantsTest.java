package com.prividor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.CommandIds;
import unnamed.Conversation;

/** Issue 11: a room's participants (list 1018) and inviting a contact into it (selector 1019). */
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
    // The room's chat menu: invite, then the contact chosen in the selector.
    new Thread(() -> account.getRoster().getChatPanel().handleCommand(CommandIds.inviteContacts(), null)).start();
    app.waitFor(() -> unnamed.MainWindow.getInstance().getActiveDialog() instanceof unnamed.SelectorPanel);
    app.tapRow(AppDriver.list(unnamed.MainWindow.getInstance().getActiveDialog()), contact);
    String invite = peer.expect("</message>");
    assertTrue(invite, invite.contains("from='" + room.getRoomJid() + "'") && invite.matches("(?s).*<invite [^>]*from=.*"));
  }
}
