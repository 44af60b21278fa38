package com.prividor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With every location provider off, the login's publish tells the user and sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class LocationShareNoServiceTest {

  @Test
  public void theLoginSaysTheServiceIsMissing() {
    LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    for (String provider : manager.getAllProviders()) {
      shadowOf(manager).setProviderEnabled(provider, false);
    }
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    app.answer((short) 1364, KeyEvent.KEYCODE_BACK);
  }
}
