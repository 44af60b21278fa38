package com.prividor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import unnamed.Account;
import unnamed.LocationEditorScreen;

/** My position is published over PEP at login; my contact gets it and its app shows it on the map 5000. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class LocationSharePeerTest {

  @Test
  public void myFixIsPublishedAndMyContactsAppShowsIt() throws Exception {
    // The device's location is on; its fix comes after the login's service discovery.
    shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
        .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer b = new Peer();
    b.becomeContactOf(a);
    app.settle();
    AppDriver.fix(46.6247, 14.3053);
    // b reads the last item of a's geoloc node (PEP).
    String items = "";
    for (int i = 0; i < 20 && !items.contains("<lat>"); i++) {
      app.settle();
      b.send("<iq type='get' id='g" + i + "' to='" + a.getJid() + "'><pubsub xmlns='http://jabber.org/protocol/pubsub'>"
          + "<items node='http://jabber.org/protocol/geoloc'/></pubsub></iq>");
      b.expect("id='g" + i + "'");
      items = b.expect("</iq>");
    }
    assertTrue(items, items.contains("<lat>46.6247</lat>") && items.contains("<lon>14.3053</lon>"));
    // b names a Ann in its roster; then b uses the app.
    b.send("<iq type='set' id='r1'><query xmlns='jabber:iq:roster'><item jid='" + a.getJid() + "' name='Ann'/></query></iq>");
    b.expect("id='r1'");
    String aJid = a.getJid();
    app.logout();
    String bUser = b.jid.substring(0, b.jid.indexOf('@'));
    app.addAccount(bUser, 26, Boolean.FALSE, 7, Boolean.FALSE, 32, Boolean.FALSE);
    Account bApp = app.loginAs(b.jid);
    // The server hands b's app Ann's last published position when b comes online.
    app.waitFor(() -> bApp.getContacts().getContact(aJid, false) != null && bApp.getContacts().getContact(aJid, false).getLocation() != null);
    // b's app: the chat with Ann, its contact menu's Location opens the map 5000 for Ann.
    bApp.sendOpenRequest(aJid, true);
    unnamed.ChatPanel chat = app.chatPanel();
    chat.handleCommand(unnamed.Commands.contactMenu(), null); // as the chat's header button does
    app.waitFor(() -> unnamed.MainWindow.getInstance().getActiveDialog() instanceof unnamed.CommandPopup);
    app.tapRow(AppDriver.list(unnamed.MainWindow.getInstance().getActiveDialog()), unnamed.FocusStates.showLocation());
    app.waitForScreen(5000);
    app.waitFor(() -> unnamed.MainWindow.getInstance().getActiveDialog() == null);
    // The map screen names Ann and paints her coordinates in its latitude and longitude boxes.
    assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("Location of Ann"));
    for (String box : new String[] {"latitudeField", "longitudeField"}) {
      java.lang.reflect.Field field = LocationEditorScreen.class.getDeclaredField(box);
      field.setAccessible(true);
      unnamed.Component shown = (unnamed.Component) field.get(app.form());
      assertTrue(box + " " + shown.getText(), shown.getText().startsWith("46.6247") || shown.getText().startsWith("14.3053"));
      // Down moves to the box, which the form brings into view (the longitude's is below the fold).
      AccountAddTest.reach(app, shown);
      assertTrue(box + " painted", app.paintedText(shown) > 20);
    }
  }
}
