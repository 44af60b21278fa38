package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import unnamed.CommandPopup;
import unnamed.Commands;
import unnamed.Component;
import unnamed.DefinitionTable;
import unnamed.FocusStates;
import unnamed.MainWindow;
import unnamed.MidletApp;
import unnamed.Panel;
import unnamed.Transaction;

/** Exit (the main menu's last command), the quit prompt it asks (Yes, Hide, Close) and what key 177 chooses. */
@RunWith(RobolectricTestRunner.class)
public class ExitHideTest {

  /** Chooses Exit, the last command of the main menu (the tabs' Menu soft key) on the settings hub. */
  private static AppDriver exit(Object... settings) {
    AppDriver.presetSettings(settings);
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(569);
    app.tapCommand(Commands.menu());
    Transaction menu = ((CommandPopup) MidletApp.getInstance().getDisplayListener().peekEntry((short) 7).getController()).getContent();
    for (int i = 0; i < 10 && menu.getSelectedItem() != FocusStates.exitCommand(); i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    return app;
  }

  @Test
  public void exitAsksAndItsFirstAnswerStopsTheAppCleanly() {
    AppDriver app = exit();
    app.waitFor(() -> AppDriver.dialogText().length() > 0);
    app.tapCommand(FocusStates.getUpdateAltCommand());
    // The prompt's answer is carried out on the thread that asked it.
    app.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
    assertTrue("the activity closes", app.activity.get().isFinishing());
  }

  @Test
  public void theQuitPromptsExitClosesTheScreenAndKeepsTheService() {
    AppDriver app = exit();
    app.waitFor(() -> AppDriver.dialogText().length() > 0);
    app.tapCommand(FocusStates.getExitAltCommand());
    app.waitFor(() -> app.activity.get().isFinishing());
    assertFalse(ShadowProcess.wasKilled(Process.myPid()));
  }

  @Test
  public void theQuitPromptsHideSendsTheAppToTheBackground() {
    AppDriver app = exit();
    app.waitFor(() -> AppDriver.dialogText().length() > 0);
    app.tapCommand(FocusStates.getLaterAltCommand());
    app.waitFor(() -> shadowOf(app.activity.get()).isTaskMovedToBack());
    assertFalse(app.activity.get().isFinishing());
    // Back in front, the hub's bar shows Support and Menu again, and a tap on Menu opens the menu.
    app.activity.pause().stop().restart().resume();
    app.tapCommand(DefinitionTable.support());
    app.key(KeyEvent.KEYCODE_BACK);
    app.tap(button(MainWindow.getInstance().getMenuForm(), Commands.menu().getLabel()));
    assertTrue(MainWindow.getInstance().getActiveDialog() instanceof CommandPopup);
  }

  /** The button of the bar that shows text. */
  private static Component button(Panel bar, String text) {
    for (int i = 0; i < bar.getComponentCount(); i++) {
      Component c = bar.getComponentAt(i);
      Component found = c instanceof Panel ? button((Panel) c, text) : text.equals(c.getText()) ? c : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Test
  public void withKey177OnBackgroundExitHidesWithoutAsking() {
    AppDriver app = exit(74, Boolean.FALSE, 177, Integer.valueOf(1));
    app.waitFor(() -> shadowOf(app.activity.get()).isTaskMovedToBack());
    assertEquals("", AppDriver.dialogText());
    assertFalse(app.activity.get().isFinishing());
  }
}
