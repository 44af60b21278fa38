package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The record store's rules: missing stores, record ids, removal. */
@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

  @Test
  public void missingStoresUnknownRecordsAndRemovalFail() {
    try {
      DbTypes.openObject("nostore", false);
      fail("a store with no file is not opened without create");
    } catch (ConnectionException expected) {
    }
    DbTypes.openObject("pim/vcard", true);
    StoredObject store = new StoredObject("pim/vcard");
    int first = store.writeBytes(new byte[] {1, 2}, 0, 2);
    store.write(first);
    int second = store.writeBytes(new byte[] {3}, 0, 1);
    assertTrue("a deleted id is not handed out again", second != first);
    try {
      store.getEntry(first);
      fail("a deleted record is gone");
    } catch (IoFailure expected) {
    }
    store.close();
    File file = new File(BaseApplication.getInstance().getFilesDir(), "rms/pim%002fvcard.rms");
    assertTrue(file.exists());
    DbTypes.removeObject("pim/vcard");
    assertTrue("removing deletes the file", !file.exists());
    try {
      DbTypes.removeObject("pim/vcard");
      fail("a removed store cannot be removed again");
    } catch (ConnectionException expected) {
    }
  }
}
