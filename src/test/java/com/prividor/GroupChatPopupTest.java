package com.prividor;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.Attachment;
import unnamed.CommandIds;
import unnamed.CommandPopup;
import unnamed.Conversation;
import unnamed.MainWindow;
import unnamed.Transaction;

/** Issue 11: the room's owner kicks an occupant from the participant popup on his message. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatPopupTest {

  @Test
  public void kickFromTheParticipantPopupTakesTheOccupantOutOfTheRoom() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Conversation room = GroupChatTest.createRoom(app, account);
    Peer bob = new Peer();
    GroupChatTest.joinAsBob(app, room, bob);
    bob.send("<message type='groupchat' to='" + room.getRoomJid() + "'><body>hi all</body></message>");
    Attachment[] said = new Attachment[1];
    app.waitFor(() -> {
      try { // the reader thread is changing the room's lists: read again
        for (int i = 0; i < room.getItemCount(); i++) {
          if ("bob".equals(room.itemAt(i).getHeading()) && room.getParticipant("bob") != null) {
            said[0] = room.itemAt(i);
          }
        }
        return said[0] != null;
      } catch (ArrayIndexOutOfBoundsException e) {
        return false;
      }
    });
    // The participant popup on bob's line; down to Kick, fire.
    new Thread(() -> account.getRoster().getChatPanel().onCommand(CommandIds.participantMenu(), said[0])).start();
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() instanceof CommandPopup);
    Transaction menu = ((CommandPopup) MainWindow.getInstance().getActiveDialog()).getContent();
    for (int i = 0; i < 10 && menu.getSelectedItem() != CommandIds.kickParticipant(); i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    // Prosody tells bob he was kicked (307) as it takes him out of the room.
    String out = bob.expect("</presence>");
    while (!out.contains("type='unavailable'")) {
      out = bob.expect("</presence>");
    }
    assertTrue(out, out.contains("code='307'"));
  }
}
