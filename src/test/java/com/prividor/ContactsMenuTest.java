package com.prividor;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.ObjectAccess;
import unnamed.Transaction;

/** Issue 24: the contacts menu 1037's rows open the contact search 1051 (its list holds group rows) and the status dialog 577. */
@RunWith(RobolectricTestRunner.class)
public class ContactsMenuTest {

  /** Opens the contacts menu over the IM screen, as its list does, and chooses the row of the action code. */
  private static void open(AppDriver app, int code) {
    ((unnamed.MenuListItem) ObjectAccess.getOrCreateEntry((short) 1037).getController()).setReturnScreen((short) 1002);
    ObjectAccess.swapEntriesKeepState((short) 1037);
    app.waitForScreen(1037);
    Transaction menu = app.focusScreenList();
    int row = 0;
    while (!Arrays.asList((Object[]) menu.getItemAt(row)).contains(Short.valueOf((short) code))) {
      row++;
    }
    app.openHubRow(row);
  }

  @Test
  public void searchAndStatusOpen() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer b = new Peer();
    b.becomeContactOf(a);
    app.waitFor(() -> a.getContacts().getContact(b.jid, false) != null);
    open(app, 5);
    app.waitForScreen(1051);
    assertEquals("the search opens without an error", "", AppDriver.dialogText());
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitFor(() -> app.screen() != 1051);
    open(app, 3);
    app.waitForScreen(577);
    assertEquals("no error", "", AppDriver.dialogText());
  }
}
