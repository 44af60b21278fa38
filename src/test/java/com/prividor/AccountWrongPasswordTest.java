package com.prividor;

import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.Commands;

/** A wrong password typed into the account form: Save and connect shows the server's refusal. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountWrongPasswordTest {

  @Test
  public void wrongPasswordShowsTheRefusal() throws Exception {
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchToTabs();
    AccountAddTest.typeAccount(app, AccountAddTest.openForm(app), peer.jid, "wrong");
    app.tapCommand(Commands.saveAndConnect());
    // SASL's failure from the server, not a timeout.
    app.answer((short) 12150, KeyEvent.KEYCODE_BACK);
    assertFalse("refused", AppDriver.account().isLoggedIn());
  }
}
