package com.prividor;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import unnamed.CommandIds;

/** The share popup's Read-It-Later row against the Read-It-Later stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS talks to the stand-in
public class ReadItLaterTest {
  private static ReadItLaterStub readItLater;

  @BeforeClass
  public static void stubs() throws Exception {
    readItLater = ReadItLaterStub.start();
  }

  /** With the Read-It-Later login set, another app shares text in: the popup of what to do with it shows. */
  private static AppDriver share(String text) {
    AppDriver.presetSettings(97, "reader", 98, "secret");
    return ShareInTest.share(ShareInTest.sharedText(text));
  }

  @Test
  public void linkInTheTextIsListed() {
    AppDriver app = share("Worth a read: https://example.org/story?id=7 tonight");
    ShareInTest.choose(app, CommandIds.getCommandCreate());
    app.waitFor(() -> !readItLater.list.isEmpty());
    assertEquals("https://example.org/story?id=7 Worth a read: https://example.org/story?id=7 tonight",
        readItLater.list.get(0));
  }

  @Test
  public void textWithoutLinkShowsNoLinkInFrontAndSendsNothing() {
    int listed = readItLater.list.size();
    AppDriver app = share("nothing to read here");
    // The user taps the popup's Read-It-Later row; the error shows in front until closed (back).
    app.answering("No link", KeyEvent.KEYCODE_BACK, () -> ShareInTest.choose(app, CommandIds.getCommandCreate()));
    assertEquals(listed, readItLater.list.size());
  }
}
