package com.prividor;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main tabs (MenuPanel): the IM tab, the tools hub 574 and the settings hub 569. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

  @Test
  public void leftAndRightCycleTheTabs() {
    AppDriver app = AppDriver.launchToTabs();
    app.tabKey(KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals("left of the IM tab wraps to the settings hub", 569, app.screen());
    app.tabKey(KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals(574, app.screen());
    app.tabKey(KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals(1002, app.screen());
    app.showHub(574);
    app.tabKey(KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(569, app.screen());
    app.tabKey(KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals("right of the last tab wraps to the IM tab", 1002, app.screen());
  }

  @Test
  public void hubRowsOpenTheirScreensAndBackReturns() {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(569);
    app.openHubRow(1);
    assertEquals(13, app.screen());
    app.key(KeyEvent.KEYCODE_BACK);
    assertEquals(569, app.screen());

    app.showHub(574);
    app.openHubRow(3);
    assertEquals(1021, app.screen());
    app.key(KeyEvent.KEYCODE_BACK);
    assertEquals(574, app.screen());
  }

  @Test
  public void leftAndRightStayOnAFormOpenedFromAHub() {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(569);
    app.openHubRow(1);
    app.key(KeyEvent.KEYCODE_DPAD_LEFT);
    app.key(KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals("a form has no tab bar to switch", 13, app.screen());
  }
}
