package com.prividor;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.Accounts;
import unnamed.Commands;
import unnamed.Component;
import unnamed.XmppAccountPanel;

/** In-band password change (jabber:iq:register, Task2 53); a password not saved is asked at login. */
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

  @Test
  public void anUnsavedPasswordIsAskedAtLogin() throws Exception {
    AppDriver app = AppDriver.launchIm();
    String jid = app.loggedInAccount().getJid();
    Peer other = new Peer(jid.substring(0, jid.indexOf('@')));
    app.logout();
    // The account's form from the list 1000 (IM menu, 1035's first row): Save password unticked,
    // Save and connect.
    AccountAddTest.openAccountForm(app);
    XmppAccountPanel full = app.form();
    String savePassword = unnamed.ResourceManager.lookupString((short) 13969);
    app.tap(AppDriver.findIn((Component) full.getRootPanel(), c -> savePassword.equals(c.getText())));
    app.tapCommand(Commands.saveAndConnect());
    // The login asks for the password (1046; the form closed back to 1000 over it, and before that
    // it said 12977, the check of a new account's name): typed, the bar's Save logs in as the
    // form's button does, the sign-in dialog 608 saved.
    app.waitForScreen(1046);
    XmppAccountPanel form = app.form();
    AccountAddTest.typeInto(app, (Component) form.getFields().get(1), AppDriver.PASSWORD);
    app.tap(AppDriver.findIn(unnamed.MainWindow.getInstance().getMenuForm(), c -> unnamed.FocusStates.save().getLabel().equals(c.getText())));
    app.waitForScreen(608);
    app.tapCommand(unnamed.CommandIds.saveCommand());
    app.waitFor(() -> AppDriver.account().isLoggedIn());
    other.expect("/Chatterline IM Trial'");
  }
}
