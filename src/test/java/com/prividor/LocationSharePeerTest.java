package com.prividor;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;

/** Issue 15: my shared position reaches another user over prosody as an XEP-0080 geoloc. */
@RunWith(RobolectricTestRunner.class)
public class LocationSharePeerTest {

  @Test
  public void myFixReachesMyContact() throws Exception {
    AppDriver.fix(40.4168, -3.7038);
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    app.answer((short) 13041, KeyEvent.KEYCODE_BACK);
    account.getRoster().addContact(peer.jid, "peer", null, null, true);
    // The contact is online to me: its presence reaches my account.
    peer.send("<presence to='" + account.getAccountId() + "'/>");
    app.waitFor(() -> account.getContacts().collectSelectableNames().size() == 1);
    new Thread(() -> account.publishLocation(false, null)).start();
    app.answer((short) 13041, KeyEvent.KEYCODE_BACK);
    String got = peer.expect("</geoloc>");
    assertTrue(got, got.contains("<lat>40.4168</lat>") && got.contains("<lon>-3.7038</lon>"));
  }
}
