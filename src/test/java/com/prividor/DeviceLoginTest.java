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
import unnamed.Account;
import unnamed.CommandIds;
import unnamed.ContactSearchControl;
import unnamed.EmtlManager;
import unnamed.MainWindow;
import unnamed.ObjectAccess;
import unnamed.Component;
import unnamed.Panel;
import unnamed.Renderer;

/** The device login screen 613 against the device-login stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS talks to the stand-in
public class DeviceLoginTest {
  @BeforeClass
  public static void stubs() throws Exception {
    DeviceLoginStub.start();
  }

  /** Opens screen 613 (returning to the current one) and asks for a user code; returns the screen once the code shows. */
  private static ContactSearchControl userCodeShown(AppDriver app) {
    app.waitFor(() -> app.screen() == 16);
    ((ContactSearchControl) ObjectAccess.getOrCreateEntry((short) 613).getController()).setDisplay(app.screen());
    ObjectAccess.swapEntries(app.screen(), (short) 613);
    app.waitFor(() -> app.screen() == 613);
    ContactSearchControl login = (ContactSearchControl) MainWindow.getInstance().getCurrent().getController();
    login.onCommand(CommandIds.authorize(), null);
    app.waitFor(() -> code(login) != null && code(login).length() > 0);
    return login;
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
    AppDriver app = AppDriver.launch();
    ContactSearchControl login = userCodeShown(app);
    login.onCommand(CommandIds.openLink(), null);
    Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    try (InputStream page = new URL(browser.getDataString() + "?user_code=" + code(login)).openStream()) {
      page.readAllBytes(); // the user enters the code on the page
    }
    login.onCommand(CommandIds.checkStatus(), null);
    app.waitFor(() -> app.screen() != 613);
    Object[] values = ((Account) EmtlManager.getInstance().getPanel().getAccount()).getAccountValues();
    assertTrue("access token stored", values[40] instanceof String);
    assertTrue("refresh token stored", values[41] instanceof String);
  }

  @Test
  public void statusBeforeTheUserEntersTheCodeKeepsWaiting() throws Exception {
    AppDriver app = AppDriver.launch();
    ContactSearchControl login = userCodeShown(app);
    String code = code(login);
    int served = StubServer.log().size();
    login.onCommand(CommandIds.checkStatus(), null);
    app.waitFor(() -> StubServer.log().size() > served);
    for (int i = 0; i < 10; i++) { // the pending answer is handled
      SystemClock.sleep(100);
      app.waitFor(() -> true);
    }
    assertEquals(613, app.screen());
    assertEquals(code, code(login));
    assertEquals(null, ((Account) EmtlManager.getInstance().getPanel().getAccount()).getAccountValues()[40]);
  }
}
