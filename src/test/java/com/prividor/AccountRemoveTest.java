package com.prividor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.Accounts;
import unnamed.Commands;
import unnamed.FocusStates;
import unnamed.MainWindow;
import unnamed.ObjectAccess;
import unnamed.XmppAccountPanel;

/** Issue 9: the account form's remove (jabber:iq:register remove, Task2 52) deletes the account on the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountRemoveTest {

  @Test
  public void removedAccountNoLongerLogsIn() {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    String jid = account.getAccountId();
    XmppAccountPanel form = (XmppAccountPanel) ObjectAccess.getOrCreateEntry((short) 1001).getController();
    form.openRow((short) 1002, Accounts.findAccountRow(jid));
    ObjectAccess.swapEntries((short) 1002, (short) 1001);
    app.waitForScreen(1001);
    form.onCommand(FocusStates.menu(), null);
    assertTrue("offered", MainWindow.getInstance().getItems().contains(Commands.deleteAccount()));
    new Thread(() -> form.onCommand(Commands.deleteAccount(), null)).start();
    app.answer((short) 12247, KeyEvent.KEYCODE_DPAD_CENTER);
    app.answer((short) 12289, KeyEvent.KEYCODE_BACK);
    app.waitForStreamEnd();
    account.loadAccount(jid, null, false, true);
    app.login();
    app.waitForStreamEnd();
    assertFalse("refused", account.isLoggedIn());
  }
}
