package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.DefinitionTable;

/** About (screen 9) and help/support, reached from the settings hub 569's commands. */
@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {

  @Test
  public void aboutShowsTheVersionAndBackReturns() {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(569);
    app.tapCommand(DefinitionTable.about());
    assertEquals(9, app.screen());
    String text = AppDriver.screenText();
    assertTrue(text, text.contains("Version\n2.1.34"));
    assertTrue(text, text.contains("Language\nen"));
    app.key(KeyEvent.KEYCODE_BACK);
    assertEquals(569, app.screen());
  }

  @Test
  public void supportMailCarriesVersionAndPlatform() {
    Intent mail = supportRow(1);
    assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
    Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    String body = String.valueOf(send.getCharSequenceExtra(Intent.EXTRA_TEXT));
    assertTrue(body, body.startsWith("Version:2.1.34\r\nPlatform:Android"));
  }

  @Test
  public void onlineHelpOpensTheHelpPage() {
    Intent help = supportRow(0);
    assertEquals(Intent.ACTION_VIEW, help.getAction());
    assertEquals("http://www.chatterline.example/how-to", String.valueOf(help.getData()));
  }

  /** Chooses a row of the Support menu; returns the activity it starts. */
  private static Intent supportRow(int row) {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(569);
    app.tapCommand(DefinitionTable.support());
    for (int i = 0; i < row; i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertTrue("the row starts an activity", started != null);
    return started;
  }
}
