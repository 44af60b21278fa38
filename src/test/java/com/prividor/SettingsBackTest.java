package com.prividor;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.DefinitionTable;
import unnamed.MidletApp;
import unnamed.MultiItemForm;
import unnamed.ResourceManager;
import unnamed.StandardListForm;

/** Back on a settings screen with a change asks first (issue 8). */
@RunWith(RobolectricTestRunner.class)
public class SettingsBackTest {

  @Test
  public void backWithAChangeAsksFirstAndYesSavesIt() {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(569);
    app.openHubRow(0);
    app.waitForScreen(593);
    StandardListForm hours = (StandardListForm) ((MultiItemForm) app.form()).getItems().elementAt(2);
    Integer changed = Integer.valueOf(1 - hours.getSelectedIndex());
    hours.setSelected(changed);
    app.key(KeyEvent.KEYCODE_BACK);
    String question = ResourceManager.lookupString((short) 1267);
    app.waitFor(() -> AppDriver.dialogText().contains(question));
    assertEquals("the screen waits for the answer", 593, app.screen());
    app.tapCommand(DefinitionTable.getYesButtonCommand());
    app.waitForScreen(569);
    assertEquals(changed, MidletApp.getInstance().getPreferences().values.get(MidletApp.getInstance().resourceKeys[117]));
  }
}
