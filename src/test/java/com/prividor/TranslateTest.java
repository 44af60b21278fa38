package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.DefinitionTable;
import unnamed.ItemListPanel;
import unnamed.MainWindow;

/** Issue 16: the archive view 588's Open hands the message text to the translate app by intent. */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
  private static final ComponentName TRANSLATE = new ComponentName("com.google.android.apps.translate",
      "com.google.android.apps.translate.translation.TranslateActivity");

  /**
   * A chat's received "Guten Tag" is archived (the account logs out); the tools hub's Archive (587) lists
   * the chat, its row opens the viewer 588, and a tap on the line opens the line's menu.
   */
  private static void openTheLinesMenu(AppDriver app) throws Exception {
    Peer b = new Peer();
    app.loggedInAccount();
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    b.send("<message type='chat' to='" + AppDriver.account().getJid() + "'><body>Guten Tag</body></message>");
    app.waitFor(() -> app.chatPanel().getChatLog().getItemCount() == 2);
    app.logout();
    app.showHub(574);
    app.openHubRow(8);
    app.waitForScreen(587);
    app.focusScreenList();
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(588);
    ItemListPanel log = app.form();
    app.waitFor(() -> log.getPager().getItemCount() == 2);
    app.tap(log.getPager().getItem(1));
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() != null);
  }

  @Test
  public void openInTheArchiveStartsTheTranslateApp() throws Exception {
    AppDriver app = AppDriver.launchIm();
    IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
    view.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(app.activity.get().getPackageManager()).addActivityIfNotPresent(TRANSLATE);
    shadowOf(app.activity.get().getPackageManager()).addIntentFilterForActivity(TRANSLATE, view);
    openTheLinesMenu(app);
    app.choose(DefinitionTable.getOpenCommand());
    app.waitFor(() -> shadowOf(app.activity.get()).peekNextStartedActivity() != null);
    Intent translate = shadowOf(app.activity.get()).getNextStartedActivity();
    assertEquals(TRANSLATE, translate.getComponent());
    assertEquals(Intent.ACTION_VIEW, translate.getAction());
    assertEquals("Guten Tag", translate.getStringExtra("key_text_input"));
  }

  @Test
  public void withoutTheTranslateAppTheUserIsTold() throws Exception {
    AppDriver app = AppDriver.launchIm();
    openTheLinesMenu(app);
    app.answering((short) 1683, KeyEvent.KEYCODE_BACK, () -> app.choose(DefinitionTable.getOpenCommand()));
    assertNull(shadowOf(app.activity.get()).getNextStartedActivity());
  }
}
