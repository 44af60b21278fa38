package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.Account;
import unnamed.Commands;
import unnamed.Component;
import unnamed.OptionGroup;
import unnamed.Panel;
import unnamed.XmppAccountPanel;

/**
 * On a fresh start the account list's Add opens the account form on its defaults; the
 * user types the account in (digits too) and Save and connect stores it and logs in over TCP with
 * STARTTLS.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountAddTest {

  @Test
  public void accountTypedIntoTheAddedFormIsSavedAndLogsIn() throws Exception {
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchToTabs();
    XmppAccountPanel form = openForm(app);
    assertEquals("no refusal or error", "", AppDriver.dialogText());
    assertEquals("a new account on the defaults", 5222, ((Object[]) form.getItem())[5]);
    typeAccount(app, form, peer.jid, AppDriver.PASSWORD);
    app.tapCommand(Commands.saveAndConnect());
    // prosody keeps no archive: the login asks whether to keep asking for it (yes).
    app.answer((short) 14137, KeyEvent.KEYCODE_DPAD_CENTER);
    Account account = AppDriver.account();
    app.waitFor(account::isLoggedIn);
    assertEquals("the ID saved as typed", peer.jid, account.getAccountValues()[0]);
    assertTrue("STARTTLS", account.getConnection().isTlsActive());
    // The other client of the same user sees the app's resource come online.
    peer.expect("/Chatterline IM Trial'");
    app.logout();
  }

  /**
   * By taps alone, with a drag up the Account page: the drag, begun on a switch, sets
   * none at its release and brings the two switches that lay below the bar into view; taps on them
   * (registration off, services found at login on) and on Connections' let Save and connect log in.
   */
  @Test
  public void accountSetByTapsAndADragLogsIn() throws Exception {
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchToTabs();
    XmppAccountPanel form = openForm(app);
    Vector<?> fields = form.getFields();
    String[] typed = {peer.jid, peer.jid.substring(0, peer.jid.indexOf('@')), "localhost", AppDriver.PASSWORD};
    for (int i = 0; i < 4; i++) {
      typeInto(app, (Component) fields.get(i), typed[i]);
    }
    app.tap(tab(1));
    Component archive = ((OptionGroup) fields.get(6)).getItems()[2];
    boolean set = ((unnamed.ChoiceItemBase) archive).isChecked();
    int y = archive.getY() + archive.getHeight() / 2;
    app.drag(160, y, 160, y - 200);
    assertEquals("the drag's release set no switch", set, ((unnamed.ChoiceItemBase) archive).isChecked());
    for (Component c : new Component[] {((OptionGroup) fields.get(7)).getItems()[1], ((OptionGroup) fields.get(7)).getItems()[2]}) {
      Bitmap shot = app.snapshot(new java.io.File("target/account-dragged.png"));
      assertTrue("painted above the bar: " + c.getText() + " at " + c.getY(),
          c.getY() + c.getHeight() <= unnamed.MainWindow.getInstance().getMenuForm().getY() && AppDriver.lightInside(shot, c));
      app.tap(c);
    }
    app.tap(tab(3));
    app.tap(((OptionGroup) fields.get(9)).getItems()[0]);
    typeInto(app, (Component) fields.get(10), "127.0.0.1");
    app.tapCommand(Commands.saveAndConnect());
    app.answer((short) 14137, KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(AppDriver.account()::isLoggedIn);
    app.logout();
  }

  /**
   * With services found at login off (and the file transfer proxy Direct), Save and connect asks
   * 13042 first: no keeps the form open and saves nothing.
   */
  @Test
  public void declinedSaveQuestionSavesNothing() throws Exception {
    AppDriver app = AppDriver.launchToTabs();
    XmppAccountPanel form = openForm(app);
    typeAccount(app, form, new Peer().jid, AppDriver.PASSWORD);
    app.tap(tab(1));
    pick(app, ((OptionGroup) form.getFields().get(7)).getItems()[2]);
    // On Connections the file transfer proxy set to Direct (the server's needs the services found).
    app.tap(tab(5));
    app.focusDown(unnamed.StandardListForm.class);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.key(KeyEvent.KEYCODE_DPAD_UP);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals("Direct", 0, ((unnamed.StandardListForm) unnamed.MainWindow.getInstance().getFocused()).getSelectedIndex());
    app.answering((short) 13042, KeyEvent.KEYCODE_BACK, () -> app.tapCommand(Commands.saveAndConnect()));
    app.settle();
    assertEquals("the form stays open", 1001, app.screen());
    assertEquals("no account saved", 0, unnamed.Accounts.countAccounts());
  }

  /**
   * Types the account into the form: on General the Jabber ID (its typed text painted), user name,
   * domain and password (Save password is on by default); on Account registration off (the user
   * has one) and TLS on; on Connections the server found from the domain off, the host typed.
   */
  static void typeAccount(AppDriver app, XmppAccountPanel form, String jid, String password) {
    Vector<?> fields = form.getFields();
    typeInto(app, (Component) fields.get(0), jid);
    assertTrue("the typed ID is painted", app.paintedText((Component) fields.get(0)) > 0);
    typeInto(app, (Component) fields.get(1), jid.substring(0, jid.indexOf('@')));
    typeInto(app, (Component) fields.get(2), "localhost");
    typeInto(app, (Component) fields.get(3), password);
    app.tap(tab(1));
    pick(app, ((OptionGroup) fields.get(7)).getItems()[1]);
    pick(app, ((OptionGroup) fields.get(7)).getItems()[2]);
    app.tap(tab(3));
    pick(app, ((OptionGroup) fields.get(9)).getItems()[0]);
    typeInto(app, (Component) fields.get(10), "127.0.0.1");
  }

  /** Moves the focus down to c and fires it. */
  static void pick(AppDriver app, Component c) {
    reach(app, c);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
  }

  /** Moves the focus down to c, as a user reaches what lies below a page's fold (it scrolls to c). */
  static void reach(AppDriver app, Component c) {
    for (int i = 0; i < 40 && unnamed.MainWindow.getInstance().getFocused() != c; i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    assertTrue("down reaches it", unnamed.MainWindow.getInstance().getFocused() == c);
  }

  /** The IM bar's Menu, fire (the account menu 1035), its first row: the accounts list 1000. */
  static void toAccounts(AppDriver app) {
    app.tapCommand(Commands.menu());
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1035);
    app.openHubRow(0);
    app.waitForScreen(1000);
  }

  /** IM menu, 1035's first row (the accounts 1000), fire on the account selected: its form 1001. */
  static void openAccountForm(AppDriver app) {
    toAccounts(app);
    app.focusScreenList();
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1001);
  }

  /** From the IM tab: its menu, the account menu's first row, the list's Add and its service row. */
  static XmppAccountPanel openForm(AppDriver app) {
    toAccounts(app);
    app.tapCommand(Commands.addAccount());
    // The services list: its second row is an account the user has on a server.
    app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1001);
    return app.form();
  }

  /** The form's tab button i. */
  static Component tab(int i) {
    return ((unnamed.Theme) AppDriver.findIn(unnamed.MainWindow.getInstance(), c -> c instanceof unnamed.Theme)).getTabButton(i);
  }

  /** Taps the field (again once the page laid out anew after a text grew), then types. */
  static void typeInto(AppDriver app, Component field, String text) {
    for (int i = 0; i < 3 && unnamed.MainWindow.getInstance().getFocused() != field; i++) {
      app.tap(field);
    }
    app.type(text);
    assertEquals("typed into the field tapped", text, field.getText());
  }
}
