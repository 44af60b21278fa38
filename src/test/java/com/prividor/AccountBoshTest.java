package com.prividor;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.Account;
import unnamed.Commands;
import unnamed.Component;
import unnamed.OptionGroup;
import unnamed.XmppAccountPanel;

/**
 * On the form Add opens, the user types the account, turns HTTP (BOSH) on and types the
 * http-bind address; Save and connect logs in over BOSH (prosody's on 5280).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountBoshTest {

  @Test
  public void accountLogsInOverBosh() throws Exception {
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchToTabs();
    XmppAccountPanel form = AccountAddTest.openForm(app);
    AccountAddTest.typeAccount(app, form, peer.jid, AppDriver.PASSWORD);
    app.tap(AccountAddTest.tab(4));
    app.tap(((OptionGroup) form.getFields().get(19)).getItems()[0]);
    AccountAddTest.typeInto(app, (Component) form.getFields().get(20), "http://127.0.0.1:5280/http-bind");
    app.tapCommand(Commands.saveAndConnect());
    app.answer((short) 14137, KeyEvent.KEYCODE_DPAD_CENTER);
    Account account = AppDriver.account();
    app.waitFor(account::isLoggedIn);
    assertEquals("over BOSH", 1, account.getConnection().getConnectionIndex());
    peer.expect("/Chatterline IM Trial'");
    app.logout();
  }
}
