package com.prividor;

import static org.junit.Assert.assertEquals;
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
import unnamed.AlertButton;
import unnamed.CommandIds;
import unnamed.CommandPopup;
import unnamed.MainWindow;
import unnamed.Commands;
import unnamed.Component;
import unnamed.Panel;

/** Issues 16, 23: the chat's attach menu; a photo taken from it becomes a media item and is offered to the contact. */
@RunWith(RobolectricTestRunner.class)
public class MediaChatTest {

  /** The button at the west end of the chat's input row (default: attach). */
  private static Component attachButton(Component c) {
    if (c instanceof AlertButton && c.getParent().getComponentAt("West") == c) {
      return c;
    }
    for (int i = 0; c instanceof Panel && i < ((Panel) c).getComponentCount(); i++) {
      Component found = attachButton(((Panel) c).getComponentAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Test
  public void photoFromTheChatIsOfferedToTheContact() throws Exception {
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    peer.becomeContactOf(account);
    app.waitFor(() -> account.getContacts().getContact(peer.jid, false) != null);
    app.settle();
    // The chat opened from the contact's popup; then a tap on the input row's attach button opens
    // the same popup entry with the attach rows (issue 23: it showed the contact's rows again).
    ChatPanel chat = app.openContactChat();
    app.snapshot(new java.io.File("target/media-chat.png"));
    app.tap(attachButton(chat));
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() instanceof CommandPopup);
    assertEquals(Commands.attachImage(), AppDriver.list(MainWindow.getInstance().getActiveDialog()).getItemAt(0));
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    chat.handleCommand(CommandIds.capturePhotoCommand(), null);
    ShadowActivity.IntentForResult camera = shadowOf(app.activity.get()).getNextStartedActivityForResult();
    shadowOf(app.activity.get()).receiveResult(camera.intent, Activity.RESULT_OK,
        new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    String offer = peer.expect("</si>");
    assertTrue(offer, offer.contains("http://jabber.org/protocol/si/profile/file-transfer") && offer.contains(".jpg"));
  }
}
