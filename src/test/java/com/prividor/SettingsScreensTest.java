package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppContext;
import unnamed.ChatBubbleConfig;
import unnamed.CommandIds;
import unnamed.DefinitionTable;
import unnamed.FeatureActionsList;
import unnamed.FocusStates;
import unnamed.MainWindow;
import unnamed.MapConfig;
import unnamed.MenuPanel;
import unnamed.MidletApp;
import unnamed.MultiItemForm;
import unnamed.ObjectAccess;
import unnamed.OptionGroup;
import unnamed.SharedSprites;
import unnamed.StandardListForm;
import unnamed.TextAreaControl;
import unnamed.ThemeConfig;

/** The screens of the settings hub 569: open from the hub's row, change, OK, restart, see it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreensTest {

  /** Opens the hub, chooses the row of page and returns the form of screen id shown for it. */
  private static MultiItemForm open(AppDriver app, Short page, int id) {
    ObjectAccess.swapEntriesKeepState((short) 569);
    app.waitForScreen(569);
    app.openFromHub(page);
    app.waitForScreen(id);
    return app.form();
  }

  private static Object pref(int key) {
    return MidletApp.getInstance().getPreferences().values.get(MidletApp.getInstance().resourceKeys[key]);
  }

  @Test
  public void generalSettingsHourFormatIsSavedAppliedAndShownAfterRestart() throws Exception {
    AppDriver app = AppDriver.launch().started();
    MultiItemForm form = open(app, MenuPanel.PAGE_12010, 593);
    StandardListForm hours = (StandardListForm) form.getItems().elementAt(2);
    assertEquals("English starts with the 12-hour clock", 1, hours.getSelectedIndex());
    assertTrue("nothing changed yet", !form.hasChanges());
    hours.setSelected(Integer.valueOf(0));
    assertTrue("the change is seen (Back would ask)", form.hasChanges());
    app.ok(FocusStates.save());
    assertEquals(Integer.valueOf(0), pref(117));
    assertEquals("times are now written with 24 hours", 0, AppContext.timeFormat);

    app = app.restart().started();
    assertEquals(0, AppContext.timeFormat);
    hours = (StandardListForm) open(app, MenuPanel.PAGE_12010, 593).getItems().elementAt(2);
    assertEquals(0, hours.getSelectedIndex());
  }

  @Test
  public void storageSettingsOverlayFlagIsSavedAndKept() throws Exception {
    AppDriver app = AppDriver.launch().started();
    OptionGroup flags = (OptionGroup) open(app, MenuPanel.PAGE_12011, 13).getItems().elementAt(4);
    assertTrue(!flags.getItems()[0].isChecked());
    flags.getItems()[0].fireActionEvent();
    app.ok(DefinitionTable.getSaveCommand());
    assertEquals(Boolean.TRUE, pref(86));
    assertTrue("the overlay is on at once", ThemeConfig.isOverlayEnabled());

    app = app.restart().started();
    flags = (OptionGroup) open(app, MenuPanel.PAGE_12011, 13).getItems().elementAt(4);
    assertTrue(flags.getItems()[0].isChecked());
  }

  @Test
  public void storageLocationTakesTheFolderPickedOnScreen8() throws Exception {
    // The phone's pictures folder (the default location) holds a folder pics.
    new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Pictures/pics").mkdirs();
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(569);
    app.openHubRow(1); // storage settings 13
    app.waitForScreen(13);
    MultiItemForm form = app.form();
    app.tap(((unnamed.Theme) form.getPanel().getContent()).getTabButton(1));
    unnamed.Component location = AppDriver.findIn(form.getPanel().getSection(1), c -> c instanceof unnamed.AlertButton);
    app.tap(location);
    app.waitForScreen(8);
    unnamed.FileBrowserForm picker = app.form();
    unnamed.Transaction rows = app.focusScreenList();
    for (int i = 0; i < 5 && !java.util.Arrays.asList((Object[]) rows.getSelectedItem()).contains("pics/"); i++) {
      app.key(android.view.KeyEvent.KEYCODE_DPAD_DOWN);
    }
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> picker.getLocation().getCurrentPath().endsWith("/Pictures/pics/"));
    // OK asks to use the folder (read: Save the file in this folder?).
    app.answering("Use this folder?", android.view.KeyEvent.KEYCODE_DPAD_CENTER, () -> app.tapCommand(FocusStates.getOkCommand()));
    app.waitForScreen(13);
    String picked = ((unnamed.AlertButton) location).getStoredValue();
    assertTrue(picked, picked.endsWith("/Pictures/pics/"));
  }

  /**
   * Without a pictures or camera folder the pictures location is the storage root itself: picker 8
   * opens there, and fire on a folder of the root opens that folder (the root was
   * joined to it without a separator).
   */
  @Test
  public void thePickerOpensAFolderOfTheStorageRoot() throws Exception {
    java.io.File root = android.os.Environment.getExternalStorageDirectory();
    new java.io.File(root, "Documents").mkdirs();
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(569);
    app.openHubRow(1); // storage settings 13
    app.waitForScreen(13);
    MultiItemForm form = app.form();
    app.tap(((unnamed.Theme) form.getPanel().getContent()).getTabButton(1));
    app.tap(AppDriver.findIn(form.getPanel().getSection(1), c -> c instanceof unnamed.AlertButton));
    app.waitForScreen(8);
    unnamed.FileBrowserForm picker = app.form();
    assertEquals(root.getAbsolutePath() + "/", picker.getLocation().getCurrentPath());
    unnamed.Transaction rows = app.focusScreenList();
    app.waitFor(() -> java.util.stream.IntStream.range(0, rows.getCount()).mapToObj(rows::getItemAt)
        .anyMatch(item -> item != null && java.util.Arrays.asList((Object[]) item).contains("Documents/")));
    for (int i = 0; i < 20 && !java.util.Arrays.asList((Object[]) rows.getSelectedItem()).contains("Documents/"); i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> picker.getLocation().getCurrentPath().equals(root.getAbsolutePath() + "/Documents/"));
  }

  @Test
  public void dropboxSettingsKeepTheLoginAndPaintIt() throws Exception {
    AppDriver app = AppDriver.launch().started();
    TextAreaControl login = (TextAreaControl) open(app, MenuPanel.PAGE_13606, 609).getItems().elementAt(0);
    login.setText("walter@example.org");
    app.tap(login);
    assertTrue("the field is laid out to paint the login", login.getHeight() > 0 && login.getWidth() > 0);
    app.ok(FeatureActionsList.getOkCommand());
    assertEquals("walter@example.org", pref(97));

    app = app.restart().started();
    login = (TextAreaControl) open(app, MenuPanel.PAGE_13606, 609).getItems().elementAt(0);
    assertEquals("walter@example.org", login.getRawText());
  }

  @Test
  public void chatBubbleOptionsAreChosenByKeysAndKeptInMessutils() throws Exception {
    AppDriver app = AppDriver.launch().started();
    MultiItemForm form = open(app, MenuPanel.PAGE_12013, 601);
    // Level 0 sets every list to its first row; the first list then takes row 1 by keys.
    app.tapCommand(CommandIds.getLevelZeroCommand());
    app.focusDown(StandardListForm.class);
    StandardListForm own = (StandardListForm) MainWindow.getInstance().getFocused();
    assertTrue("the list is laid out on the screen", own == form.getItems().elementAt(0) && own.getHeight() > 0);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.ok(DefinitionTable.getDoneCommand());
    assertEquals(Integer.valueOf(1), ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[9], null));
    assertEquals(Integer.valueOf(0), ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[10], null));

    app = app.restart().started();
    form = open(app, MenuPanel.PAGE_12013, 601);
    assertEquals(1, ((StandardListForm) form.getItems().elementAt(0)).getSelectedIndex());
    assertEquals(0, ((StandardListForm) form.getItems().elementAt(1)).getSelectedIndex());
  }

  /**
   * Hide borders, tapped on the display options 11 (the hub's third row) and saved, is
   * stored (138); after the restart, logged in and in the detailed view, the IM header seen from
   * another tab offers its button to the contacts menu 1037 (LobbyPanel.setSecondaryShown).
   */
  @Test
  public void hideBordersIsKeptAndTheHeaderThenOffersTheContactsMenu() throws Exception {
    AppDriver first = AppDriver.launchToTabs();
    first.showHub(569);
    first.openHubRow(2);
    first.waitForScreen(11);
    unnamed.Component hide = AppDriver.findIn((unnamed.Component) first.form(), c -> "Hide borders".equals(c.getText()));
    first.tap(hide);
    assertTrue("the box is painted ticked", ((unnamed.ChoiceItemBase) hide).isChecked());
    first.answering((short) 1462, KeyEvent.KEYCODE_BACK, () -> first.tapCommand(DefinitionTable.saveCommand()));
    assertEquals(Boolean.TRUE, pref(138));

    AppDriver app = first.restart();
    unnamed.RosterController im = (unnamed.RosterController) ObjectAccess.getOrCreateEntry((short) 1002).getController();
    app.loggedInAccount();
    GroupChatMenuTest.headerMenu(app, im, CommandIds.zeroModeCommand());
    GroupChatMenuTest.headerMenu(app, im, CommandIds.twoModeCommand());
    app.tabKey(KeyEvent.KEYCODE_DPAD_LEFT);
    unnamed.Component button = GroupChatTest.find(im.getStatusBar(), unnamed.AlertButton.class);
    assertTrue("the header shows its button", button != null && app.painted(button));
    app.tap(button);
    app.waitForScreen(1037);
  }

  /** The map options 5001 open from the map (hub row 5008) by the map's own options command. */
  private static OptionGroup mapOptionsToggle(AppDriver app) {
    open(app, MenuPanel.PAGE_5008, 5000);
    app.command(SharedSprites.getInstance().getEndSprite());
    app.waitForScreen(5001);
    return (OptionGroup) ((MultiItemForm) app.form()).getItems().elementAt(0);
  }

  @Test
  public void mapOptionsAreKeptInMapparams() throws Exception {
    AppDriver app = AppDriver.launch().started();
    OptionGroup toggle = mapOptionsToggle(app);
    boolean was = toggle.getItems()[0].isChecked();
    app.focusDown(unnamed.ChoiceItemBase.class);
    assertTrue("down reaches the first box", MainWindow.getInstance().getFocused() == toggle.getItems()[0]);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.ok(DefinitionTable.getOkCommand());
    assertEquals(!was, MapConfig.getMapParams().getBoolean(MapConfig.mapNames[6], null).booleanValue());

    app = app.restart().started();
    assertEquals(!was, mapOptionsToggle(app).getItems()[0].isChecked());
  }
}
