package com.prividor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import unnamed.Account;
import unnamed.ChatPanel;
import unnamed.CommandIds;

/** Issue 16: a photo taken from a chat's attach menu becomes a media item and is offered to the contact. */
@RunWith(RobolectricTestRunner.class)
public class MediaChatTest {

  @Test
  public void photoFromTheChatIsOfferedToTheContact() throws Exception {
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    account.getRoster().addContact(peer.jid, "peer", null, null, true);
    peer.send("<presence to='" + account.getAccountId() + "'/>");
    app.waitFor(() -> account.getContacts().collectSelectableNames().size() == 1);
    String to = peer.jid + "/peer";
    account.sendOpenRequest(to, true);
    ChatPanel chat = account.getRoster().getContactPanel();
    app.waitFor(() -> chat.getSession() != null && chat.getSession().getSession() == account.getChats().findContact(to));
    chat.handleCommand(CommandIds.capturePhotoCommand(), null);
    ShadowActivity.IntentForResult camera = shadowOf(app.activity.get()).getNextStartedActivityForResult();
    shadowOf(app.activity.get()).receiveResult(camera.intent, Activity.RESULT_OK,
        new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    String offer = peer.expect("</si>");
    assertTrue(offer, offer.contains("http://jabber.org/protocol/si/profile/file-transfer") && offer.contains(".jpg"));
  }
}
