package com.prividor;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.Accounts;

/** Issue 9: in-band password change (jabber:iq:register, Task2 53). */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {

  @Test
  public void changedPasswordLogsInAgain() {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    account.getAccountValues()[3] = "secret2";
    account.sendCredentials();
    app.answer((short) 12290, KeyEvent.KEYCODE_BACK);
    app.logout();
    Accounts.saveAccount(account.getAccountValues(), null);
    app.login();
    app.waitFor(account::isLoggedIn);
    assertTrue("the new password logs in", account.isLoggedIn());
    app.logout();
  }
}
