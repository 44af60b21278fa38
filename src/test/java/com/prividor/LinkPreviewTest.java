package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;
import java.io.File;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.Account;
import unnamed.Attachment;
import unnamed.ContactEntry;
import unnamed.ResourceManager;

/** A chat message holding one link gets its preview from the web stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinkPreviewTest {
  private static WebPageStub web;
  private static final int MARK = 0xFF1BC47D;

  @BeforeClass
  public static void stubs() throws Exception {
    web = WebPageStub.start();
  }

  /** A message arrived in a chat of the IM screen's account, as the chat list hands it on. */
  private static Attachment arrive(AppDriver app, String text) {
    Account account = AppDriver.account();
    Attachment message = new ContactEntry(account, "friend@localhost", "phone", null, null).createIncomingMessage(text, null);
    message.attachTo(account.getListController(), true);
    return message;
  }

  /** A contact's message in the open chat links to a picture: the picture is fetched into it. */
  @Test
  public void aContactsImageLinkIsFetchedIntoTheChat() throws Exception {
    Bitmap picture = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
    picture.eraseColor(MARK);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    picture.compress(Bitmap.CompressFormat.PNG, 100, png);
    web.put("/mark.png", "image/png", png.toByteArray());
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer peer = new Peer();
    peer.becomeContactOf(a);
    app.waitForOnlineContact(a, peer.jid);
    app.openContactChat();
    peer.say(a.getJid(true), "look http://pics.example.net/mark.png");
    app.messages(peer.jid, 1);
    app.waitFor(() -> a.getChats().findContact(peer.jid).itemAt(0).getData() != null);
    assertEquals("image/png", a.getChats().findContact(peer.jid).itemAt(0).getMessage());
    app.settle();
    Bitmap shot = app.snapshot(new File("target/link-preview.png"));
    int marked = 0;
    for (int y = 0; y < shot.getHeight(); y++) {
      for (int x = 0; x < shot.getWidth(); x++) {
        marked += shot.getPixel(x, y) == MARK ? 1 : 0;
      }
    }
    assertTrue("the preview is painted in the chat", marked > 20);
  }

  @Test
  public void missingPageSaysSoAndKeepsNothing() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Attachment message = arrive(app, "look http://pics.example.net/gone.png");
    app.waitFor(() -> message.getDescription() != null);
    assertEquals(ResourceManager.lookupString((short) 13912), message.getDescription());
    assertNull(message.getData());
  }

  @Test
  public void twoLinksFetchNothing() {
    AppDriver app = AppDriver.launchIm();
    int served = StubServer.log().size();
    Attachment message = arrive(app, "http://pics.example.net/mark.png or http://pics.example.net/mark.png?2");
    app.settle();
    assertEquals(served, StubServer.log().size());
    assertNull(message.getData());
  }
}
