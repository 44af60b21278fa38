package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import unnamed.Account;
import unnamed.ChatPanel;
import unnamed.AlertButton;
import unnamed.CommandIds;
import unnamed.MainWindow;
import unnamed.Component;
import unnamed.MidletApp;
import unnamed.Panel;
import unnamed.SelectorPanel;
import unnamed.Workspace;

/** The chat's attach menu; a photo taken from it and a kept media item (chosen in 572) are offered to the contact. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MediaChatTest {

  /** The button at the west end of the chat's input row (default: attach). */
  static Component attachButton(Component c) {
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

  /**
   * A photo kept as a media item, as the media list's camera keeps it (arcbmma), and the chat with
   * the peer, a contact online, opened from the contact's popup; a tap on the input row's attach
   * button first asks whether to link Dropbox (no, and not again).
   */
  private static ChatPanel chatWithAKeptPhoto(AppDriver app, Peer peer) throws Exception {
    Account account = app.loggedInAccount();
    peer.becomeContactOf(account);
    app.waitForOnlineContact(account, peer.jid);
    MidletApp.getInstance().getViewport().showPicker(app.screen(), (short) 3, 5, null, false, "arcbmma", -1, null, null, true, false);
    shadowOf(app.activity.get()).receiveResult(shadowOf(app.activity.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
        new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
    app.settle();
    ChatPanel chat = app.openContactChat();
    app.snapshot(new java.io.File("target/media-chat.png"));
    app.tap(attachButton(chat));
    app.answer((short) 14276, KeyEvent.KEYCODE_BACK);
    app.answer((short) 1444, KeyEvent.KEYCODE_DPAD_CENTER);
    return chat;
  }

  /** Attach, File: the media items (572) open over the chat, listing the kept photo. */
  private static void openMedia(AppDriver app, ChatPanel chat) {
    app.tap(attachButton(chat));
    app.choose(CommandIds.attachFileCommand());
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() instanceof SelectorPanel);
    unnamed.Transaction items = AppDriver.list(MainWindow.getInstance().getActiveDialog());
    app.waitFor(() -> items.getCount() == 1);
  }

  @Test
  public void photoFromTheChatAndAKeptMediaItemAreOfferedToTheContact() throws Exception {
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchIm();
    // Tapped again the attach button opens the chat's attach menu (it showed the
    // one-to-one chat's other attach menu, whose rows do nothing).
    ChatPanel chat = chatWithAKeptPhoto(app, peer);
    Object[] item = new Object[7];
    Workspace.runStatement("arcbmma", null, 1, item, null);
    app.tap(attachButton(chat));
    app.choose(CommandIds.capturePhotoCommand());
    ShadowActivity.IntentForResult camera = shadowOf(app.activity.get()).getNextStartedActivityForResult();
    shadowOf(app.activity.get()).receiveResult(camera.intent, Activity.RESULT_OK,
        new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    String offer = peer.expect("</si>");
    assertTrue(offer, offer.contains("http://jabber.org/protocol/si/profile/file-transfer") && offer.contains(".jpg"));
    // Attach, File opens the media items (572) over the chat, its list focused; fire on the kept photo offers it.
    openMedia(app, chat);
    // Its painted title names the media it lists.
    unnamed.PanelConfig picker = (unnamed.PanelConfig) MainWindow.getInstance().getActiveDialog();
    assertEquals("MEDIA", picker.getTitle());
    assertTrue("the title is painted", picker.isTitleBarVisible() && app.paintedText(picker.getTitleLabel()) > 0);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    String again = peer.expect("</si>");
    assertEquals(item[1], Peer.attr(again.substring(again.lastIndexOf("<file")), "name"));
  }

  /**
   * Back in the chat after a pick from 572, its bar's Menu opened and closed by Back, a
   * tap on the field focuses it and the words typed land there, painted, and Send reaches the
   * contact. The press's focusing laid the bar out again in three rows, and the press went to the
   * tab strip then under the finger, whose release opened 574 Tools.
   */
  @Test
  public void aTapOnTheChatsFieldAfterAPickFrom572TakesTheWords() throws Exception {
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchIm();
    ChatPanel chat = chatWithAKeptPhoto(app, peer);
    openMedia(app, chat);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    peer.expect("</si>");
    app.tapCommand(MainWindow.getInstance().getBackCommand()); // Menu
    app.key(KeyEvent.KEYCODE_BACK);
    app.tap(chat.getActiveField().getSelf());
    assertEquals(1002, app.screen());
    OneToOneChatTest.typeAndSend(app, chat, peer);
  }

  /**
   * Attach, File again after a pick lists the kept photo again, and its pick (a tap
   * this time) reaches the contact too: 572 opened empty, its list dropped by the first pick.
   */
  @Test
  public void aKeptItemIsPickedFrom572AgainAfterAPick() throws Exception {
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchIm();
    ChatPanel chat = chatWithAKeptPhoto(app, peer);
    Object[] item = new Object[7];
    Workspace.runStatement("arcbmma", null, 1, item, null);
    openMedia(app, chat);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    peer.expect("</si>");
    openMedia(app, chat);
    unnamed.Transaction items = AppDriver.list(MainWindow.getInstance().getActiveDialog());
    assertTrue("the kept photo's row is painted", app.painted(items));
    app.tapRow(items, items.getItemAt(0));
    String offer = peer.expect("</si>");
    assertEquals(item[1], Peer.attr(offer.substring(offer.lastIndexOf("<file")), "name"));
    assertEquals(String.valueOf(((byte[]) item[6]).length), Peer.attr(offer.substring(offer.lastIndexOf("<file")), "size"));
  }
}
