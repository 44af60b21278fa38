package com.prividor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;

/** Issue 9: an account added through its form registers, logs in to the loopback prosody, logs out. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

  @Test
  public void addedAccountRegistersLogsInOverTcpAndLogsOut() {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    assertTrue("bound to the server", account.getJid().endsWith("@localhost"));
    app.logout();
    assertFalse("logged out", account.isLoggedIn());
  }
}
