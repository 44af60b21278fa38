package com.prividor;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import unnamed.CommandIds;
import unnamed.EmtlManager;
import unnamed.MainWindow;

/** The share popup's Read-It-Later row against the Read-It-Later stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS talks to the stand-in
public class ReadItLaterTest {
  private static ReadItLaterStub readItLater;

  @BeforeClass
  public static void stubs() throws Exception {
    readItLater = ReadItLaterStub.start();
  }

  private static void share(AppDriver app, String text) {
    app.waitFor(() -> app.screen() == 16);
    EmtlManager.getInstance().handleAction(text, null, CommandIds.getCommandCreate(), MainWindow.getInstance().getCurrent(), null);
  }

  @Test
  public void linkInTheTextIsListed() {
    AppDriver app = AppDriver.launch();
    share(app, "Worth a read: https://example.org/story?id=7 tonight");
    app.waitFor(() -> !readItLater.list.isEmpty());
    assertEquals("https://example.org/story?id=7 Worth a read: https://example.org/story?id=7 tonight",
        readItLater.list.get(0));
  }

  @Test
  public void textWithoutLinkSendsNothing() throws Exception {
    AppDriver app = AppDriver.launch();
    int served = StubServer.log().size();
    share(app, "nothing to read here");
    app.waitFor(() -> true);
    assertEquals(served, StubServer.log().size());
  }
}
