package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;

/**
 * Issues 9 and 7: an account added through its form registers, logs in to the loopback prosody,
 * logs out; after the app is stopped and started it is there again and logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

  @Test
  public void addedAccountRegistersLogsInOverTcpAndLogsOutAndIsKeptOverRestart() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    String jid = account.getJid();
    assertTrue("bound to the server", jid.endsWith("@localhost"));
    app.logout();
    assertFalse("logged out", account.isLoggedIn());

    app = app.restart();
    AppDriver again = app;
    again.waitFor(() -> again.screen() == 1002);
    again.login();
    again.waitFor(() -> AppDriver.account().isLoggedIn());
    assertEquals("the saved account", jid, AppDriver.account().getJid());
    again.logout();
  }
}
