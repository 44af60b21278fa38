package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.Accounts;
import unnamed.Commands;
import unnamed.DefinitionTable;
import unnamed.FocusStates;
import unnamed.Transaction;

/**
 * The account chosen in the account list 1000 opens its form, whose own menu's
 * Delete account (jabber:iq:register remove) deletes the account on the server and takes it off
 * the list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountRemoveTest {

  @Test
  public void removedAccountLeavesTheServerAndTheList() throws Exception {
    AppDriver app = AppDriver.launchIm();
    String jid = app.loggedInAccount().getAccountId();
    AccountAddTest.toAccounts(app);
    assertTrue("listed", colours(app) > 3);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1001);
    app.tapCommand(FocusStates.menu());
    app.answering((short) 12247, DefinitionTable.getYesButtonCommand(), () -> app.choose(Commands.deleteAccount()));
    app.answer((short) 12289, KeyEvent.KEYCODE_BACK);
    app.waitForStreamEnd();
    assertEquals("not stored", -1, Accounts.findAccountRow(jid));
    app.waitForScreen(1000);
    assertTrue("not listed", colours(app) <= 3);
  }

  /** The colours painted inside the account list 1000: a row's icon and text bring many. */
  private static int colours(AppDriver app) throws Exception {
    Transaction list = app.focusScreenList();
    Bitmap shot = app.snapshot(new File("target/account-list-1000.png"));
    Set<Integer> seen = new HashSet<>();
    for (int y = list.getY(); y < list.getY() + list.getHeight(); y++) {
      for (int x = list.getX(); x < list.getX() + list.getWidth(); x++) {
        seen.add(shot.getPixel(x, y));
      }
    }
    return seen.size();
  }
}
