package com.prividor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.MidletApp;

/** Another user's client asks the app's client version, time and features; the app answers. */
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
    // Last activity (XEP-0012): the seconds since the account's login.
    peer.send("<iq type='get' id='l1' to='" + to + "'><query xmlns='jabber:iq:last'/></iq>");
    peer.expect("id='l1'");
    String last = peer.expect("</iq>");
    assertTrue(last, last.matches("(?s).*seconds='\\d+'.*"));
    peer.send("<iq type='get' id='d1' to='" + to + "'><query xmlns='http://jabber.org/protocol/disco#info'/></iq>");
    peer.expect("id='d1'");
    String info = peer.expect("</iq>");
    assertTrue(info, info.contains("category='client'") && info.contains("var='vcard-temp'"));
    app.logout();
  }

  @Test
  public void hiddenClientDetailsLeaveVersionUnansweredButDiscoAnswered() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    // The account option (AccountOptionsPage's third display option) that keeps the client's details.
    account.getSettingsStore().setting(account.keyTable[149], (Object) Boolean.TRUE);
    Peer peer = new Peer();
    String to = account.getFullJid(true);
    peer.send("<iq type='get' id='v2' to='" + to + "'><query xmlns='jabber:iq:version'/></iq>");
    peer.send("<iq type='get' id='d2' to='" + to + "'><query xmlns='http://jabber.org/protocol/disco#info'/></iq>");
    assertFalse("no version answer", peer.expect("id='d2'").contains("id='v2'"));
  }

  @Test
  public void theContactListsInfoAsksTheContactsVersionTimeAndLastActivity() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Peer peer = new Peer();
    peer.becomeContactOf(account);
    app.waitForOnlineContact(account, peer.jid);
    app.settle();
    app.contactCommand(unnamed.CommandIds.showInfo());
    app.waitFor(() -> app.screen() == 620);
    // The contact's time (shown as it comes), last activity and client version are asked.
    String ask = peer.expect("jabber:iq:time'/></iq>");
    peer.send("<iq type='result' id='" + Peer.attr(ask.substring(ask.lastIndexOf("<iq")), "id") + "' to='" + account.getFullJid(true)
        + "'><query xmlns='jabber:iq:time'><utc>20260101T10:00:00</utc><tz>CET</tz><display>11:00</display></query></iq>");
    app.waitFor(() -> AppDriver.dialogText().contains("20260101T10:00:00"));
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    ask = peer.expect("jabber:iq:last'/></iq>");
    peer.send("<iq type='result' id='" + Peer.attr(ask.substring(ask.lastIndexOf("<iq")), "id") + "' to='" + account.getFullJid(true)
        + "'><query xmlns='jabber:iq:last' seconds='7200'/></iq>");
    ask = peer.expect("jabber:iq:version'/></iq>");
    peer.send("<iq type='result' id='" + Peer.attr(ask.substring(ask.lastIndexOf("<iq")), "id") + "' to='" + account.getFullJid(true)
        + "'><query xmlns='jabber:iq:version'><name>Psi</name><version>1.5</version></query></iq>");
    // The open info screen shows the client with its version and the idle text, painted.
    unnamed.PresenceModel contact = account.getContacts().firstRow(peer.jid, false);
    app.waitFor(() -> contact.getIdleText() != null && AppDriver.screenText().contains("Psi V1.5") && AppDriver.screenText().contains(contact.getIdleText()));
    assertTrue("idle text painted", app.paintedText(AppDriver.findIn((unnamed.Component) unnamed.MainWindow.getInstance().getCurrent().getController().getRootPanel(),
        c -> c.getText() != null && c.getText().contains(contact.getIdleText()))) > 20);
  }
}
