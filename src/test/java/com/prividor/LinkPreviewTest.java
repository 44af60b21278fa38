package com.prividor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.Attachment;
import unnamed.ContactEntry;
import unnamed.ResourceManager;

/** Issue 13: a chat message holding one link gets its preview from the web stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LinkPreviewTest {
  private static WebPageStub web;
  private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};

  @BeforeClass
  public static void stubs() throws Exception {
    web = WebPageStub.start();
    web.put("/cat.png", "image/png", PICTURE);
  }

  /** A message arrived in a chat of the IM screen's account, as the chat list hands it on. */
  private static Attachment arrive(AppDriver app, String text) {
    Account account = AppDriver.account();
    Attachment message = new ContactEntry(account, "friend@localhost", "phone", null, null).createIncomingMessage(text, null);
    message.attachTo(account.getListController(), true);
    return message;
  }

  @Test
  public void imageLinkIsFetchedAndKept() {
    AppDriver app = AppDriver.launchIm();
    Attachment message = arrive(app, "look http://pics.example.net/cat.png");
    app.waitFor(() -> message.getData() != null);
    assertArrayEquals(PICTURE, message.getData());
    assertEquals("image/png", message.getMessage());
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
    Attachment message = arrive(app, "http://pics.example.net/cat.png or http://pics.example.net/cat.png?2");
    app.settle();
    assertEquals(served, StubServer.log().size());
    assertNull(message.getData());
  }
}
