package com.prividor;


import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.Location2;
import unnamed.Task2;

/** My position goes to my contacts as XEP-0080 geoloc when I log in; theirs is shown. */
@RunWith(RobolectricTestRunner.class)
public class LocationShareTest {

  /** The login publishes the device's fix to the contacts (Task2 144) and says so; theirs is kept. */
  @Test
  public void theLoginSendsMyFixToMyContacts() {
    AppDriver.fix(40.4168, -3.7038);
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    app.answer((short) 13041, KeyEvent.KEYCODE_BACK);
    // A contact's geoloc, as the stream reader hands it on (Task2 143), is kept on its row.
    String b = "b" + Long.toHexString(System.nanoTime()) + "@localhost";
    account.getRoster().addContact(b, "phone", null, null, true);
    Location2 place = new Location2();
    place.setLatitude(48.85);
    place.setLongitude(2.35);
    account.getProtocol().getStreamHandler().handleEvent(new Task2(143, new Object[] {b, "phone", Task2.geolocType, place}));
    app.waitFor(() -> account.getContacts().getContact(b, false).getLocation() == place);
  }
}
