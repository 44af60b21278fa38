package com.prividor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;

/** The account form's Reconnect (Account.reconnect) logs the account in again. */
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
    app.logout();
  }
}
