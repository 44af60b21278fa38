package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.DefinitionTable;
import unnamed.ObjectAccess;
import unnamed.RosterController;

/**
 * The user's account goes offline through the status dialog 577 (from the IM
 * header's button, the contacts menu's Status row), as the user's other client sees and the header
 * shows; with Log in at start on, after the app is stopped and started the account logs in.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AccountLoginTest {

  /** The header's button, the menu's Status row (action 3), the status row of the dialog by keys, OK. */
  private static void status(AppDriver app, int row) {
    RosterController im = (RosterController) ObjectAccess.getOrCreateEntry((short) 1002).getController();
    GroupChatMenuTest.openMenuRow(app, im, 3);
    choose(app, row);
  }

  /** In the status dialog 577: its status row by keys, OK. */
  static void choose(AppDriver app, int row) {
    pickStatus(app, row);
    // Offline is not shown in rooms (the app says so): the box,
    // ticked while connected, is turned off by keys.
    for (Object item : ((unnamed.MultiItemForm) app.form()).getItems()) {
      if (item instanceof unnamed.OptionGroup && ((boolean[]) ((unnamed.OptionGroup) item).getBinding().getValue())[0] == (row == 4)) {
        app.focusDown(((unnamed.OptionGroup) item).getItems()[0].getClass());
        app.key(KeyEvent.KEYCODE_DPAD_CENTER);
      }
    }
    app.tapCommand(DefinitionTable.okCommand());
  }

  /** In the status dialog 577: its status row by keys. */
  static void pickStatus(AppDriver app, int row) {
    pickStatus(app, 577, row);
  }

  /** In the status dialog 577 or the sign-in dialog 608: its status row by keys. */
  static void pickStatus(AppDriver app, int screen, int row) {
    app.waitForScreen(screen);
    app.focusDown(unnamed.StandardListForm.class);
    unnamed.StandardListForm modes = (unnamed.StandardListForm) unnamed.MainWindow.getInstance().getFocused();
    // The list opens as a popup on the row chosen now: down or up to the row, fire.
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    for (int i = modes.getSelectedIndex(); i != row; i += i < row ? 1 : -1) {
      app.key(i < row ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
    }
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals("the status chosen", row, modes.getSelectedIndex());
  }

  /** The account menu's Connection and data (1057): Log in at start ticked by keys, OK tapped. */
  static void logInAtStart(AppDriver app) {
    app.tapCommand(unnamed.Commands.menu());
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1035);
    app.openHubRow(10);
    app.waitForScreen(1057);
    unnamed.ChoiceItemBase atStart = ((unnamed.OptionGroup) ((unnamed.MultiItemForm) app.form()).getItems().elementAt(0)).getItems()[0];
    app.focusDown(atStart.getClass());
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    assertTrue("Log in at start ticked", atStart.isChecked());
    app.ok(DefinitionTable.okCommand());
  }

  /**
   * The popup of 577's saved status messages has a Back soft-key bar: the last
   * message's row lies above it, so a tap on its middle picks it, painted in the field, and OK sends it.
   */
  @Test
  public void theLastSavedStatusMessageIsPickedByATapInItsPopup() throws Exception {
    AppDriver app = AppDriver.launchIm();
    String jid = app.loggedInAccount().getJid();
    Peer other = new Peer(jid.substring(0, jid.indexOf('@')));
    unnamed.ListFieldHolder field = null;
    // Two messages saved by OK; then the first again, so the field does not hold the last one.
    for (String message : new String[] {"coffee", "lunchbreak", "coffee", null}) {
      app.tapCommand(DefinitionTable.status());
      app.waitForScreen(577);
      for (Object item : ((unnamed.MultiItemForm) app.form()).getItems()) {
        field = item instanceof unnamed.ListFieldHolder ? (unnamed.ListFieldHolder) item : field;
      }
      if (message == null) {
        break;
      }
      app.tap(field.getInputView());
      while (!field.getRawText().isEmpty()) {
        app.key(KeyEvent.KEYCODE_DEL);
      }
      app.type(message);
      app.tapCommand(DefinitionTable.okCommand());
      other.expect("<status>" + message + "</status>");
    }
    app.tap(field.getSavedState());
    unnamed.ActionSource list = (unnamed.ActionSource) AppDriver.findIn(unnamed.MainWindow.getInstance().getActiveDialog(),
        c -> c instanceof unnamed.ActionSource);
    int last = list.getCount() - 1;
    assertEquals("lunchbreak", String.valueOf(list.getItemAt(last)));
    // The middle of the last row, as the user taps it.
    int x = list.getX() + list.getWidth() / 2, top = list.getY();
    while (list.hitTest(x, top) != last) {
      top++;
    }
    int bottom = top;
    while (list.hitTest(x, bottom) == last) {
      bottom++;
    }
    app.touchAt(x, (top + bottom) / 2);
    app.settle();
    assertEquals("the message picked", "lunchbreak", field.getRawText());
    assertTrue("painted in the field", app.paintedText(field.getInputView()) > 20);
    app.tapCommand(DefinitionTable.okCommand());
    other.expect("<status>lunchbreak</status>");
  }

  /** The sign-in dialog 608 (the IM bar's Views) of a proxy-list account: Offline, Save answered No changes no status. */
  @Test
  public void theSignInDialogsOfflineAnsweredNoKeepsTheStatusMessage() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    account.getAccountValues()[20] = unnamed.Accounts.CONNECTION_CUSTOM;
    app.tapCommand(unnamed.CommandIds.viewMode());
    app.choose(unnamed.CommandIds.historyView());
    pickStatus(app, 608, 4);
    app.answering((short) 13986, KeyEvent.KEYCODE_BACK, () -> app.tapCommand(unnamed.CommandIds.saveCommand()));
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1002);
    // The status dialog 577 starts from the account's status message.
    app.tapCommand(DefinitionTable.status());
    app.waitForScreen(577);
    for (Object item : ((unnamed.MultiItemForm) app.form()).getItems()) {
      if (item instanceof unnamed.ListFieldHolder) {
        assertEquals("no status message", "", ((unnamed.ListFieldHolder) item).getRawText());
      }
    }
  }

  /** 577 seen while connected (its rooms box ticked), then after Log out: Offline, OK logs in. */
  @Test
  public void afterLogOutTheStatusDialogsOfflineLogsIn() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    app.tapCommand(DefinitionTable.status());
    app.waitForScreen(577);
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1002);
    app.answering((short) 13471, KeyEvent.KEYCODE_DPAD_CENTER, () -> ContactsMenuTest.open(app, 0));
    app.waitFor(() -> !account.isLoggedIn());
    app.waitForStreamEnd();
    app.tapCommand(DefinitionTable.status());
    pickStatus(app, 4);
    app.tapCommand(DefinitionTable.okCommand());
    app.waitFor(account::isLoggedIn);
    app.logout();
  }

  @Test
  public void theStatusDialogTakesTheAccountOfflineAndItIsKeptOverRestart() throws Exception {
    // The large layout (41, its notice seen 140) puts the header's button to the contacts menu.
    AppDriver.presetSettings(41, Boolean.TRUE, 138, Boolean.TRUE, 140, Boolean.TRUE);
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    String jid = account.getJid();
    Peer other = new Peer(jid.substring(0, jid.indexOf('@')));
    other.expect("/Chatterline IM Trial'");
    // The header's menu: the standard, then the detailed view, which has the button to the menu.
    RosterController im = (RosterController) ObjectAccess.getOrCreateEntry((short) 1002).getController();
    GroupChatMenuTest.headerMenu(app, im, unnamed.CommandIds.zeroModeCommand());
    GroupChatMenuTest.headerMenu(app, im, unnamed.CommandIds.twoModeCommand());
    app.tabKey(KeyEvent.KEYCODE_DPAD_LEFT);
    status(app, 4);
    other.expect("type='unavailable'");
    // The header follows the account's presence (it kept Online).
    String offline = " " + unnamed.ConnectionHandle.getStatusText(4, false);
    app.tabKey(KeyEvent.KEYCODE_DPAD_RIGHT);
    app.waitForScreen(1002);
    unnamed.Component shown = AppDriver.findIn(im.getStatusBar(), c -> offline.equals(c.getText()) && c.getWidth() > 0);
    assertTrue("the header shows" + offline, shown != null && app.paintedText(shown) > 20);

    // Back to the standard view, whose bar has room for Menu (the detailed view's bar
    // has more commands).
    GroupChatMenuTest.headerMenu(app, im, unnamed.CommandIds.zeroModeCommand());
    app.tabKey(KeyEvent.KEYCODE_DPAD_LEFT);
    app.tabKey(KeyEvent.KEYCODE_DPAD_RIGHT);
    logInAtStart(app);

    // A returning user: the saved account logs in by itself at the start.
    AppDriver again = app.restart();
    again.waitFor(() -> again.screen() == 1002);
    again.waitFor(() -> AppDriver.account().isLoggedIn());
    assertEquals("the saved account", jid, AppDriver.account().getJid());
    other.expect("/Chatterline IM Trial'");
  }
}
