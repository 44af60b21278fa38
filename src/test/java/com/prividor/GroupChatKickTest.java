package com.prividor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.Account;
import unnamed.CommandIds;
import unnamed.Conversation;
import unnamed.CustomListPage;
import unnamed.MainWindow;

/** The room's owner kicks an occupant from the participants list (1018). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupChatKickTest {

  @Test
  public void theModerateCommandKicksTheOccupantOutOfTheRoom() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = GroupChatTest.createRoom(app, account);
    Peer bob = new Peer();
    GroupChatTest.joinAsBob(app, room, bob);
    // The room's chat menu: participants; bob's row, then the owner's moderate command.
    CustomListPage page = GroupChatTest.openParticipants(app, account);
    Object bobRow = null;
    for (int i = 0; i < page.getCount(); i++) {
      if ("bob".equals(((Object[]) page.getItemAt(i))[0])) {
        bobRow = page.getItemAt(i);
      }
    }
    MainWindow.getInstance().execute(CommandIds.getModerateCommand(), bobRow);
    // Prosody tells bob he was kicked (307) as it takes him out of the room; the owner's list drops him.
    String out = bob.expect("</presence>");
    while (!out.contains("type='unavailable'")) {
      out = bob.expect("</presence>");
    }
    assertTrue(out, out.contains("code='307'"));
    app.waitFor(() -> {
      try {
        return room.getParticipant("bob") == null;
      } catch (ArrayIndexOutOfBoundsException e) {
        return false;
      }
    });
  }

  /** With the focus on the room's field, a tap on the lower of two occupants' lines, then Kick, kicks that one. */
  @Test
  public void aTappedOccupantsLineIsTheOneKicked() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = GroupChatTest.createRoom(app, account);
    Peer bob = new Peer();
    GroupChatTest.joinAsBob(app, room, bob);
    Peer juno = new Peer();
    GroupChatTest.joinAs(app, room, juno, "juno");
    GroupChatPopupTest.say(app, room, bob, "bob", "from bob");
    GroupChatPopupTest.say(app, room, juno, "juno", "from juno");
    unnamed.ChatPanel panel = app.chatPanel();
    app.waitFor(() -> panel.getChatLog().getItemCount() == room.getItemCount());
    app.focusDown(unnamed.TextFieldControl.class);
    app.tap(panel.getChatLog().getItem(room.getItemCount() - 1));
    app.choose(CommandIds.participantMenu());
    app.choose(CommandIds.kickParticipant());
    String out = juno.expect("</presence>");
    while (!out.contains("type='unavailable'")) {
      out = juno.expect("</presence>");
    }
    // The first occupant out is juno, kicked (307): bob, whose line is above, stays.
    out = out.substring(out.lastIndexOf("<presence"));
    assertTrue(out, out.contains("code='307'") && out.contains("from='" + room.getRoomJid() + "/juno'"));
  }
}
