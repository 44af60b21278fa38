package com.prividor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.Accounts;
import unnamed.Commands;
import unnamed.MainWindow;
import unnamed.ObjectAccess;
import unnamed.Transaction;

/** The login fetches the server's block list (XEP-0191, 193/194) into the account's ignore list (603). */
@RunWith(RobolectricTestRunner.class)
public class BlockListLoginTest {

  @Test
  public void userBlockedOnTheServerBeforeLoginIsOnTheIgnoreList() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer blocked = new Peer();
    String user = "u" + Long.toHexString(System.nanoTime());
    // Another client of the user blocks a user on the server first.
    Peer same = new Peer(user);
    same.send("<iq type='set' id='b1'><block xmlns='urn:xmpp:blocking'><item jid='" + blocked.jid + "'/></block></iq>");
    same.expect("id='b1'");
    Account account = app.loggedInAs(user);
    app.waitFor(() -> Accounts.isIgnored(account.getAccountId(), blocked.jid));
    // The ignore list screen of the account shows that user.
    ObjectAccess.swapEntries((short) 1002, (short) 1000);
    app.waitFor(() -> app.screen() == 1000);
    app.command(Commands.folders());
    app.waitFor(() -> app.screen() == 603);
    app.focusDown(Transaction.class);
    assertEquals(blocked.jid, ((Transaction) MainWindow.getInstance().getFocused()).getSelectedItem());
  }
}
