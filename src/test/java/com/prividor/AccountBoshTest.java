package com.prividor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.Accounts;

/** Issue 9: the account logs in over BOSH (http://127.0.0.1:5280/http-bind) and out again. */
@RunWith(RobolectricTestRunner.class)
public class AccountBoshTest {

  @Test
  public void accountLogsInOverBoshAndOut() {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    app.logout();
    account.getAccountValues()[11] = Boolean.TRUE;
    account.getAccountValues()[14] = "http://127.0.0.1:5280/http-bind";
    // Security mode 1: no STARTTLS inside the HTTP session.
    account.getAccountValues()[24] = Integer.valueOf(1);
    Accounts.saveAccount(account.getAccountValues(), null);
    app.login();
    app.waitFor(account::isLoggedIn);
    assertTrue("over BOSH", account.getConnection().getConnectionIndex() == 1);
    app.logout();
    assertFalse("logged out", account.isLoggedIn());
  }
}
