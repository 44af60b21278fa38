package com.prividor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;

/** A contact's subscription request to a user of the app, and presence both ways. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

  @Test
  public void anApprovedRequestGivesBothPresence() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    Account a = app.loggedInAccount();
    // b asks for a's presence: with the account's default (keyTable[170] off) the app approves
    // without asking, lists b and asks for b's presence in turn; b sees a online.
    b.send("<presence type='subscribe' to='" + a.getJid() + "'/>");
    b.expect("from='" + a.getJid() + "/");
    b.expect("type='subscribe'");
    // b approves and is online: a's roster shows b available.
    b.send("<presence type='subscribed' to='" + a.getJid() + "'/><presence/>");
    app.waitForOnlineContact(a, b.jid);
  }

  @Test
  public void aRefusedRequestOffersToDropTheContactWhileTheStreamStaysUp() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    Account a = app.loggedInAccount();
    b.send("<presence type='subscribe' to='" + a.getJid() + "'/>");
    b.expect("type='subscribe'");
    // b refuses the app's request: the user is told and asked whether to drop b (yes).
    b.send("<presence type='unsubscribed' to='" + a.getJid() + "'/>");
    app.answer((short) 12167, android.view.KeyEvent.KEYCODE_BACK);
    app.answer((short) 13401, android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> {
      try { // the reader thread drops the row (and clears its jid) while this reads
        return a.getContacts().getContact(b.jid, false) == null;
      } catch (ArrayIndexOutOfBoundsException | NullPointerException changing) {
        return false;
      }
    });
    org.junit.Assert.assertTrue("still logged in", a.isLoggedIn());
  }
}
