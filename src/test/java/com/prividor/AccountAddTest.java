package com.prividor;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Commands;
import unnamed.Component;
import unnamed.OptionGroup;
import unnamed.Panel;
import unnamed.XmppAccountPanel;

/**
 * Issue 24: on a fresh start the account list's Add opens the account form on its defaults; the
 * user types the account in (a digit as well) and saves it with the bar's Save.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AccountAddTest {

  @Test
  public void accountTypedIntoTheAddedFormIsSaved() throws Exception {
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchToTabs();
    app.tapCommand(Commands.menu());
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1035);
    app.openHubRow(0);
    app.waitForScreen(1000);
    app.tapCommand(Commands.addAccount());
    // The services list: its second row is an account the user has on a server.
    app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1001);
    assertEquals("no refusal or error", "", AppDriver.dialogText());
    XmppAccountPanel form = app.form();
    assertEquals("a new account on the defaults", 5222, ((Object[]) form.getItem())[5]);
    Vector<?> fields = form.getFields();
    Panel tabs = (Panel) ((Panel) ((Panel) AppDriver.findIn(unnamed.MainWindow.getInstance(),
        c -> c instanceof unnamed.LegacyTabContainer)).getComponent(0)).getComponent(0);
    // General: the Jabber ID, user name and domain; "Anonymous login" off shows the password.
    typeInto(app, (Component) fields.get(0), peer.jid);
    typeInto(app, (Component) fields.get(1), peer.jid.substring(0, peer.jid.indexOf('@')));
    typeInto(app, (Component) fields.get(2), "localhost");
    app.tap(((OptionGroup) fields.get(4)).getItems()[0]);
    typeInto(app, (Component) fields.get(3), AppDriver.PASSWORD);
    // Account: registration off (the user has one), TLS on.
    app.tap(tabs.getComponent(1));
    app.tap(((OptionGroup) fields.get(7)).getItems()[1]);
    app.tap(((OptionGroup) fields.get(7)).getItems()[2]);
    // Connections: the server found from the domain off shows host and port; the host typed.
    app.tap(tabs.getComponent(3));
    app.tap(((OptionGroup) fields.get(9)).getItems()[0]);
    typeInto(app, (Component) fields.get(10), "127.0.0.1");
    app.tapCommand(Commands.saveAndConnect());
    app.settle();
    assertEquals("no refusal or error", "", AppDriver.dialogText());
    app.waitForScreen(1000);
    Object[] saved = AppDriver.account().getAccountValues();
    assertEquals("the ID saved as typed", peer.jid, saved[0]);
    assertEquals("the password saved as typed", AppDriver.PASSWORD, saved[3]);
    assertEquals("the host saved as typed", "127.0.0.1", saved[4]);
  }

  /** Taps the field (again once the page laid out anew after a text grew), then types. */
  private static void typeInto(AppDriver app, Component field, String text) {
    for (int i = 0; i < 3 && unnamed.MainWindow.getInstance().getFocused() != field; i++) {
      app.tap(field);
    }
    app.type(text);
    assertEquals("typed into the field tapped", text, field.getText());
  }
}
