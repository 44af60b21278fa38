package com.prividor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 15: my position goes to my contacts as XEP-0080 geoloc when I log in; theirs is shown. */
@RunWith(RobolectricTestRunner.class)
public class LocationShareTest {

  @Test
  public void withNoLocationServiceTheLoginSaysSo() {
    LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    for (String provider : manager.getAllProviders()) {
      shadowOf(manager).setProviderEnabled(provider, false);
    }
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    app.answer((short) 1364, KeyEvent.KEYCODE_BACK);
  }
}
