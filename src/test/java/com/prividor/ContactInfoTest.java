package com.prividor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.MidletApp;

/** Issue 12: another user's client asks the app's client version, time and features; the app answers. */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoTest {

  @Test
  public void appAnswersVersionTimeAndDiscoInfo() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Peer peer = new Peer();
    String to = account.getFullJid(true);
    peer.send("<iq type='get' id='v1' to='" + to + "'><query xmlns='jabber:iq:version'/></iq>");
    peer.expect("id='v1'");
    String version = peer.expect("</iq>");
    assertTrue(version, version.contains("<name>" + MidletApp.getInstance().getAppName() + " for Android</name>"));
    assertTrue(version, version.contains("<version>" + MidletApp.getInstance().getVersion()));
    peer.send("<iq type='get' id='t1' to='" + to + "'><query xmlns='jabber:iq:time'/></iq>");
    peer.expect("id='t1'");
    String time = peer.expect("</iq>");
    assertTrue(time, time.matches("(?s).*<utc>\\d{8}T\\d\\d:\\d\\d:\\d\\d</utc>.*"));
    peer.send("<iq type='get' id='d1' to='" + to + "'><query xmlns='http://jabber.org/protocol/disco#info'/></iq>");
    peer.expect("id='d1'");
    String info = peer.expect("</iq>");
    assertTrue(info, info.contains("category='client'") && info.contains("var='vcard-temp'"));
  }
}
