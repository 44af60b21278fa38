package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The main tabs (MenuPanel): the IM tab, the tools hub 574 and the settings hub 569. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

  /**
   * In the large layout users have, the IM screen's tab row (contacts, chats) is
   * painted, each tab as tall as its icon (they were laid out 0 px, then 14 px, high), and a tap on
   * a tab shows its page.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void theImScreensTabRowIsPaintedAndATapOnATabShowsItsPage() {
    AppDriver app = AppDriver.launchIm();
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    unnamed.Theme tabs = (unnamed.Theme) im.getTabs();
    app.settle();
    for (int i = 0; i < 2; i++) {
      unnamed.Event tab = tabs.getTabButton(i);
      assertTrue("tab " + i + " is painted whole", tab.getHeight() >= tab.getIcon().getHeight() && app.painted(tab));
    }
    app.tap(tabs.getTabButton(1));
    app.waitFor(() -> im.getSelectedIndex() == 1);
    app.tap(tabs.getTabButton(0));
    app.waitFor(() -> im.getSelectedIndex() == 0);
  }

  @Test
  public void leftAndRightCycleTheTabs() {
    AppDriver app = AppDriver.launchToTabs();
    app.tabKey(KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals("left of the IM tab wraps to the settings hub", 569, app.screen());
    app.tabKey(KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals(574, app.screen());
    app.tabKey(KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals(1002, app.screen());
    app.showHub(574);
    app.tabKey(KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(569, app.screen());
    app.tabKey(KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals("right of the last tab wraps to the IM tab", 1002, app.screen());
  }

  @Test
  public void hubRowsOpenTheirScreensAndBackReturns() {
    AppDriver app = AppDriver.launchToTabs();
    // Each hub, then the screens its rows open in order (the settings hub's last row is the map).
    int[][] hubs = {{569, 593, 13, 11, 609, 601, 5000}, {574, 567, 568, 583, 1021, 582, 584, 566, 589, 587, 30}};
    for (int[] hub : hubs) {
      app.showHub(hub[0]);
      if (hub[0] == 574) {
        assertEquals("each tools row once", hub.length - 1, app.focusScreenList().getCount());
      }
      for (int row = 1; row < hub.length; row++) {
        app.openHubRow(row - 1);
        app.waitForScreen(hub[row]);
        assertEquals("row " + (row - 1) + " of hub " + hub[0] + " opens without an error", "", AppDriver.dialogText());
        app.key(KeyEvent.KEYCODE_BACK);
        app.waitForScreen(hub[0]);
      }
    }
  }

  @Test
  public void theImTabsActionOpensTheAccountMenuWhoseRowsOpenTheirScreens() {
    AppDriver app = AppDriver.launchToTabs();
    app.tapCommand(unnamed.Commands.menu());
    app.key(KeyEvent.KEYCODE_DPAD_CENTER); // the IM tab's own action comes first
    app.waitForScreen(1035);
    app.openHubRow(3);
    app.waitForScreen(1045);
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1035);
    app.key(KeyEvent.KEYCODE_BACK); // the menu's Back: to the tab it was opened from
    app.waitForScreen(1002);
  }

  /** The account menu and its accounts list, left by Back or Chats, leave the tabs as they were. */
  @Test
  public void theAccountMenuLeftByBackOrChatsGivesTheTabsBack() {
    AppDriver app = AppDriver.launchToTabs();
    AccountAddTest.toAccounts(app);
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1035);
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1002);
    app.tabKey(KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals("left of the IM tab is the settings hub again", 569, app.screen());
    app.tabKey(KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(1002, app.screen());
    // The accounts list's Menu, Chats: the IM tab's list.
    AccountAddTest.toAccounts(app);
    app.tapCommand(unnamed.Commands.menu());
    app.choose(unnamed.Commands.thirdTab());
    app.waitForScreen(1002);
  }

  /** Keys on the saved logs 1021 stay on what is shown, so Back leaves the tools hub's keys acting. */
  @Test
  public void keysOnTheSavedLogsStayOnWhatIsShown() {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(574);
    app.openHubRow(3);
    app.waitForScreen(1021);
    app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitForScreen(574);
    app.key(KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals("left on the hub switches to the IM tab", 1002, app.screen());
  }

  /** A tap on the header's arrow showed the startup splash, blank, where Back did nothing. */
  @Test
  public void theHeadersArrowLeavesTheScreenAndItsBack() {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(574);
    app.openHubRow(3);
    app.waitForScreen(1021);
    unnamed.Component header = AppDriver.findIn(unnamed.MainWindow.getInstance(), c -> c instanceof unnamed.ProgressHeaderBar);
    // The arrow is the header's button left of its indicator (whose button is Details, in the large layout).
    unnamed.Component indicator = ((unnamed.MenuPanel) unnamed.MainWindow.getInstance()).getScroller();
    app.tap(AppDriver.findIn(header, c -> c instanceof unnamed.AlertButton && AppDriver.findIn(indicator, c::equals) == null));
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitForScreen(574);
  }

  /**
   * The large layout's header Details (its indicator's button) opens the window's Menu, as the bar's Menu does: its
   * IM tab shows the IM screen. It threw (a ClassCastException, "Error") on the compact style.
   */
  @Test
  public void theHeadersDetailsOpensTheMenu() {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(574);
    app.openHubRow(3);
    app.waitForScreen(1021);
    app.tap(AppDriver.findIn(((unnamed.MenuPanel) unnamed.MainWindow.getInstance()).getScroller(), c -> c instanceof unnamed.AlertButton));
    app.choose(unnamed.Commands.thirdTab());
    app.waitForScreen(1002);
    assertEquals("no error", "", AppDriver.dialogText());
  }

  /**
   * On the tab bar (a down past the settings hub's list lands on it) a key that moves its highlight shows
   * that tab, stepping from the tab shown (here by left and right on the bar below the settings hub). The bar keeps the focus, and
   * each tab it shows paints its own commands, the same each time.
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void keysOnTheTabBarShowTheTabTheyMoveTo() {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(569);
    unnamed.Component bar = ((unnamed.MenuPanel) unnamed.MainWindow.getInstance()).getTabBar();
    for (int i = 0; i < 20 && unnamed.MainWindow.getInstance().getFocused() != bar; i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    app.key(KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals("left shows the tools hub", 574, app.screen());
    unnamed.Component tools = app.form();
    int[] shown = pixels(app, tools);
    assertTrue("its bar is painted", bar("Menu") != null && app.painted(bar("Menu")));
    app.key(KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals("right steps to the settings hub", 569, app.screen());
    int[] settings = pixels(app, tools);
    assertFalse("its rows are painted", java.util.Arrays.equals(shown, settings));
    assertTrue("and its bar", app.painted(bar("Menu")) && app.painted(bar("Support")) && app.painted(bar("About")));
    app.key(KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals(574, app.screen());
    assertTrue("the tools hub is painted again", java.util.Arrays.equals(shown, pixels(app, tools)));
  }

  /**
   * The tab bar paints its three tabs side by side across the window's foot, a tap on each shows its tab, and
   * from there keys reach the shown screen's list, whose rows move and open.
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void theTabBarLiesAcrossTheFootAndLeadsToEachTabsList() {
    AppDriver app = AppDriver.launchToTabs();
    unnamed.MenuBar bar = ((unnamed.MenuPanel) unnamed.MainWindow.getInstance()).getTabBar();
    int[] shown = pixels(app, bar);
    assertTrue("the bar spans the window's width", bar.getWidth() > app.view().getWidth() * 9 / 10);
    int[] icon = new int[3]; // coloured (tab icon) pixels in each third of the bar
    for (int p = 0; p < shown.length; p++) {
      int r = (shown[p] >> 16) & 0xff, g = (shown[p] >> 8) & 0xff, b = shown[p] & 0xff;
      icon[p % bar.getWidth() * 3 / bar.getWidth()] += Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) > 60 ? 1 : 0;
    }
    int[][] tabs = {{1002, 1002}, {574, 568}, {569, 13}}; // each tab left to right, and what its list's second row opens
    for (int i = 0; i < 3; i++) {
      assertTrue("tab " + i + " is painted in its third", icon[i] > 0);
      app.touchAt(bar.getX() + bar.getWidth() * (2 * i + 1) / 6, bar.getY() + bar.getHeight() / 2);
      app.settle();
      assertEquals("a tap on tab " + i + " shows it", tabs[i][0], app.screen());
      unnamed.Transaction list = app.focusScreenList();
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
      assertEquals("down moves the list's selection", 1, list.getSelectedIndex());
      app.key(KeyEvent.KEYCODE_DPAD_CENTER);
      app.waitForScreen(tabs[i][1]);
      if (i > 0) {
        app.key(KeyEvent.KEYCODE_BACK);
        app.waitForScreen(tabs[i][0]);
      }
    }
  }

  /**
   * After a tap on a tab of the strip (the IM tab from the saved logs 1021, the settings hub from the IM
   * tab, where the IM header shows its view button) one up from the strip reaches the list just above it, not the
   * header's view button: the button is painted as before and down moves the list's selection.
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void upFromTheTabStripReachesTheShownList() {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(574);
    app.openHubRow(3);
    app.waitForScreen(1021);
    unnamed.MenuBar bar = ((unnamed.MenuPanel) unnamed.MainWindow.getInstance()).getTabBar();
    for (int tab : new int[] {0, 2}) {
      pixels(app, bar);
      app.touchAt(bar.getX() + bar.getWidth() * (2 * tab + 1) / 6, bar.getY() + bar.getHeight() / 2);
      app.settle();
      assertEquals(tab == 0 ? 1002 : 569, app.screen());
      for (int i = 0; i < 20 && unnamed.MainWindow.getInstance().getFocused() != bar; i++) {
        app.key(KeyEvent.KEYCODE_DPAD_DOWN);
      }
      unnamed.Component view = AppDriver.findIn(unnamed.MainWindow.getInstance(), c -> c instanceof unnamed.InputControlButton);
      int[] button = pixels(app, view);
      app.key(KeyEvent.KEYCODE_DPAD_UP);
      assertTrue("the header's view button is painted as before", java.util.Arrays.equals(button, pixels(app, view)));
      unnamed.Transaction list = (unnamed.Transaction) unnamed.MainWindow.getInstance().getFocused();
      int row = list.getSelectedIndex();
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
      assertEquals("down moves the list's selection", row + 1, list.getSelectedIndex());
    }
  }

  /** The screen's pixels inside c, as painted now. */
  private static int[] pixels(AppDriver app, unnamed.Component c) {
    android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(app.view().getWidth(), app.view().getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
    app.view().draw(new android.graphics.Canvas(shot));
    int[] pixels = new int[c.getWidth() * c.getHeight()];
    shot.getPixels(pixels, 0, c.getWidth(), c.getX(), c.getY(), c.getWidth(), c.getHeight());
    return pixels;
  }

  @Test
  public void leftAndRightStayOnAFormOpenedFromAHub() {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(569);
    app.openHubRow(1);
    app.key(KeyEvent.KEYCODE_DPAD_LEFT);
    app.key(KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals("a form has no tab bar to switch", 13, app.screen());
  }

  /** The IM bar's Vibrate turns the alerts' vibration (the preference setAlert reads) on and off. */
  @Test
  public void theImBarsVibrateSwitchesTheAlertsVibration() {
    AppDriver app = AppDriver.launchToTabs();
    app.settle();
    for (boolean on : new boolean[] {true, false}) {
      app.tapCommand(unnamed.DefinitionTable.alertToggle());
      assertEquals(on, unnamed.MidletApp.getInstance().getPreferences().getBoolean(
          unnamed.MidletApp.getInstance().resourceKeys[unnamed.NotifyMode.ALERT.getFirstKey() + 1], Boolean.FALSE));
    }
  }

  /** The IM bar's Status opens the account's status dialog 577, whose Away the user's other client gets. */
  @Test
  public void theImBarsStatusSetsTheAccountsPresence() throws Exception {
    AppDriver app = AppDriver.launchIm();
    String jid = app.loggedInAccount().getJid();
    Peer other = new Peer(jid.substring(0, jid.indexOf('@')));
    app.tapCommand(unnamed.DefinitionTable.status());
    app.waitForScreen(577);
    assertTrue("the dialog is painted", app.painted(AppDriver.findIn((unnamed.Component) unnamed.MainWindow.getInstance()
        .getCurrent().getController().getRootPanel(), c -> "Your status for your contacts".equals(c.getText()))));
    AccountLoginTest.choose(app, 1);
    other.expect("<show>away</show>");
  }

  /** The IM bar's Views opens the sign-in dialog 608, whose Away, saved, the user's other client gets. */
  @Test
  public void theSignInDialogsAwayIsSent() throws Exception {
    AppDriver app = AppDriver.launchIm();
    String jid = app.loggedInAccount().getJid();
    Peer other = new Peer(jid.substring(0, jid.indexOf('@')));
    other.expect("/Chatterline IM Trial'");
    app.tapCommand(unnamed.CommandIds.viewMode());
    app.choose(unnamed.CommandIds.historyView());
    AccountLoginTest.pickStatus(app, 608, 1);
    app.tapCommand(unnamed.CommandIds.saveCommand());
    other.expect("<show>away</show>");
  }

  /**
   * After the contacts menu's Log out the IM bar is painted at once, and its Status (577, OK) logs in again.
   * The header names the offline state; 577 starts from the status the account had (Online, not the
   * header's view mode), which OK sends and the header then reads.
   */
  @Test
  public void afterLogOutTheImBarsStatusLogsInAgain() throws Exception {
    AppDriver app = AppDriver.launchIm();
    unnamed.Account account = app.loggedInAccount();
    app.answering((short) 13471, KeyEvent.KEYCODE_DPAD_CENTER, () -> ContactsMenuTest.open(app, 0));
    app.waitFor(() -> !account.isLoggedIn() && bar("Status") != null && app.painted(bar("Status")));
    app.waitForStreamEnd();
    unnamed.Component offline = header(" " + unnamed.ConnectionHandle.getStatusText(-2, false));
    assertTrue("the header reads Not connected", offline != null && app.painted(offline));
    Peer other = new Peer(account.getJid().substring(0, account.getJid().indexOf('@')));
    app.tapCommand(unnamed.DefinitionTable.status());
    app.waitForScreen(577);
    app.focusDown(unnamed.StandardListForm.class);
    assertEquals("Online chosen", 3, ((unnamed.StandardListForm) unnamed.MainWindow.getInstance().getFocused()).getSelectedIndex());
    app.tapCommand(unnamed.DefinitionTable.okCommand());
    other.expect("/Chatterline IM Trial'");
    assertTrue("sent as Online", other.expect("</presence>").contains("<show>chat</show>"));
    app.waitFor(() -> header(" Online") != null && app.painted(header(" Online")));
  }

  /** 1037's Log out answered No (the Back key) leaves the account online and the IM bar painted whole at once. */
  @Test
  public void logOutAnsweredNoKeepsTheImBar() {
    AppDriver app = AppDriver.launchIm();
    unnamed.Account account = app.loggedInAccount();
    app.answering((short) 13471, KeyEvent.KEYCODE_BACK, () -> ContactsMenuTest.open(app, 0));
    assertTrue("the bar painted whole", bar("Status") != null && app.painted(bar("Status")) && app.painted(bar("Views")));
    assertTrue("still online", account.isLoggedIn());
  }

  /** The account logged in while the accounts list 1000 shows keeps 1000's bar and Back, then the IM tab's. */
  @Test
  public void aLoginWhileTheAccountsListShowsLeavesEachTabItsOwnBar() {
    AppDriver app = AppDriver.launchIm();
    unnamed.Account account = app.loggedInAccount();
    app.logout();
    AccountAddTest.toAccounts(app);
    app.login();
    app.waitFor(account::isLoggedIn);
    app.settle();
    assertTrue("1000's bar is painted", app.painted(bar("Add account")) && bar("Status") == null);
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1035);
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1002);
    app.settle();
    assertTrue("the IM tab's bar is painted whole", app.painted(bar("Status")) && app.painted(bar("Views")));
  }

  /** The settings hub shown from a chat's Menu (App setup) paints its own bar, without the chat's History. */
  @Test
  public void theSettingsHubFromAChatsMenuHasItsOwnBar() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    app.loggedInAccount();
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    app.chatPanel();
    app.tapCommand(unnamed.Commands.menu());
    app.choose(unnamed.DefinitionTable.getSlot54());
    app.waitForScreen(569);
    app.settle();
    assertTrue("569's bar is painted, without History", app.painted(bar("About")) && bar("History") == null);
  }

  /**
   * The settings hub 569 and the tools hub 574 shown from a chat's Menu (App setup, Tools) go back by the
   * Back key to that chat on the IM tab, whose field then takes the words typed, painted, which Send sends. The
   * same by the strip's settings and tools thirds tapped (the strip kept the focus, and the words went nowhere).
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void theHubsFromAChatsMenuGoBackToTheChat() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    unnamed.Account a = app.loggedInAccount();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    app.settle();
    unnamed.ChatPanel chat = app.openContactChat();
    String words = "";
    for (int hub : new int[] {569, 574, 2, 1}) {
      if (hub > 2) {
        app.tapCommand(unnamed.Commands.menu());
        app.choose(hub == 569 ? unnamed.Commands.firstTab() : unnamed.Commands.secondTab());
      } else {
        TextsTest.tapStripTab(app, hub);
      }
      app.waitForScreen(hub == 569 || hub == 2 ? 569 : 574);
      app.key(KeyEvent.KEYCODE_BACK);
      app.waitForScreen(1002);
      words += " back from " + hub;
      app.type(" back from " + hub);
      assertEquals(words, chat.getActiveField().getText());
      assertTrue("typed in the chat's field, painted", app.paintedText(chat.getActiveField().getSelf()) > 20);
    }
    app.tapCommand(unnamed.CommandIds.sendCommand());
    b.expect("<body>" + words + "</body>");
  }

  /**
   * The contacts page shown by a tap on its tab while a chat is shown takes keys as on a start (the tab pane
   * holds the focus): right turns the painted page, left turns it back (the focus went nowhere, and they went to the
   * header's button). (577 by Status and Back after that tap then keeps it: Panel.replace hands the pane's focus to 577 and back.)
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void theContactsTabTappedFromAChatTakesKeys() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    app.loggedInAccount();
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    app.chatPanel();
    app.tap(((unnamed.Theme) im().getTabs()).getTabButton(0));
    app.waitFor(() -> im().getSelectedIndex() == 0);
    app.settle();
    leftAndRightTurnThePaintedPage(app);
  }

  /**
   * The IM screen's Menu, App setup or Tools, by keys from the contacts page, then Back: the contacts page
   * takes keys as on a start, right turns the painted page and left turns it back (the hub's Back let the focus go).
   * The same by the strip's settings and tools thirds tapped, and downs reach the list (the strip kept the
   * focus: right moved it to the header's button).
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void theContactsPageTakesKeysAfterAHubFromItsMenu() {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    for (unnamed.Command hub : new unnamed.Command[] {unnamed.Commands.firstTab(), unnamed.Commands.secondTab()}) {
      barCommandByKeys(app, unnamed.Commands.menu(), KeyEvent.KEYCODE_DPAD_UP);
      app.choose(hub);
      app.waitForScreen(hub == unnamed.Commands.firstTab() ? 569 : 574);
      app.key(KeyEvent.KEYCODE_BACK);
      app.waitForScreen(1002);
      leftAndRightTurnThePaintedPage(app);
    }
    for (int third : new int[] {2, 1}) {
      TextsTest.tapStripTab(app, third);
      app.waitForScreen(third == 2 ? 569 : 574);
      app.key(KeyEvent.KEYCODE_BACK);
      app.waitForScreen(1002);
      leftAndRightTurnThePaintedPage(app);
      app.focusDown(unnamed.PanedListView.class);
    }
  }

  /**
   * The chats tab tapped from the contacts page gives the chats list the focus, as from a chat: a down moves
   * its painted mark (it stayed on the tapped tab, and the first down changed nothing painted).
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void theChatsTabTappedFromTheContactsPageMarksTheChatsList() throws Exception {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    for (int i = 0; i < 2; i++) {
      Peer peer = new Peer();
      app.send(peer.jid + "/peer", "hello");
      peer.expect("<body>hello</body>");
    }
    unnamed.Theme tabs = (unnamed.Theme) im().getTabs();
    for (int tab : new int[] {0, 1}) {
      app.tap(tabs.getTabButton(tab));
      app.waitFor(() -> im().getSelectedIndex() == tab);
    }
    app.settle();
    unnamed.BaseRoomPanel chats = im().getChatsPage();
    int[] shown = pixels(app, chats);
    int row = chats.getSelectedIndex();
    app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    assertFalse("a down moves the chats list's painted mark", chats.getSelectedIndex() != row + 1 || java.util.Arrays.equals(shown, pixels(app, chats)));
  }

  /**
   * Of two chats open, the one on the first chat tab closed by Close chat (by keys, then by a tap), the other
   * shown in its place: the left key to the chats page leaves the first down moving the chats list's painted mark (that
   * page was not reported left, and the focus stayed on the chat's field, taken out of the window with it).
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void theChatsPageLeftToAfterCloseChatMarksItsList() throws Exception {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    unnamed.Theme tabs = (unnamed.Theme) im().getTabs();
    for (boolean byKeys : new boolean[] {true, false}) {
      while (tabs.getTabCount() < 4) {
        app.send(new Peer().jid + "/peer", "hello");
      }
      app.tap(tabs.getTabButton(2));
      app.waitFor(() -> im().getSelectedIndex() == 2);
      if (byKeys) { // MENU lists the bar's commands: down to Close chat, fire
        barCommandByKeys(app, unnamed.CommandIds.closeChatCommand(), KeyEvent.KEYCODE_DPAD_DOWN);
      } else {
        app.tapCommand(unnamed.CommandIds.closeChatCommand());
      }
      app.waitFor(() -> tabs.getTabCount() == 3);
      app.key(KeyEvent.KEYCODE_DPAD_LEFT);
      app.waitFor(() -> im().getSelectedIndex() == 1);
      app.settle();
      unnamed.BaseRoomPanel chats = im().getChatsPage();
      int[] shown = pixels(app, chats);
      int row = chats.getSelectedIndex();
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
      assertFalse("a down moves the chats list's painted mark", chats.getSelectedIndex() != row + 1 || java.util.Arrays.equals(shown, pixels(app, chats)));
      app.key(KeyEvent.KEYCODE_DPAD_UP);
    }
  }

  /** MENU lists the bar's commands: the key given moves to the command, which is fired. */
  static void barCommandByKeys(AppDriver app, unnamed.Command command, int key) {
    app.key(KeyEvent.KEYCODE_MENU);
    app.waitFor(() -> unnamed.MainWindow.getInstance().getActiveDialog() != null);
    unnamed.ActionSource bar = (unnamed.ActionSource) AppDriver.findIn(unnamed.MainWindow.getInstance().getActiveDialog(), c -> c instanceof unnamed.ActionSource);
    for (int i = 0; i < 20 && bar.getSelectedItem() != command; i++) {
      app.key(key);
    }
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
  }

  private static unnamed.RosterController im() {
    return (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
  }

  /** On the contacts page, right turns the painted page to the chats page and left turns it back, as on a start. */
  private static void leftAndRightTurnThePaintedPage(AppDriver app) {
    unnamed.Component pane = (unnamed.Component) im().getTabs();
    int[] contacts = pixels(app, pane);
    app.key(KeyEvent.KEYCODE_DPAD_RIGHT);
    assertFalse("right turns the painted page", im().getSelectedIndex() != 1 || java.util.Arrays.equals(contacts, pixels(app, pane)));
    app.key(KeyEvent.KEYCODE_DPAD_LEFT);
    assertTrue("left turns it back", im().getSelectedIndex() == 0 && java.util.Arrays.equals(contacts, pixels(app, pane)));
  }

  /**
   * A screen's bar and Back key stay as on its arrival while the focus moves in it. On the settings hub, down
   * from its list onto the tab strip left the bar as painted (Support became the right-hand key, whose popup Back opened).
   * In a chat opened from the contact list, its field focused, Back opens History's popup, the field empty and after
   * typing (it did nothing).
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void theBackKeyStaysAsOnArrivalWhileTheFocusMoves() throws Exception {
    Peer b = new Peer();
    AppDriver app = AppDriver.launchIm();
    unnamed.Account a = app.loggedInAccount();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    app.showHub(569);
    unnamed.Component bar = unnamed.MainWindow.getInstance().getMenuForm();
    int[] arrived = pixels(app, bar);
    for (int i = 0; i < 20 && unnamed.MainWindow.getInstance().getFocused() != ((unnamed.MenuPanel) unnamed.MainWindow.getInstance()).getTabBar(); i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    assertTrue("569's bar is painted as on its arrival", java.util.Arrays.equals(arrived, pixels(app, bar)));
    app.key(KeyEvent.KEYCODE_BACK);
    assertFalse("Back opens no Support popup", unnamed.MainWindow.getInstance().getActiveDialog() instanceof unnamed.CommandPopup);
    app.key(KeyEvent.KEYCODE_DPAD_RIGHT);
    app.waitForScreen(1002);
    unnamed.ChatPanel chat = app.openContactChat();
    app.settle();
    for (String typed : new String[] {"", "hi"}) {
      app.type(typed);
      assertEquals(typed, chat.getActiveField().getText());
      app.key(KeyEvent.KEYCODE_BACK);
      app.waitFor(() -> unnamed.MainWindow.getInstance().getActiveDialog() instanceof unnamed.CommandPopup);
      unnamed.Transaction popup = ((unnamed.CommandPopup) unnamed.MainWindow.getInstance().getActiveDialog()).getContent();
      assertTrue("History's popup is painted", popup.getItemAt(0) == unnamed.CommandIds.scrollTopCommand() && app.painted(popup));
      app.key(KeyEvent.KEYCODE_BACK);
      app.waitFor(() -> unnamed.MainWindow.getInstance().getActiveDialog() == null);
    }
  }

  /** After Log out and a login again by Status (577, OK) the IM bar still offers Switch view, painted. */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void aLoginAgainAfterLogOutKeepsSwitchView() {
    AppDriver app = AppDriver.launchIm();
    unnamed.Account account = app.loggedInAccount();
    app.answering((short) 13471, KeyEvent.KEYCODE_DPAD_CENTER, () -> ContactsMenuTest.open(app, 0));
    app.waitFor(() -> !account.isLoggedIn() && bar("Status") != null);
    app.waitForStreamEnd();
    app.tapCommand(unnamed.DefinitionTable.status());
    app.waitForScreen(577);
    app.tapCommand(unnamed.DefinitionTable.okCommand());
    app.waitFor(account::isLoggedIn);
    app.settle();
    assertTrue("the bar offers Switch view", bar("Switch view") != null && app.painted(bar("Switch view")));
  }

  /**
   * The header's menu's Detailed view paints the header's button at once (borders hidden, the display setting
   * it shows with), and a tap on it opens the contacts menu 1037 (it showed only after a screen change).
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void theDetailedViewPaintsTheHeadersButtonAtOnce() {
    AppDriver.presetSettings(138, Boolean.TRUE);
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    GroupChatMenuTest.headerMenu(app, im, unnamed.CommandIds.twoModeCommand());
    unnamed.Component button = GroupChatTest.find(im.getStatusBar(), unnamed.AlertButton.class);
    assertTrue("the header's button is painted", button != null && app.painted(button));
    app.tap(button);
    app.waitForScreen(1037);
  }

  private static unnamed.Component header(String text) {
    return AppDriver.findIn(((unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController()).getStatusBar(), c -> text.equals(c.getText()));
  }

  private static unnamed.Component bar(String label) {
    return AppDriver.findIn(unnamed.MainWindow.getInstance().getMenuForm(), c -> label.equals(c.getText()));
  }
}
