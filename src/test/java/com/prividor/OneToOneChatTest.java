package com.prividor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.ChatPanel;

/** Issue 39: a one-to-one chat follows its newest line. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneToOneChatTest {

  /** With ten lines in the chat its log has followed them: the newest line is painted. */
  @Test
  public void theNewestOfTenLinesIsPainted() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    unnamed.Account a = app.loggedInAccount();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    app.settle();
    ChatPanel chat = app.openContactChat();
    for (int i = 1; i <= 10; i++) {
      b.say(a.getJid(true), "line " + i);
    }
    app.waitFor(() -> chat.getChatLog().getItemCount() == 10);
    app.settle(); // the log lays the last line out on the event thread
    unnamed.MessageView newest = chat.getChatLog().getItem(9);
    assertTrue("inside the screen", newest.getY() >= 0 && newest.getY() + newest.getHeight() <= app.view().getHeight());
    assertTrue(AppDriver.painted(app.snapshot(new java.io.File("target/ten-lines.png")), chat.getChatLog(), 9));
  }
}
