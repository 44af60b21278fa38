package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.Component;
import unnamed.Panel;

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
    Component box = find((Component) unnamed.MainWindow.getInstance().getCurrent().getController().getRootPanel());
    assertTrue("the checkbox's label is readable (issue 30)", lightInside(shot, box));
  }

  /** The first check box in c. */
  private static Component find(Component c) {
    for (int i = 0; !(c instanceof unnamed.ChoiceItemBase) && c instanceof Panel && i < ((Panel) c).getComponentCount(); i++) {
      Component found = find(((Panel) c).getComponentAt(i));
      if (found != null) {
        return found;
      }
    }
    return c instanceof unnamed.ChoiceItemBase ? c : null;
  }

  /** Whether a light pixel (a label painted on the dark theme) lies inside c on the shot. */
  private static boolean lightInside(Bitmap shot, Component c) {
    for (int x = c.getX(); x < c.getX() + c.getWidth(); x++) {
      for (int y = c.getY(); y < c.getY() + c.getHeight(); y++) {
        int p = shot.getPixel(x, y);
        if (Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) > 200) {
          return true;
        }
      }
    }
    return false;
  }

  @Test
  public void startPutsTheOngoingNotification() {
    AppDriver app = AppDriver.launch();
    app.waitFor(() -> shadowOf(app.service).getLastForegroundNotification() != null);
    assertEquals(100, shadowOf(app.service).getLastForegroundNotificationId());
  }
}
