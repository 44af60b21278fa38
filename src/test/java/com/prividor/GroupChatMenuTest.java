package com.prividor;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.CommandIds;
import unnamed.MainWindow;
import unnamed.ObjectAccess;
import unnamed.RosterController;

/**
 * The group-chat menu 1037 from the IM account's status header (a class of its own: the
 * large layout it needs stays set for the process).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class GroupChatMenuTest {

  /** Taps the status header's toolbar button and picks the command of its menu. */
  static void headerMenu(AppDriver app, RosterController im, unnamed.Command command) {
    app.tap(GroupChatTest.find(im.getStatusBar(), unnamed.InputControlButton.class));
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() != null);
    app.tapRow(AppDriver.list(MainWindow.getInstance().getActiveDialog()), command);
  }

  /** The IM header's button opens 1037; its row of the given action is opened. */
  static void openMenuRow(AppDriver app, RosterController im, int action) {
    app.tap(GroupChatTest.find(im.getStatusBar(), unnamed.AlertButton.class));
    app.waitForScreen(1037);
    unnamed.Transaction menu = app.focusScreenList();
    // Its labels are light on its rows: light text pixels, not the frames' white lines.
    android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(app.view().getWidth(), app.view().getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
    app.view().draw(new android.graphics.Canvas(shot));
    int light = 0;
    for (int y = menu.getY(); y < menu.getY() + menu.getHeight(); y++) {
      for (int x = menu.getX(); x < menu.getX() + menu.getWidth(); x++) {
        int green = android.graphics.Color.green(shot.getPixel(x, y));
        light += green > 200 && green < 250 ? 1 : 0;
      }
    }
    org.junit.Assert.assertTrue("light text on the menu: " + light, light > 800);
    int row = 0;
    while (!Short.valueOf((short) action).equals(((Object[]) menu.getItemAt(row))[2])) {
      row++;
    }
    app.openHubRow(row);
  }

  @Test
  public void theHeadersButtonOpensTheGroupChatMenuWhoseCreateRowJoinsANewRoom() {
    // A tablet user's display settings: the large layout (41) with borders hidden (138), its
    // notice seen (140).
    AppDriver.presetSettings(41, Boolean.TRUE, 138, Boolean.TRUE, 140, Boolean.TRUE);
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    RosterController im = (RosterController) ObjectAccess.getOrCreateEntry((short) 1002).getController();
    // The header's menu: the standard, then the detailed view, which has the button to the menu.
    headerMenu(app, im, CommandIds.zeroModeCommand());
    headerMenu(app, im, CommandIds.twoModeCommand());
    // On another tab the header shows the IM account with that button: tapped, 1037 opens.
    app.tabKey(KeyEvent.KEYCODE_DPAD_LEFT);
    // Its create room row (action 6) opens the room form 1060, whose Join on the bar creates and
    // joins the room.
    openMenuRow(app, im, 6);
    app.waitForScreen(1060);
    String jid = (String) ((Object[]) ((unnamed.ConferenceForm) app.form()).getDefaultValue())[0];
    app.tapCommand(unnamed.Commands.getTopicCommand());
    app.waitFor(() -> account.getConnectionTask().findRoom(jid) != null && account.getConnectionTask().findRoom(jid).isJoined());
  }


  @Test
  public void theMenusSearchListsTheContactsThatATypedNamePrefixFits() throws Exception {
    AppDriver.presetSettings(41, Boolean.TRUE, 138, Boolean.TRUE, 140, Boolean.TRUE);
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer bob = new Peer("bob" + Long.toHexString(System.nanoTime()));
    Peer carl = new Peer("carl" + Long.toHexString(System.nanoTime()));
    bob.becomeContactOf(a);
    carl.becomeContactOf(a);
    app.waitFor(() -> a.getContacts().getContact(bob.jid, false) != null && a.getContacts().getContact(carl.jid, false) != null);
    RosterController im = (RosterController) ObjectAccess.getOrCreateEntry((short) 1002).getController();
    headerMenu(app, im, CommandIds.zeroModeCommand());
    headerMenu(app, im, CommandIds.twoModeCommand());
    app.tabKey(KeyEvent.KEYCODE_DPAD_LEFT);
    // Its search row (action 5) opens the contact search 1051 with both contacts.
    openMenuRow(app, im, 5);
    app.waitForScreen(1051);
    unnamed.Panel search = (unnamed.Panel) MainWindow.getInstance().getCurrent().getController().getRootPanel();
    unnamed.Transaction found = AppDriver.list(search);
    app.waitFor(() -> found.getCount() == 2);
    // "Bo" typed into its field leaves bob's row, painted.
    app.tap(GroupChatTest.find(search, unnamed.TextFieldControl.class));
    app.type("Bo");
    app.waitFor(() -> found.getCount() == 1);
    org.junit.Assert.assertEquals(a.getContacts().getContact(bob.jid, false), found.getItemAt(0));
    org.junit.Assert.assertTrue("the row is painted", app.painted(found));
    // The row shows bob's name, as the contact list does (it showed "PresenceModel:" and
    // the address).
    unnamed.Component row = found.getView().createPanel(found, found.getItemAt(0), 0, false);
    String name = unnamed.ConnectionHandle.getDisplayName((unnamed.PresenceModel) found.getItemAt(0), false, null);
    org.junit.Assert.assertTrue(name, name.startsWith("bob") && AppDriver.findIn(row, c -> name.equals(c.getText())) != null);
  }
  /**
   * A chat opened from a row of the contact search 1051 (a name's first letter typed, the row tapped) takes
   * the focus: words typed at once are in its field (they went to 1051's hidden list), painted, and Send reaches the contact.
   * The same again from the chat, the contact's chat open: that chat comes, with no error.
   */
  @Test
  public void aChatOpenedFromTheSearchTakesTheWordsTypedAtOnce() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer tilda = new Peer("tilda" + Long.toHexString(System.nanoTime()));
    tilda.becomeContactOf(a);
    app.waitForOnlineContact(a, tilda.jid);
    RosterController im = (RosterController) ObjectAccess.getOrCreateEntry((short) 1002).getController();
    for (int i = 0; i < 2; i++) {
      app.tap(((unnamed.Theme) im.getTabs()).getTabButton(0)); // the contacts page, from the chat the second time
      app.waitFor(() -> im.getSelectedIndex() == 0);
      ContactsMenuTest.open(app, 5);
      app.waitForScreen(1051);
      unnamed.Panel search = (unnamed.Panel) MainWindow.getInstance().getCurrent().getController().getRootPanel();
      unnamed.Transaction found = AppDriver.list(search);
      app.tap(GroupChatTest.find(search, unnamed.TextFieldControl.class));
      app.type("t");
      app.waitFor(() -> found.getCount() == 1);
      app.tapRow(found, found.getItemAt(0));
      OneToOneChatTest.typeAndSend(app, app.chatPanel(), tilda);
    }
  }

  /**
   * The room's bar's Room options opens the room options screen (1009); its Back returns to the room.
   * The list under its address offers the known services (it held the list's renderer
   * and their table as two rows no renderer draws: painted empty, a tap opened nothing); a tap on
   * one fills the address.
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void theRoomsOptionsOpenTheRoomOptionsScreen() {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    GroupChatTest.createFromTheMenu(app, account);
    GroupChatTest.awayAndBack(app);
    short room = app.screen();
    app.tapCommand(CommandIds.sessionOptions());
    app.waitForScreen(1009);
    unnamed.Component form = (unnamed.Component) MainWindow.getInstance().getCurrent().getController().getRootPanel();
    app.tap(AppDriver.findIn(form, c -> c instanceof unnamed.StandardListForm));
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() != null);
    unnamed.ActionSource services = (unnamed.ActionSource) AppDriver.findIn(MainWindow.getInstance().getActiveDialog(), c -> c instanceof unnamed.ActionSource);
    app.tapRow(services, services.getItemAt(1));
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() == null);
    unnamed.Component address = AppDriver.findIn(form, c -> c instanceof unnamed.Renderer && "icq.jappix.com".equals(c.getText()));
    org.junit.Assert.assertTrue("the address is painted", address != null && app.paintedText(address) > 20);
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitForScreen(room);
  }

  /**
   * Connect on the room options (1009) sends the account's presence to the typed
   * address, a bare and then a full one (it threw on the network thread and sent nothing).
   */
  @Test
  public void theRoomOptionsConnectSendsPresenceToTheTypedAddress() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    GroupChatTest.createFromTheMenu(app, account);
    GroupChatTest.awayAndBack(app);
    app.tapCommand(CommandIds.sessionOptions());
    app.waitForScreen(1009);
    unnamed.Component form = (unnamed.Component) MainWindow.getInstance().getCurrent().getController().getRootPanel();
    unnamed.Component field = AppDriver.findIn(form, c -> c instanceof unnamed.Renderer);
    Peer[] peers = {new Peer(), new Peer()};
    for (int p = 0; p < 2; p++) {
      app.tap(field);
      for (int i = field.getText().length(); i > 0; i--) {
        app.key(KeyEvent.KEYCODE_DEL);
      }
      app.type(peers[p].jid + (p == 0 ? "" : "/peer"));
      app.tapCommand(CommandIds.connectCommand());
      String got = peers[p].expect("from='" + account.getJid() + "/");
      org.junit.Assert.assertTrue(got, got.substring(got.lastIndexOf('<')).startsWith("<presence"));
    }
  }
}
