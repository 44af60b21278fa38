package com.prividor;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.Accounts;

/** Issue 9: a wrong password is refused by the server's SASL step and the account stays out. */
@RunWith(RobolectricTestRunner.class)
public class AccountWrongPasswordTest {

  @Test
  public void wrongPasswordDoesNotLogIn() {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    app.logout();
    account.getAccountValues()[3] = "wrong";
    Accounts.saveAccount(account.getAccountValues(), null);
    app.login();
    app.waitForStreamEnd();
    assertFalse("refused", account.isLoggedIn());
  }
}
