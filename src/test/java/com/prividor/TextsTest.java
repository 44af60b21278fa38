package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import unnamed.Component;
import unnamed.MainWindow;
import unnamed.Panel;

/** Texts that name what they open, the bar's commands once each (labels: StartTest). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class TextsTest {

  /** The labels of the soft-key bar's buttons, in order. */
  static List<String> bar() {
    List<String> labels = new ArrayList<>();
    for (Component button : buttons()) {
      labels.add(button.getLabelText());
    }
    return labels;
  }

  /** The soft-key bar's buttons that show a label, in order. */
  private static List<Component> buttons() {
    List<Component> buttons = new ArrayList<>();
    collect(MainWindow.getInstance().getMenuForm(), buttons);
    return buttons;
  }

  /** The bar's buttons, painted, show their whole texts and stand apart: none covers another's. */
  static void assertSideBySide(AppDriver app) {
    assertTrue("the bar is painted", app.painted(MainWindow.getInstance().getMenuForm()));
    List<Component> buttons = buttons();
    for (Component a : buttons) {
      assertTrue(a.getLabelText() + " whole", a.getWidth() >= a.getPreferredWidth());
      for (Component b : buttons) {
        assertTrue(bar().toString(), a == b || a.getX() + a.getWidth() <= b.getX() || b.getX() + b.getWidth() <= a.getX()
            || a.getY() + a.getHeight() <= b.getY() || b.getY() + b.getHeight() <= a.getY());
      }
    }
  }

  private static void collect(Component c, List<Component> buttons) {
    if (c instanceof unnamed.Event && c.getLabelText() != null) {
      buttons.add(c);
    }
    for (int i = 0; c instanceof Panel && i < ((Panel) c).getComponentCount(); i++) {
      collect(((Panel) c).getComponentAt(i), buttons);
    }
  }

  @Test
  public void toolsRowsNameTheirListsAndTheBarListsEachCommandOnce() throws Exception {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(574);
    unnamed.Transaction hub = app.focusScreenList();
    StringBuilder rows = new StringBuilder();
    for (int i = 0; i < hub.getCount(); i++) {
      rows.append(((Object[]) hub.getItemAt(i))[0]).append('\n');
    }
    for (String row : new String[] {"Contacts", "Media", "Inbox", "Chat logs", "Posts", "Drafts", "Saved texts", "Outbox", "Archive", "Bots"}) {
      assertTrue(row + " in " + rows, rows.toString().contains(row + "\n"));
    }
    // The contact card 562 (Contacts, New) names that flag as 1039 does.
    app.openHubRow(0);
    app.waitForScreen(567);
    app.tapCommand(unnamed.FocusStates.newItem());
    app.waitForScreen(562);
    app.tap(AccountAddTest.tab(1));
    assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("\nFavourite\nShare my email\n"));
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    app.waitForScreen(567);
    app.showHub(569);
    app.settle();
    assertEquals(bar().toString(), new HashSet<>(bar()).size(), bar().size());
    assertTrue(bar().toString(), bar().containsAll(Arrays.asList("Menu", "Support", "About")));
    // The first row's page 593 holds language, time, start, location and sounds; the
    // app password is set under the account menu's Account options.
    assertEquals("Language, time, location and sounds", ((Object[]) app.focusScreenList().getItemAt(0))[4]);
    // The chat bubbles page 601: its five buttons stand side by side on the bar, none over another.
    app.openHubRow(4);
    app.waitForScreen(601);
    assertSideBySide(app);
    // Its second page's lists each offer Classic / Bubbles / Compact: they name the style they set, no colour.
    // (In the large layout its pages are native tabs, which keys don't switch (TabContainer.accepts): the tab is tapped.)
    app.tap(AccountAddTest.tab(1));
    String bubbles = AppDriver.screenText().replaceFirst("^\n+", ""); // its tabs' buttons show icons, no text
    assertTrue(bubbles, bubbles.startsWith("STYLES\nText style\n") && bubbles.contains("\nName style\n") && !bubbles.toLowerCase().contains("colo"));
  }

  @Test
  public void theImBarsShortcutsNameTheTabsTheyOpen() {
    AppDriver app = AppDriver.launchToTabs();
    app.settle();
    assertEquals(bar().toString(), new HashSet<>(bar()).size(), bar().size());
    // The large layout shows the main tab strip at the foot (slot 29, as the first run stores it),
    // so the bar leaves out its shortcuts to the hubs (PanedListView.buildToolbar): the strip opens them.
    assertTrue(bar().toString(), bar().contains("Vibrate") && !bar().contains("App setup") && !bar().contains("Tools"));
    assertSideBySide(app);
    // The account menu 1035: each row names its own screen.
    app.tapCommand(unnamed.Commands.menu());
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1035);
    unnamed.Transaction menu = app.focusScreenList();
    List<Object> rows = new ArrayList<>();
    for (int i = 0; i < menu.getCount(); i++) {
      rows.add(((Object[]) menu.getItemAt(i))[0]);
    }
    assertEquals(rows.toString(), new HashSet<>(rows).size(), rows.size());
    // Its chat services row opens 1026, whose Back returns to the menu, painted (no error).
    openMenuRow(app, 1, 1026);
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1035);
    assertEquals("", AppDriver.dialogText());
    assertTrue(app.painted(app.focusScreenList()));
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1002);
    tapStripTab(app, 1);
    app.waitForScreen(574);
    app.openHubRow(0);
    app.waitForScreen(567);
    assertTrue("the list's back names the hub: " + bar(), bar().contains("Tools"));
    assertSideBySide(app);
  }

  /** Taps tab (0 the IM tab, 1 the tools hub 574, 2 the settings hub 569) of the main tab strip at the window's foot. */
  static void tapStripTab(AppDriver app, int tab) {
    unnamed.MenuBar strip = ((unnamed.MenuPanel) MainWindow.getInstance()).getTabBar();
    app.view().draw(new android.graphics.Canvas(Bitmap.createBitmap(app.view().getWidth(), app.view().getHeight(), Bitmap.Config.ARGB_8888)));
    app.touchAt(strip.getX() + strip.getWidth() * (2 * tab + 1) / 6, strip.getY() + strip.getHeight() / 2);
    app.settle();
  }

  /**
   * With an account, the IM bar's Settings opens the account's 1039; the settings tab
   * 569 (App setup) is the main tab strip's third tab in the large layout, not on the bar as well.
   */
  @Test
  public void theImBarsTwoSettingsNameWhatTheyOpen() {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    assertEquals(bar().toString(), new HashSet<>(bar()).size(), bar().size());
    assertTrue("all on the bar, none under More: " + bar(), bar().contains("Menu") && !bar().contains("More"));
    assertSideBySide(app);
    assertTrue(bar().toString(), !bar().contains("App setup"));
    Component button = AppDriver.find(MainWindow.getInstance().getMenuForm(), unnamed.CommandIds.settings());
    assertTrue(bar().toString(), "Settings".equals(button.getLabelText()) && button.getWidth() >= button.getPreferredWidth() && app.paintedText(button) > 20);
    app.tapCommand(unnamed.CommandIds.settings());
    app.waitForScreen(1039);
    app.key(android.view.KeyEvent.KEYCODE_BACK); // its Back returns to the IM tab
    app.waitForScreen(1002);
    app.settle();
    tapStripTab(app, 2);
    app.waitForScreen(569);
  }

  /**
   * The IM bar's Views row that opens the sign-in status form 608 (the account's login with a status,
   * Account.login; no history) is named as 608 names itself (its title id), not History.
   */
  @Test
  public void theImBarsViewsNamesTheSignInStatusFormItOpens() {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    app.tapCommand(unnamed.CommandIds.viewMode());
    List<String> rows = popupRows(app);
    app.choose(unnamed.CommandIds.historyView());
    app.waitForScreen(608);
    String name = unnamed.ResourceManager.lookupString(MainWindow.getInstance().getCurrent().getRequestCode());
    assertTrue(rows + " names " + name, rows.contains(name) && !rows.contains("History") && AppDriver.screenText().startsWith("Status"));
  }

  /** Chooses row of the account menu 1035 shown, by keys, and waits for its screen. */
  private static void openMenuRow(AppDriver app, int row, int screen) {
    app.openHubRow(row);
    app.waitForScreen(screen);
  }

  /** Goes back from a page of the account menu 1035 to the menu, then opens its row. */
  private static void backToMenuRow(AppDriver app, int row, int screen) {
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1035);
    openMenuRow(app, row, screen);
  }

  @Test
  public void accountMenuPagesNameWhatTheirSettingsDo() {
    AppDriver app = AppDriver.launchToTabs();
    app.settle();
    app.tapCommand(unnamed.Commands.menu());
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1035);
    // 1039: the flags DialogBuilder.handleMenuResult and the alert code read, in their order.
    openMenuRow(app, 4, 1039);
    String alerts = AppDriver.screenText();
    assertTrue(alerts, alerts.contains("Alert with\nVibrate\nFlash the light\nAlert inside the app\nShow a notification\n"));
    // Its selector picks by the contact card's Favourite box (PresenceModel.isAvailable), painted whole.
    unnamed.StandardListForm selector = (unnamed.StandardListForm) AppDriver.findIn((Component) MainWindow.getInstance().getCurrent().getController().getRootPanel(),
        c -> c instanceof unnamed.StandardListForm);
    assertEquals(Arrays.asList("Not a favourite", "A favourite"), Arrays.asList(((Object[]) selector.getItemAt(0))[0], ((Object[]) selector.getItemAt(1))[0]));
    assertTrue(selector.getWidth() >= selector.getPreferredWidth() && app.painted(selector));
    // 1049: its idle page's switch sends the client state (keyTable 169), not a save.
    backToMenuRow(app, 5, 1049);
    assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("Tell the server when inactive"));
    // 1059 sets the account's history, receipts and posts (Account.isArchiveEnabled ...);
    // 1028 the contact list's filter, regrouping and grouping (RowListModel, MailboxView).
    backToMenuRow(app, 2, 1059);
    assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("Keep chat history\nOffer delivery receipts\n"));
    backToMenuRow(app, 13, 1028);
    assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("Show contacts\nOn a status change, regroup\nShow new contact details\nGroup contacts\n"));
    // 1038 holds which rows the contacts menu 1037 shows (MucMenuAction's keys 26 to 36).
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1035);
    assertEquals("Contacts menu rows", ((Object[]) app.focusScreenList().getItemAt(14))[0]);
    openMenuRow(app, 14, 1038);
    assertTrue(AppDriver.screenText(), AppDriver.screenText().startsWith("Log out\nContact list\n"));
    // Account options (1054) sets the app password first, as its row's detail says.
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1035);
    Object[] options = (Object[]) app.focusScreenList().getItemAt(6);
    assertEquals("Account options: App password, keep-alive and status", options[0] + ": " + options[4]);
    openMenuRow(app, 6, 1054);
    assertTrue(AppDriver.screenText(), AppDriver.screenText().startsWith("APP PASSWORD\nAsk for a password at start\n"));
  }

  @Test
  public void theBotListKeepsASavedCommandInTheClipboard() {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(574);
    app.openHubRow(9);
    app.waitForScreen(30);
    app.tapCommand(unnamed.FocusStates.add());
    app.waitForScreen(1029);
    app.focusDown(unnamed.TextInput.class);
    app.type("ping");
    app.tapCommand(unnamed.FocusStates.primaryCommand());
    app.waitForScreen(30);
    assertTrue("the saved row is painted", app.painted(app.focusScreenList()));
    // Its bar names the command by what it does (the saved texts' Save entry), not Sound.
    assertTrue(bar().toString(), bar().contains("Save entry") && !bar().contains("Sound"));
    app.tapCommand(unnamed.FocusStates.sound());
    app.waitFor(() -> "ping".equals(unnamed.MidletApp.getInstance().getVersionString()));
    // Then its notice Text stored (1644), shown off the event thread, comes and goes by its
    // timer: a test ended before it came left it over the next tests' screens.
    String stored = unnamed.ResourceManager.lookupString((short) 1644);
    app.waitFor(() -> AppDriver.dialogText().contains(stored));
    app.waitFor(() -> !AppDriver.dialogText().contains(stored));
  }

  @Test
  public void theSavedTextsRemoveAsksAboutEveryEntry() {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(574);
    app.openHubRow(6);
    app.waitForScreen(566);
    // Remove takes every row away (CustomList's effect 9): its question says so (it
    // asked about the selected entries). Back answers no.
    app.answering((short) 14332, android.view.KeyEvent.KEYCODE_BACK, () -> app.tapCommand(unnamed.DefinitionTable.getRemoveTag()));
    assertEquals("Remove every entry of the list?", unnamed.ResourceManager.lookupString((short) 14332));
    assertEquals(566, app.screen());
  }

  @Test
  public void theMediaListsCommandsThatTheBarHasNoRoomForOpenFromItsMoreButton() {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(574);
    app.openHubRow(1);
    app.waitForScreen(568);
    // Nine commands don't fit three rows at 320 px: the bar shows the most important ones whole,
    // and its last cell, More, opens the others (Take photo among them) in the command menu.
    assertSideBySide(app);
    app.tap(buttons().stream().filter(b -> "More".equals(b.getLabelText())).findFirst().get());
    unnamed.ActionSource menu = (unnamed.ActionSource) AppDriver.findIn(MainWindow.getInstance().getActiveDialog(), c -> c instanceof unnamed.ActionSource);
    assertTrue("the menu is painted", app.painted(menu));
    app.tapRow(menu, unnamed.FocusStates.capturePhoto());
    ShadowActivity.IntentForResult camera = shadowOf(app.activity.get()).getNextStartedActivityForResult();
    shadowOf(app.activity.get()).receiveResult(camera.intent, Activity.RESULT_OK,
        new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    unnamed.Transaction media = app.focusScreenList();
    app.waitFor(() -> media.getCount() == 1);
    assertTrue("the photo's row is painted", app.painted(media));
  }

  /** The rows of the command popup open now. */
  static List<String> popupRows(AppDriver app) {
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() instanceof unnamed.CommandPopup);
    unnamed.Transaction menu = ((unnamed.CommandPopup) MainWindow.getInstance().getActiveDialog()).getContent();
    assertTrue("the menu is painted", app.painted(menu));
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < menu.getCount(); i++) {
      rows.add(((unnamed.Command) menu.getItemAt(i)).getLabel());
    }
    return rows;
  }

  @Test
  public void theMapsMenusAndOptionsNameWhatTheyDo() throws Exception {
    GoogleMapsStub.start(java.util.Map.of("10 Downing Street, London", new double[] {51.5034, -0.1276}));
    AppDriver app = AppDriver.launch();
    app.waitFor(() -> app.screen() == 16);
    unnamed.Location2 place = new unnamed.Location2();
    place.setLabel("Place");
    place.setDetails("10 Downing Street, London");
    unnamed.LocationEditorScreen.openScreen(null, place, app.screen(), (short) -1, true);
    app.waitForScreen(5000);
    List<Component> buttons = new ArrayList<>();
    collectButtons((Component) MainWindow.getInstance().getCurrent().getController().getRootPanel(), buttons);
    // The first button: the map of the device's position, the route, the location settings.
    app.tap(buttons.get(0));
    assertEquals(Arrays.asList("Map of my location", "Route from my location", "Location settings"), popupRows(app));
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    // The address's button: show the place, geocode the address, route from the device's position.
    app.tap(buttons.get(1));
    assertEquals(Arrays.asList("Show on map", "Find coordinates", "Route from my location"), popupRows(app).subList(0, 3));
    // Read field aloud says the field's painted label, Address (read ?).
    assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("\nAddress\n"));
    app.choose(unnamed.DefinitionTable.speakFieldItem());
    app.waitFor(() -> org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
    shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
    app.waitFor(() -> "Address".equals(shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()));
    app.tap(buttons.get(1));
    app.choose(unnamed.SharedSprites.getInstance().getMarkerSprite());
    app.waitFor(() -> AppDriver.screenText().contains("\n51.5034\n"));
    // Map options 5001: each label names its field (the slider sets the zoom, the lists the
    // image format and the map type, the last box the map's markers); the first box sends a
    // single place to the map app.
    app.tapCommand(unnamed.SharedSprites.getInstance().getEndSprite());
    app.waitForScreen(5001);
    assertTrue(AppDriver.screenText(), AppDriver.screenText().startsWith("Open maps in the map app\nZoom\n12\nImage format\nMap type\nShow markers\n"));
    unnamed.LocationOptionsPanel options = app.form();
    app.tap(((unnamed.OptionGroup) options.getItems().elementAt(0)).getItems()[0]);
    app.tapCommand(unnamed.DefinitionTable.getOkCommand());
    app.waitForScreen(5000);
    // Show on map: the map's bar goes back to the place's form (Location) or to the image's details.
    app.tap(buttons.get(1));
    app.choose(unnamed.SharedSprites.getInstance().getLineSprite());
    unnamed.LocationEditorScreen map = app.form();
    app.waitFor(() -> map.getCurrentScreen() == map.getPreviewScreen());
    app.settle();
    assertTrue(bar().toString(), bar().contains("Location") && bar().indexOf("Details") == bar().lastIndexOf("Details"));
    assertSideBySide(app);
    app.tapCommand(unnamed.SharedSprites.getInstance().getStartSprite());
    app.waitFor(() -> map.getCurrentScreen() != map.getPreviewScreen() && AppDriver.screenText().contains("10 Downing Street"));
  }

  @Test
  public void theAccountsHeaderFormAndProfileNameWhatTheyDo() {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    // The IM header's menu: its row that opens the status dialog 577 says so (read Chat).
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    app.tap(GroupChatTest.find(im.getStatusBar(), unnamed.InputControlButton.class));
    assertTrue(popupRows(app).contains("Set status"));
    app.choose(unnamed.CommandIds.chatCommand());
    app.waitForScreen(577);
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1002);
    // The account form 1001 from the account list: its last page's switches say what they turn on.
    app.tapCommand(unnamed.Commands.menu());
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    openMenuRow(app, 0, 1000);
    app.focusScreenList();
    // The account's ignore list 603: its button ignores the typed address (read Add folder).
    app.tapCommand(unnamed.Commands.folders());
    app.waitForScreen(603);
    assertTrue(bar().toString(), bar().contains("Add to ignore list") && !bar().toString().contains("folder"));
    assertSideBySide(app);
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1000);
    app.focusScreenList();
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1001);
    app.tap(AccountAddTest.tab(4));
    assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("\nConnect through Orbot (Tor)\nConnect over HTTP (BOSH)\n"));
    // Its second page's switches: stream management off ([8]), the server's archive asked for at
    // login ([7], Account.finishLogin); they read The user name / host name is not valid. Between
    // them [38] turns message carbons on at login (Account.finishLogin), read Use DIGEST-MD5.
    app.tap(AccountAddTest.tab(1));
    String options = AppDriver.screenText();
    assertTrue(options, options.contains("\nDon't use stream management\n") && options.contains("\nTurn on the server's message archive\n") && !options.contains("not valid"));
    assertTrue(options, options.contains("\nMessage copies from my other devices\n") && !options.contains("DIGEST"));
    // That switch's text fits the screen's width (it ran past its right edge); [26] asks
    // the server to create the account at login (ChatSession.isRegistering), read Compression.
    Component copies = AppDriver.findIn((Component) MainWindow.getInstance().getCurrent().getController().getRootPanel(),
        c -> "Message copies from my other devices".equals(c.getText()));
    assertTrue(copies.getX() + copies.getPreferredWidth() <= app.view().getWidth() && app.paintedText(copies) > 0);
    assertTrue(options, options.contains("\nCreate the account on the server\n") && !options.contains("Compression"));
    // Its menu's row that stores a new password reads so (read Change resource).
    app.tapCommand(unnamed.FocusStates.menu());
    assertEquals(Arrays.asList("Delete account", "Change password", "View profile"), popupRows(app));
    app.choose(unnamed.Commands.viewProfile());
    // The profile 576 saves with Save (read Select; RosterAddTest reads its picture's menu on 1003).
    app.waitForScreen(576);
    assertTrue(bar().toString(), bar().contains("Save") && !bar().contains("Select"));
    // Its picture's button (on the second tab, painted) offers Take photo, which opens the camera.
    app.tap(AccountAddTest.tab(1));
    Component picture = GroupChatTest.find((Component) MainWindow.getInstance().getCurrent().getController().getRootPanel(), unnamed.InputControlButton.class);
    assertTrue("the picture's button is painted", app.painted(picture));
    app.tap(picture);
    assertEquals(Arrays.asList("Info", "Take photo"), popupRows(app));
    app.choose(unnamed.DefinitionTable.choosePictureCommand());
    assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(app.activity.get()).getNextStartedActivityForResult().intent.getAction());
  }

  /**
   * A shared text's popup hands it to another app's chooser (read Back) or keeps it in
   * the app (read Share); its post put in the outbox opens in 590, whose form OK saves (read Send
   * beside the real Send).
   */
  @Test
  public void theSharePopupAndTheOutboxPostNameWhatTheirButtonsDo() {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    app.activity.pause();
    app.activity.newIntent(ShareInTest.sharedText("meet at noon"));
    app.activity.resume();
    List<String> rows = popupRows(app);
    assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Share with another app", "Copy the text")) && !rows.contains("Back") && !rows.contains("Share"));
    app.choose(unnamed.DefinitionTable.getPostOutCommand());
    app.waitForScreen(599);
    PostSendTest.nextField(app);
    app.type("bob@localhost");
    app.tapCommand(unnamed.DefinitionTable.aQ());
    app.choose(unnamed.CommandIds.cb());
    app.waitForScreen(1002);
    app.showHub(574);
    app.openHubRow(7);
    app.waitForScreen(589);
    unnamed.StandardListItem2 outbox = app.form();
    app.waitFor(() -> outbox.getDataList().size() == 1);
    app.focusScreenList();
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(590);
    app.settle();
    assertTrue(bar().toString(), bar().indexOf("Send") == bar().lastIndexOf("Send") && bar().contains("Send") && bar().contains("Save"));
    app.tapCommand(((unnamed.PostComposer) app.form()).getOkCommand());
    app.waitForScreen(589);
  }

  /** The post form's Attach popup (More's button, Attach) names what its rows open: the camera for a photo or a video, the chooser for an audio or video file (read Attach video, Attach file twice, Attach link). */
  @Test
  public void thePostFormsAttachRowsNameWhatTheyOpen() {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    ShareInTest.postText(app, "a tune");
    app.waitForScreen(599);
    PostComposeTest.pickMoresButton(app);
    app.choose(unnamed.CommandIds.attachMenu());
    List<String> rows = popupRows(app);
    assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Attach camera photo", "Attach video", "Attach audio file", "Attach video file")));
  }

  /** Offline with the rooms box ticked, as 577 opens, is refused by a painted text that says what is refused (read The room is not available). */
  @Test
  public void offlineWithTheRoomsBoxIsRefusedSayingWhy() throws Exception {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    app.tapCommand(unnamed.DefinitionTable.status());
    AccountLoginTest.pickStatus(app, 4);
    String said = "Offline can't be shown in rooms";
    int[] painted = new int[1];
    app.answering(said, () -> app.tapCommand(unnamed.DefinitionTable.okCommand()), () -> {
      painted[0] = BookmarksTest.paintedWhole(app, said);
      app.press(android.view.KeyEvent.KEYCODE_BACK);
    });
    assertTrue("painted whole", painted[0] > 20);
  }

  /** 593's second page: the list that sizes the connection's buffers (key 69) its page and its rows read so, painted (read Start, Start page: Chats, Tools, Settings). */
  @Test
  public void theMemoryListNamesWhatItSets() {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(569);
    app.openHubRow(0);
    app.waitForScreen(593);
    app.tap(AccountAddTest.tab(1));
    Component root = (Component) MainWindow.getInstance().getCurrent().getController().getRootPanel();
    assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("\nMEMORY\n"));
    assertTrue("painted", app.paintedText(AppDriver.findIn(root, c -> "Memory use".equals(c.getText()))) > 20);
    app.focusDown(unnamed.StandardListForm.class);
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() != null);
    unnamed.ActionSource rows = (unnamed.ActionSource) AppDriver.findIn(MainWindow.getInstance().getActiveDialog().getBody(), c -> c instanceof unnamed.ActionSource);
    List<Object> texts = new ArrayList<>();
    int painted = 0;
    for (int i = 0; i < rows.getCount(); i++) {
      Object[] row = (Object[]) rows.getItemAt(i);
      Object text = row[0];
      texts.add(text);
      painted += app.paintedChange(() -> row[0] = "", () -> row[0] = text) > 20 ? 1 : 0;
    }
    assertEquals(Arrays.asList("Low", "Normal", "High"), texts);
    assertEquals("rows painted", 3, painted);
  }

  /** The saved-log viewer 1022's back to the saved logs 1021 reads Back to the list (read First). */
  @Test
  public void theSavedLogViewersBackSaysSo() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    unnamed.Account a = app.loggedInAccount();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    app.settle();
    unnamed.ChatPanel chat = app.openContactChat();
    app.focusDown(unnamed.TextInput.class);
    app.type("one");
    app.command(unnamed.CommandIds.sendCommand());
    assertEquals("one", b.body());
    // B's status change is told in the chat between its name and status (read "(not delivered)").
    b.send("<presence><show>away</show><status>back soon</status></presence>");
    assertEquals(b.jid.substring(0, b.jid.indexOf('@')) + " is Away [back soon]", app.messages(b.jid, 2).get(1));
    app.waitFor(() -> chat.getChatLog().getItemCount() == 2);
    assertTrue(AppDriver.painted(app.snapshot(new java.io.File("target/status-line.png")), chat.getChatLog(), 1));
    // Disconnecting archives the chat; the saved logs (tools hub row 3, 1021) open it in 1022.
    app.logout();
    app.showHub(574);
    app.openHubRow(3);
    app.waitForScreen(1021);
    app.focusScreenList();
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1022);
    app.settle();
    // Its key-bound button (no command of the bar's own) shows the command's label.
    assertTrue(bar().toString(), bar().contains("Back to the list") && !bar().contains("First"));
    app.tap(buttons().stream().filter(button -> "Back to the list".equals(button.getLabelText())).findFirst().get());
    app.waitForScreen(1021);
  }

  /**
   * A contact's request, asked about (Account options' last box), is titled so (read New message), painted whole.
   * That box reads so (read Use secure connection); the contact's approval of the account's request says so (read removed you).
   */
  @Test
  public void aContactsRequestIsTitledSo() throws Exception {
    AppDriver app = AppDriver.launchIm();
    unnamed.Account a = app.loggedInAccount();
    app.tapCommand(unnamed.Commands.menu());
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1035);
    openMenuRow(app, 6, 1054);
    Component box = AppDriver.findIn((Component) MainWindow.getInstance().getCurrent().getController().getRootPanel(), c -> "Ask about authorization requests".equals(c.getText()));
    assertTrue(AppDriver.screenText(), box != null && box.getWidth() >= box.getPreferredWidth() && app.paintedText(box) > 20);
    app.tap(box);
    app.ok(unnamed.DefinitionTable.okCommand());
    // Asked about from the next login.
    app.logout();
    app.login();
    app.waitFor(a::isLoggedIn);
    app.settle();
    Peer b = new Peer();
    b.send("<presence type='subscribe' to='" + a.getJid() + "'/>");
    String title = unnamed.ResourceManager.lookupString((short) 12165);
    app.waitFor(() -> AppDriver.dialogText().startsWith("Authorization request\n"));
    Component shown = AppDriver.findIn(MainWindow.getInstance().getActiveDialog(), c -> title.equals(c.getText()));
    assertTrue(shown.getWidth() >= shown.getPreferredWidth() && app.paintedText(shown) > 20);
    // Approved, the app asks b back; b approves.
    app.answer((short) 12165, android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    b.expect("type='subscribe'");
    b.send("<presence type='subscribed' to='" + a.getJid() + "'/>");
    app.waitFor(() -> AppDriver.dialogText().contains("The contact approved your request\n"));
    Component approved = AppDriver.findIn(MainWindow.getInstance().getActiveDialog(), c -> "The contact approved your request".equals(c.getText()));
    app.waitFor(() -> app.paintedText(approved) > 20);
    app.answer((short) 12166, android.view.KeyEvent.KEYCODE_DPAD_CENTER);
  }

  private static void collectButtons(Component c, List<Component> out) {
    if (c instanceof unnamed.AlertButton) {
      out.add(c);
    }
    for (int i = 0; c instanceof Panel && i < ((Panel) c).getComponentCount(); i++) {
      collectButtons(((Panel) c).getComponentAt(i), out);
    }
  }

  /**
   * Logged in, 593's Save of a changed location setting (the device's position) asked "Exit the
   * application?", and nothing exits: the
   * question says the settings are kept and the connection stays, painted whole to its last word (it was cut at
   * the right edge of its first row), and its answer leads to 569, logged in.
   */
  @Test
  public void savingAChangedLocationSettingSaysWhatFollows() throws Exception {
    AppDriver app = AppDriver.launchIm();
    unnamed.Account a = app.loggedInAccount();
    app.showHub(569);
    app.openHubRow(0);
    app.waitForScreen(593);
    app.tap(AccountAddTest.tab(2));
    app.focusDown(unnamed.ChoiceItemBase.class); // Use the device's position
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    String shown = unnamed.ResourceManager.lookupString((short) 13004);
    int[] painted = new int[1];
    app.answering(shown, () -> app.tapCommand(unnamed.FocusStates.save()), () -> {
      // Its last word (on the dialog's last row) taken away: the text is painted whole over its rows.
      painted[0] = app.paintedText(AppDriver.findIn(MainWindow.getInstance().getActiveDialog(), c -> shown.equals(c.getText())), shown.substring(0, shown.lastIndexOf(' ')));
      app.press(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    });
    assertTrue(shown, shown.startsWith("Location settings saved") && painted[0] > 20);
    app.waitForScreen(569);
    assertTrue("still logged in", a.isLoggedIn());
  }
}
