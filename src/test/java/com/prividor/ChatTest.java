package com.prividor;

import static org.junit.Assert.assertEquals;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One-to-one chat between two users of the app on the loopback prosody. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

  @Test
  public void aMessageSentByOneAccountReachesTheOther() {
    AppDriver app = AppDriver.launchIm();
    String b = app.loggedInAccount().getJid();
    app.logout();
    String a = app.loggedInAccount().getJid();
    app.send(b, "hello");
    app.logout();
    app.loginAs(b);
    List<String> got = app.messages(a, 1);
    assertEquals(1, got.size());
    assertEquals("hello", got.get(0));
  }
}
