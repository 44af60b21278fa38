package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Accounts;
import unnamed.Commands;
import unnamed.FocusStates;
import unnamed.MainWindow;
import unnamed.XmppAccountPanel;

/**
 * Issues 9, 24: the account chosen in the account list 1000 opens its form, whose remove
 * (jabber:iq:register remove) deletes the account on the server and takes it off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRemoveTest {

  @Test
  public void removedAccountLeavesTheServerAndTheList() {
    AppDriver app = AppDriver.launchIm();
    String jid = app.loggedInAccount().getAccountId();
    app.tapCommand(Commands.menu());
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1035);
    app.openHubRow(0);
    app.waitForScreen(1000);
    app.focusScreenList();
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1001);
    XmppAccountPanel form = app.form();
    form.onCommand(FocusStates.menu(), null);
    assertTrue("offered", MainWindow.getInstance().getItems().contains(Commands.deleteAccount()));
    new Thread(() -> form.onCommand(Commands.deleteAccount(), null)).start();
    app.answer((short) 12247, KeyEvent.KEYCODE_DPAD_CENTER);
    app.answer((short) 12289, KeyEvent.KEYCODE_BACK);
    app.waitForStreamEnd();
    assertEquals("not stored", -1, Accounts.findAccountRow(jid));
    app.waitForScreen(1000);
    assertEquals("not listed", 0, app.focusScreenList().getCount());
  }
}
