package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.ChatArchivePanel;
import unnamed.DefinitionTable;
import unnamed.ObjectAccess;

/** Issue 16: the archive view 588's Open hands the message text to the translate app by intent. */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
  private static final ComponentName TRANSLATE = new ComponentName("com.google.android.apps.translate",
      "com.google.android.apps.translate.translation.TranslateActivity");

  private static void open(String text) {
    ((ChatArchivePanel) ObjectAccess.getOrCreateEntry((short) 588).getController())
        .onCommand(DefinitionTable.getOpenCommand(), text);
  }

  @Test
  public void openInTheArchiveStartsTheTranslateApp() throws Exception {
    AppDriver app = AppDriver.launchIm();
    IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
    view.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(app.activity.get().getPackageManager()).addActivityIfNotPresent(TRANSLATE);
    shadowOf(app.activity.get().getPackageManager()).addIntentFilterForActivity(TRANSLATE, view);
    open("Guten Tag");
    Intent translate = shadowOf(app.activity.get()).getNextStartedActivity();
    assertEquals(TRANSLATE, translate.getComponent());
    assertEquals(Intent.ACTION_VIEW, translate.getAction());
    assertEquals("Guten Tag", translate.getStringExtra("key_text_input"));
  }

  @Test
  public void withoutTheTranslateAppTheUserIsTold() {
    AppDriver app = AppDriver.launchIm();
    app.answering((short) 1683, android.view.KeyEvent.KEYCODE_BACK, () -> open("Guten Tag"));
    assertNull(shadowOf(app.activity.get()).getNextStartedActivity());
  }
}
