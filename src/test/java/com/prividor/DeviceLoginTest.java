package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import java.io.InputStream;
import java.net.URL;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import unnamed.ContactSearchControl;
import unnamed.Component;
import unnamed.Panel;
import unnamed.Renderer;
import unnamed.ResourceManager;

/** The device login screen 613 against the device-login stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS talks to the stand-in
public class DeviceLoginTest {
  @BeforeClass
  public static void stubs() throws Exception {
    DeviceLoginStub.start();
  }

  /**
   * An account that signs in with a token (slot 24, mode 4) and has none yet logs in: the device login
   * 613 opens over the IM screen; its Authorize button, tapped, gets a user code, which shows.
   */
  private static ContactSearchControl userCodeShown(AppDriver app) {
    String user = "u" + Long.toHexString(System.nanoTime());
    app.addAccount(user, 26, Boolean.FALSE);
    AppDriver.account().loadAccount(user + "@localhost", null, false, true);
    AppDriver.account().getAccountValues()[24] = 4; // the form offers modes 0-3; the OAUTH2 presets carry 4
    app.login();
    app.waitFor(() -> app.screen() == 613);
    ContactSearchControl login = app.form();
    app.tap(buttons(login).get(0));
    app.waitFor(() -> code(login) != null && code(login).length() > 0);
    return login;
  }

  /** Authorize, open link and Status, the buttons of the screen. */
  private static java.util.List<unnamed.AlertButton> buttons(ContactSearchControl login) {
    return DropboxTest.buttons(login, new java.util.ArrayList<>());
  }

  /** The text of the screen's code field. */
  private static String code(Panel panel) {
    for (int i = 0; i < panel.getComponentCount(); i++) {
      Component c = panel.getComponent(i);
      String text = c instanceof Renderer ? ((Renderer) c).getContent() : c instanceof Panel ? code((Panel) c) : null;
      if (text != null) {
        return text;
      }
    }
    return null;
  }

  @Test
  public void userCodeEnteredOnTheLinkGrantsTokens() throws Exception {
    AppDriver app = AppDriver.launchIm();
    ContactSearchControl login = userCodeShown(app);
    app.tap(buttons(login).get(1));
    Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    try (InputStream page = new URL(browser.getDataString() + "?user_code=" + code(login)).openStream()) {
      page.readAllBytes(); // the user enters the code on the page
    }
    app.answering((short) 13746, android.view.KeyEvent.KEYCODE_BACK, () -> app.tap(buttons(login).get(2))); // signed in
    app.waitForScreen(1002);
    unnamed.Account account = AppDriver.account();
    account.loadAccount((String) account.getAccountValues()[0], null, false, false); // as saved
    Object[] values = account.getAccountValues();
    assertTrue("access token stored", values[40] instanceof String);
    assertTrue("refresh token stored", values[41] instanceof String);
  }

  @Test
  public void statusBeforeTheUserEntersTheCodeKeepsWaiting() throws Exception {
    AppDriver app = AppDriver.launchIm();
    ContactSearchControl login = userCodeShown(app);
    String code = code(login);
    int served = StubServer.log().size();
    app.tap(buttons(login).get(2));
    app.waitFor(() -> StubServer.log().size() > served);
    for (int i = 0; i < 10; i++) { // the pending answer is handled
      SystemClock.sleep(100);
      app.waitFor(() -> true);
    }
    assertEquals(613, app.screen());
    assertEquals(code, code(login));
    assertEquals(null, AppDriver.account().getAccountValues()[40]);
  }

  /**
   * The user denies the code on the page: Status shows the refusal on 613 (Google's access_denied),
   * and Authorize gets a new code in place of the dead one.
   */
  @Test
  public void aDeniedCodeShowsTheRefusalAndANewCodeIsGot() throws Exception {
    AppDriver app = AppDriver.launchIm();
    ContactSearchControl login = userCodeShown(app);
    String dead = code(login);
    app.tap(buttons(login).get(1));
    Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    try (InputStream page = new URL(browser.getDataString() + "?deny=1&user_code=" + dead).openStream()) {
      page.readAllBytes(); // the user denies access on the page
    }
    String refusal = ResourceManager.lookupString((short) 12426) + ": [access_denied]";
    app.tap(buttons(login).get(2));
    // The refusal is shown (painted) over 613, asked from the task's own thread; back closes it.
    app.waitFor(() -> AppDriver.dialogText().contains(refusal));
    Component shown = AppDriver.findIn(unnamed.MainWindow.getInstance().getActiveDialog(), c -> c.getText() != null && c.getText().contains(refusal));
    assertTrue("refusal painted", app.paintedText(shown) > 20);
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    app.waitFor(() -> !AppDriver.dialogText().contains(refusal));
    assertEquals(613, app.screen());
    app.tap(buttons(login).get(0));
    app.waitFor(() -> code(login) != null && code(login).length() > 0 && !dead.equals(code(login)));
    assertEquals(null, AppDriver.account().getAccountValues()[40]);
  }
}
