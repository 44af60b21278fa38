package com.prividor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import unnamed.Command;
import unnamed.CommandPopup;
import unnamed.DefinitionTable;
import unnamed.MainWindow;
import unnamed.MidletApp;

/** Another app shares text or media into the app (ACTION_SEND): the popup of what to do with it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareInTest {

  /** Hands the share to the running app as Android does: pause, new intent, resume. */
  static AppDriver share(Intent send) {
    AppDriver app = AppDriver.launch();
    app.waitFor(() -> app.screen() == 16);
    app.activity.pause();
    app.activity.newIntent(send);
    app.activity.resume();
    return app;
  }

  /** Waits for the popup of what to do with the share, then taps its row for the command. */
  static void choose(AppDriver app, Command command) {
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() instanceof CommandPopup);
    app.tapRow(AppDriver.list(MainWindow.getInstance().getActiveDialog()), command);
  }

  /** Shares the text into the app and taps its popup's Post the text row (the post form opens: 599, or 586 offline). */
  static void postText(AppDriver app, String text) {
    app.activity.pause();
    app.activity.newIntent(sharedText(text));
    app.activity.resume();
    choose(app, unnamed.DefinitionTable.getPostOutCommand());
  }

  static Intent sharedText(String text) {
    return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
  }

  @Test
  public void sharedTextIsKeptInTheAppsClipboard() {
    // With the Read-It-Later login set, its row says so (read Create).
    AppDriver.presetSettings(97, "reader", 98, "secret");
    AppDriver app = share(sharedText("meet at noon"));
    assertTrue(TextsTest.popupRows(app).toString(), TextsTest.popupRows(app).contains("Read it later"));
    choose(app, DefinitionTable.getShareCommand());
    assertEquals("meet at noon", MidletApp.getInstance().getVersionString());
  }

  @Test
  public void sharedTextIsSharedOnThroughTheChooser() {
    choose(share(sharedText("see you")), DefinitionTable.getShareOutCommand());
    Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("text/plain", send.getType());
    assertEquals("see you", send.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void sharedPictureIsReadAndKeptForSending() throws Exception {
    byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(png);
    }
    Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
        .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
    AppDriver app = share(send);
    // Its rows say what they do: keep the file in the app's clipboard (read Send), put
    // it on Dropbox with its link (read Copy).
    assertTrue(TextsTest.popupRows(app).toString(), TextsTest.popupRows(app).containsAll(java.util.Arrays.asList("Copy the file", "Upload to Dropbox")));
    choose(app, DefinitionTable.getSendCommand());
    Object[] item = MidletApp.getInstance().getCachedState();
    assertEquals("image/png", item[2]);
    assertTrue(((String) item[1]).startsWith("action_") && ((String) item[1]).endsWith(".png"));
    assertArrayEquals(png, MidletApp.getInstance().getIconBytes());
  }

  @Test
  public void onlyOneShareIsTakenFromTheStartIntent() {
    AppDriver app = AppDriver.launch();
    app.waitFor(() -> app.screen() == 16);
    // The start intent's share is read once: a later start with the same activity skips it.
    app.activity.get().setIntent(sharedText("first"));
    app.activity.pause().stop().restart().start();
    app.activity.get().setIntent(sharedText("second"));
    app.activity.pause().stop().restart().start();
    assertEquals("first", MidletApp.getInstance().getPendingCommand());
    assertFalse(MidletApp.getInstance().isAlertShown());
  }
}
