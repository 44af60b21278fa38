package com.prividor;

import static org.junit.Assert.assertEquals;

import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.CommandIds;
import unnamed.ConferenceForm;
import unnamed.Conversation;
import unnamed.DefinitionTable;
import unnamed.MainWindow;
import unnamed.ObjectAccess;
import unnamed.TextInput;

/** Issue 11: group chat in prosody's MUC service conference.localhost. */
@RunWith(RobolectricTestRunner.class)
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
    String jid = (String) ((Object[]) form.getDefaultValue())[0];
    app.command(join);
    app.waitFor(() -> account.getConnectionTask().findRoom(jid) != null
        && account.getConnectionTask().findRoom(jid).isJoined());
    return account.getConnectionTask().findRoom(jid);
  }

  /** The raw client bob joins the room as "bob"; returns once the app lists him. */
  static void joinAsBob(AppDriver app, Conversation room, Peer bob) throws Exception {
    bob.send("<presence to='" + room.getRoomJid() + "/bob'><x xmlns='http://jabber.org/protocol/muc'/></presence>");
    app.waitFor(() -> {
      try {
        return room.getParticipant("bob") != null;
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

  @Test
  public void statusTextEditedInForm1041GoesToTheRoomsOccupants() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = createRoom(app, account);
    Peer peer = new Peer();
    joinAsBob(app, room, peer);
    // The room's chat menu: its text form (1041), typed in its field, then OK.
    new Thread(() -> account.getRoster().getChatPanel().handleCommand(CommandIds.editSubject(), null)).start();
    app.waitForScreen(1041);
    app.focusDown(TextInput.class);
    ((TextInput) MainWindow.getInstance().getFocused()).setValue("at lunch");
    app.command(DefinitionTable.getOkCommand());
    // The room passes the own presence with that status on to the other occupant.
    peer.expect("<status>at lunch</status>");
  }
}
