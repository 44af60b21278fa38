package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.ChoiceItemBase;
import unnamed.DefinitionTable;
import unnamed.Event;
import unnamed.MainWindow;
import unnamed.MidletApp;
import unnamed.ResourceManager;

/** Back on a settings screen with a change asks first. */
@RunWith(RobolectricTestRunner.class)
public class SettingsBackTest {

  @Test
  public void backWithAChangeAsksFirstAndYesSavesIt() {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(569);
    app.openHubRow(1);
    app.waitForScreen(13);
    // The down key reaches the first box of the storage settings; the centre key turns it over.
    app.focusDown(ChoiceItemBase.class);
    ChoiceItemBase box = (ChoiceItemBase) MainWindow.getInstance().getFocused();
    boolean was = box.isChecked();
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals(!was, box.isChecked());
    app.key(KeyEvent.KEYCODE_BACK);
    String question = ResourceManager.lookupString((short) 1267);
    app.waitFor(() -> AppDriver.dialogText().contains(question));
    assertEquals("the screen waits for the answer", 13, app.screen());
    // The question starts on its Yes (left would reach it otherwise), which the centre key chooses.
    for (int i = 0; i < 3 && !yesFocused(); i++) {
      app.key(KeyEvent.KEYCODE_DPAD_LEFT);
    }
    assertTrue(yesFocused());
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(569);
    assertEquals(!was, MidletApp.getInstance().getPreferences().values.get(MidletApp.getInstance().resourceKeys[124]));
  }

  private static boolean yesFocused() {
    Object focused = MainWindow.getInstance().getActiveDialog().getFocused();
    return focused instanceof Event && ((Event) focused).getCommand() == DefinitionTable.getYesButtonCommand();
  }
}
