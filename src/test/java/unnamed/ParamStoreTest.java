package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings kept through ParamStore's record store survive into a new store handle. */
@RunWith(RobolectricTestRunner.class)
public class ParamStoreTest {

  @Test
  public void savedSettingsAreReadBackFromTheStoreFile() {
    ParamStore prefs = new ParamStore("core_params");
    prefs.put("ctsys_61", Integer.valueOf(14));
    prefs.put("ctsys_150", Boolean.FALSE);
    prefs.put("ctsys_2", "chat.example.org");
    prefs.save(true);

    File file = new File(BaseApplication.getInstance().getFilesDir(), "rms/core_params.rms");
    assertTrue("the store is a file in the app's files folder", file.length() > 0);

    ParamStore again = new ParamStore("core_params");
    assertEquals(Integer.valueOf(14), again.getInteger("ctsys_61", Integer.valueOf(1)));
    assertEquals(Boolean.FALSE, again.getBoolean("ctsys_150", Boolean.TRUE));
    assertEquals("chat.example.org", again.getString("ctsys_2", null));
    assertEquals("an unset key gives its default", "x", again.getString("ctsys_3", "x"));
  }
}
