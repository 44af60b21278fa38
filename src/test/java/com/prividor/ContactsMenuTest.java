package com.prividor;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.ObjectAccess;
import unnamed.Transaction;

/** The contacts menu 1037's row opens the status dialog 577; 1037 from the default layout. */
@RunWith(RobolectricTestRunner.class)
public class ContactsMenuTest {

  /**
   * Opens the contacts menu on the default layout as a user does: the status header's
   * button, its detailed view; the IM tab's bar then offers Switch view, which opens 1037.
   * Then chooses the row of the action code.
   */
  static void open(AppDriver app, int code) {
    app.openHubRow(row(app, code));
  }

  /** Opens the contacts menu as open does; the row of the action code. */
  static int row(AppDriver app, int code) {
    unnamed.RosterController im = (unnamed.RosterController) ObjectAccess.getOrCreateEntry((short) 1002).getController();
    GroupChatMenuTest.headerMenu(app, im, unnamed.CommandIds.zeroModeCommand());
    GroupChatMenuTest.headerMenu(app, im, unnamed.CommandIds.twoModeCommand());
    app.tapCommand(unnamed.CommandIds.switchMode());
    app.waitForScreen(1037);
    Transaction menu = app.focusScreenList();
    int row = 0;
    while (!Arrays.asList((Object[]) menu.getItemAt(row)).contains(Short.valueOf((short) code))) {
      row++;
    }
    return row;
  }

  @Test
  public void theHeaderTellsThePresenceOnceLoggedIn() throws Exception {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    // It said "Not connected" (14001, the connecting state), which the login never ended.
    String presence = " " + unnamed.ConnectionHandle.getStatusText(AppDriver.account().getStatusCode(), false);
    unnamed.LobbyPanel header = ((unnamed.RosterController) ObjectAccess.getOrCreateEntry((short) 1002).getController()).getStatusBar();
    unnamed.Component detail = AppDriver.findIn(header, c -> presence.equals(c.getText()));
    org.junit.Assert.assertTrue("the header shows" + presence, detail != null && app.paintedText(detail) > 20);
  }

  @Test
  public void theDefaultLayoutsSwitchViewOpensTheMenuWhoseStatusRowOpens() throws Exception {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    // (The search row 5: GroupChatMenuTest, from the header's button.)
    open(app, 3);
    app.waitForScreen(577);
    assertEquals("no error", "", AppDriver.dialogText());
  }

  /** A tap on 1037's Log out row asks its own question (13471), as fire does; it asked 1073 (Are you sure?). */
  @Test
  public void aTapOnTheLogOutRowAsksDisconnectNow() throws Exception {
    AppDriver app = AppDriver.launchIm();
    unnamed.Account account = app.loggedInAccount();
    int row = row(app, 0);
    Transaction menu = app.focusScreenList();
    Object logOut = menu.getItemAt(row);
    app.answering((short) 13471, android.view.KeyEvent.KEYCODE_DPAD_CENTER, () -> app.tapRow(menu, logOut));
    app.waitFor(() -> !account.isLoggedIn());
  }
}
