package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

/** The archive view 588's Open, in a line's menu, hands the line's text to the translate app by intent. */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
  private static final ComponentName TRANSLATE = new ComponentName("com.google.android.apps.translate",
      "com.google.android.apps.translate.translation.TranslateActivity");

  /**
   * A chat's received "Guten Tag" is archived (the account logs out); after a restart the tools
   * hub's Archive (587) lists the chat, its row opens the viewer 588, a tap on the line its menu.
   */
  private static AppDriver openTheLinesMenu(boolean translator) throws Exception {
    AppDriver first = AppDriver.launchIm();
    Peer b = new Peer();
    first.loggedInAccount();
    first.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    b.send("<message type='chat' to='" + AppDriver.account().getJid() + "'><body>Guten Tag</body></message>");
    first.waitFor(() -> first.chatPanel().getChatLog().getItemCount() == 2);
    first.logout();
    AppDriver app = first.restart();
    app.waitFor(() -> app.screen() == 1002);
    if (translator) {
      IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
      view.addCategory(Intent.CATEGORY_DEFAULT);
      shadowOf(app.activity.get().getPackageManager()).addActivityIfNotPresent(TRANSLATE);
      shadowOf(app.activity.get().getPackageManager()).addIntentFilterForActivity(TRANSLATE, view);
    }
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
    return app;
  }

  @Test
  public void openInTheArchiveStartsTheTranslateApp() throws Exception {
    AppDriver app = openTheLinesMenu(true);
    // The viewer's header names the chat's log (read None).
    assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("\nChat log\n") && !AppDriver.screenText().contains("None"));
    app.choose(DefinitionTable.getOpenCommand());
    app.waitFor(() -> shadowOf(app.activity.get()).peekNextStartedActivity() != null);
    Intent translate = shadowOf(app.activity.get()).getNextStartedActivity();
    assertEquals(TRANSLATE, translate.getComponent());
    assertEquals(Intent.ACTION_VIEW, translate.getAction());
    assertEquals("Guten Tag", translate.getStringExtra("key_text_input"));
  }

  @Test
  public void withoutTheTranslateAppTheUserIsTold() throws Exception {
    AppDriver app = openTheLinesMenu(false);
    app.answering((short) 1683, KeyEvent.KEYCODE_BACK, () -> app.choose(DefinitionTable.getOpenCommand()));
    assertNull(shadowOf(app.activity.get()).getNextStartedActivity());
  }
}
