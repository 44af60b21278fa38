package com.prividor;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Commands;
import unnamed.XmppAccountPanel;

/** Issue 24: on a fresh start the account list's Add opens the account form on its defaults. */
@RunWith(RobolectricTestRunner.class)
public class AccountAddTest {

  @Test
  public void addOnTheAccountListOpensTheFormOnANewAccount() {
    AppDriver app = AppDriver.launchToTabs();
    app.tapCommand(Commands.menu());
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1035);
    app.openHubRow(0);
    app.waitForScreen(1000);
    app.tapCommand(Commands.addAccount());
    // The services list: its second row is an account the user has on a server.
    app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1001);
    assertEquals("no refusal or error", "", AppDriver.dialogText());
    XmppAccountPanel form = app.form();
    assertEquals("a new account on the defaults", 5222, ((Object[]) form.getItem())[5]);
  }
}
