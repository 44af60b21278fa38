package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.Accounts;
import unnamed.ResourceManager;

/** An account that asks for Orbot's proxy ([35] "1") with no Orbot installed. */
@RunWith(RobolectricTestRunner.class)
public class AccountOrbotTest {

  @Test
  public void loginThroughOrbotWithoutOrbotStopsWithItsMessage() {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    app.logout();
    account.getAccountValues()[35] = "1";
    Accounts.saveAccount(account.getAccountValues(), null);
    try {
      app.login();
      fail("the login goes on without Orbot");
    } catch (Exception e) {
      assertEquals(ResourceManager.lookupString((short) 1702), e.getMessage());
    }
    assertFalse(account.isLoggedIn());
  }
}
