package com.prividor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;

/** Issue 10: a contact's subscription request to a user of the app, and presence both ways. */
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
    app.waitFor(() -> a.getContacts().getContact(b.jid, false) != null
        && a.getContacts().getContact(b.jid, false).isAvailable(false));
  }
}
