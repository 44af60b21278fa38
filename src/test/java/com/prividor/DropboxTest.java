package com.prividor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import java.io.InputStream;
import java.net.URL;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import unnamed.DialogBuilder;
import unnamed.DropboxClient;
import unnamed.MidletApp;
import unnamed.Panel;
import unnamed.TextInput;

/** Dropbox sign-in and upload against the Dropbox stand-in; the link lands in the text field. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS talks to the stand-in
public class DropboxTest {
  private static DropboxStub dropbox;

  @BeforeClass
  public static void stubs() throws Exception {
    dropbox = DropboxStub.start();
  }

  private static byte[] fetch(String url) throws Exception {
    try (InputStream in = new URL(url).openStream()) {
      return in.readAllBytes();
    }
  }

  private static String token() {
    return MidletApp.getInstance().getPreferences().getString(MidletApp.getInstance().resourceKeys[168], null);
  }

  /** Signs in as the prompt's "yes" does: the browser page's code is copied, the app resumed. */
  static void signIn(AppDriver app) throws Exception {
    DropboxClient.getUserInstance().startAuth(0, null);
    Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    String code = new String(fetch(browser.getDataString()), "UTF-8");
    ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText("code", code));
    app.activity.pause().resume();
    app.waitFor(() -> token() != null);
  }

  @Test
  public void uploadedFileLinkLandsInTheTextField() throws Exception {
    AppDriver app = AppDriver.launch();
    app.waitFor(() -> app.screen() == 16);
    signIn(app);
    Panel form = new Panel();
    TextInput input = DialogBuilder.createEditor(form, null, null, (short) 5002, (short) -1, 4, 0, 500, false, null);
    input.attachPeer(form);
    input.setText("See");
    byte[] image = GoogleMapsStub.png(8, 8);
    DropboxClient.getAppInstance().uploadFile(image, "photo.png", input);
    app.waitFor(() -> input.getRawText().contains("https://"));
    String link = input.getRawText().substring(input.getRawText().indexOf("https://"));
    assertTrue(input.getRawText(), input.getRawText().startsWith("See https://www.dropbox.com/s/"));
    assertArrayEquals(image, fetch(link));
  }
}
