package com.prividor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.MidletApp;
import unnamed.RecordSet;
import unnamed.VCardRecords;
import unnamed.Workspace;

/** Issue 12: one's own profile (vCard with a photo) goes to prosody and comes back from it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

  @Test
  public void publishedProfileWithPhotoIsWhatTheServerGivesBack() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3};
    Object[] profile = new Object[48];
    profile[12] = "Ada";
    profile[11] = "Lovelace";
    profile[18] = "image/png";
    profile[19] = photo;
    // The account list's send-profile command (vCard set, 54), then its fetch command (55): the
    // server's card is stored as the account's profile record (arcacctprof, 58).
    account.sendPacketByType(0, profile, null);
    app.settle();
    account.sendPacketByType(1, null, null);
    // The store is read once the app has written the card (its profile-saved flag), not while the
    // reader thread writes it.
    java.lang.reflect.Field saved = Account.class.getDeclaredField("profileSaved");
    saved.setAccessible(true);
    app.waitFor(() -> {
      try {
        return saved.getBoolean(account);
      } catch (IllegalAccessException e) {
        throw new AssertionError(e);
      }
    });
    Object[] stored = stored(account.getAccountId());
    assertEquals("Ada", stored[12]);
    assertEquals("Lovelace", stored[11]);
    assertEquals("image/png", stored[18]);
    assertArrayEquals(photo, (byte[]) stored[19]);
  }

  /** The profile record of the account, or null while there is none. */
  static Object[] stored(String accountId) {
    Workspace store = (Workspace) MidletApp.getInstance().getItemListener().openConnection("arcacctprof", true, -1);
    try {
      int row = VCardRecords.findOrCreateIndex(store, accountId, null, false);
      if (row == -1) {
        return null;
      }
      RecordSet buffer = store.newBuffer();
      store.readRow(row, buffer);
      Object[] values = new Object[48];
      Workspace.readOutputs(buffer, values);
      buffer.release();
      return values;
    } finally {
      MidletApp.getInstance().getItemListener().releaseConnection(store);
    }
  }
}
