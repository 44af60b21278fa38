package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import unnamed.FocusStates;
import unnamed.MainWindow;
import unnamed.MenuPanel;
import unnamed.MidletApp;
import unnamed.TextInput;

/** The app password, screen 616, asked at start of a returning user (setting 150 on). */
@RunWith(RobolectricTestRunner.class)
public class AppPasswordTest {

  private static AppDriver passwordScreen() {
    // A returning user (first-run setup done, key 74) whose password (on, key 150; key 151) is
    // "secret".
    AppDriver.presetSettings(74, Boolean.FALSE, 150, Boolean.TRUE, 151, "secret");
    AppDriver app = AppDriver.launch();
    app.waitFor(() -> app.screen() == 616);
    app.focusDown(TextInput.class);
    return app;
  }

  @Test
  public void wrongPasswordIsRefusedAndTheRightOneOpensTheTabs() {
    AppDriver app = passwordScreen();
    app.type("secre");
    // The message (1724) holds the OK's handler until the user closes it.
    app.answering((short) 1724, KeyEvent.KEYCODE_BACK, () -> app.tapCommand(FocusStates.getOk()));
    assertEquals("the message closes", "", AppDriver.dialogText());
    assertEquals(616, app.screen());

    app.type("x");
    app.key(KeyEvent.KEYCODE_DEL); // the delete key takes the slip back
    app.type("t");
    app.tapCommand(FocusStates.getOk());
    app.waitFor(() -> app.screen() != 616);
    assertTrue(MainWindow.getInstance() instanceof MenuPanel);
    assertEquals("the tabs open on the IM tab", 1002, app.screen());
  }

  @Test
  public void cancelQuitsTheApp() {
    AppDriver app = passwordScreen();
    app.key(KeyEvent.KEYCODE_BACK);
    assertTrue(app.activity.get().isFinishing());
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
  }

  @Test
  public void withThePasswordOffTheStartOpensTheImPanel() {
    AppDriver.presetSettings(74, Boolean.FALSE, 150, Boolean.FALSE, 151, "secret");
    AppDriver app = AppDriver.launch();
    app.waitFor(() -> app.screen() == 1002);
    assertNull("no password screen was built",
        MidletApp.getInstance().getDisplayListener().peekEntry((short) 616));
  }
}
