package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.Component;

/** The README's start command: the launcher start, painted to target/start-screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

  @Test
  public void launcherStartShowsFirstRunSetup() throws Exception {
    AppDriver app = AppDriver.launch();
    // The startup's last screen changes run on the main looper after it reports done.
    app.waitFor(() -> app.screen() == 16);
    assertEquals("a fresh install opens the first-run setup", 16, app.screen());
    Bitmap shot = app.snapshot(new File("target/start-screen.png"));
    int colours = 0;
    int first = shot.getPixel(0, 0);
    for (int y = 0; y < shot.getHeight(); y += 7) {
      for (int x = 0; x < shot.getWidth(); x += 7) {
        if (shot.getPixel(x, y) != first) {
          colours++;
        }
      }
    }
    assertTrue("the first screen is painted", colours > 100);
    Component box = AppDriver.findIn((Component) unnamed.MainWindow.getInstance().getCurrent().getController().getRootPanel(),
        c -> c instanceof unnamed.ChoiceItemBase);
    assertTrue("the checkbox's label is readable", AppDriver.lightInside(shot, box));
  }

  @Test
  public void startPutsTheOngoingNotification() {
    AppDriver app = AppDriver.launch();
    app.waitFor(() -> shadowOf(app.service).getLastForegroundNotification() != null);
    assertEquals(100, shadowOf(app.service).getLastForegroundNotificationId());
  }
}
