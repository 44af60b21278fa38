package com.prividor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.CommandIds;
import unnamed.MessageBuilder;
import unnamed.ObjectAccess;
import unnamed.ServerListItem;

/** Service discovery (1005) of the account's server, from the chat services menu (1026). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceDiscoveryTest {

  @Test
  public void discoveryListsTheServersRoomService() {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    // The contacts menu's Chat services (1026), its discovery row.
    ContactsMenuTest.open(app, 11);
    app.waitForScreen(1026);
    app.openHubRow(4);
    app.waitForScreen(1005);
    ServerListItem discovery = app.form();
    // Its search starts from the account's server: the page's Add server button lists it.
    String add = unnamed.ResourceManager.lookupString((short) 12391);
    unnamed.Component button = AppDriver.findIn((unnamed.Component) unnamed.MainWindow.getInstance().getCurrent().getController().getRootPanel(),
        c -> add.equals(c.getText()) || add.equals(c.getLabelText()));
    app.answering((short) 13646, android.view.KeyEvent.KEYCODE_BACK, () -> app.tap(button));
    // The server's items fill the page of its address.
    app.waitFor(() -> discovery.getPages().get("localhost") != null && items(discovery).contains("conference.localhost"));
    // The page of the rows is the one shown, and its rows are painted.
    unnamed.ChatWindow page = (unnamed.ChatWindow) discovery.getPages().get("localhost");
    app.waitFor(() -> page.getCount() == 3 && shown(page));
    assertTrue(app.painted(page));
  }

  /** Whether c hangs in the screen shown now. */
  static boolean shown(unnamed.Component c) {
    Object root = unnamed.MainWindow.getInstance().getCurrent().getController().getRootPanel();
    while (c != null && c != root) {
      c = c.getParent();
    }
    return c != null;
  }

  static String items(ServerListItem discovery) {
    StringBuilder rows = new StringBuilder();
    try {
      for (Object row : ((MessageBuilder) ((unnamed.ChatWindow) discovery.getPages().get("localhost")).getContent()).getList()) {
        rows.append(java.util.Arrays.toString((Object[]) row));
      }
    } catch (java.util.ConcurrentModificationException stillFilling) {
      return ""; // the reader thread is still adding rows: read again
    }
    return rows.toString();
  }
}
