package com.prividor;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;

/** Issue 9: the account form's Reconnect (Account.reconnect) logs the account in again. */
@RunWith(RobolectricTestRunner.class)
public class AccountReconnectTest {

  @Test
  public void reconnectLogsInAgain() {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    app.logout();
    account.reconnect();
    app.waitFor(account::isLoggedIn);
    assertTrue(account.isLoggedIn());
    // the new login asks for the archive again, as the first answer (yes) keeps it asked for
    app.answer((short) 14137, KeyEvent.KEYCODE_DPAD_CENTER);
    app.logout();
  }
}
