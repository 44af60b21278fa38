package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.FocusStates;
import unnamed.MenuListItem;
import unnamed.MultiItemForm;
import unnamed.ObjectAccess;
import unnamed.OptionGroup;

/** The IM settings screens, opened from the rows of the account menu 1035. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsScreensTest {

  /** Opens the account menu and chooses its row; returns the form of screen id shown for it. */
  private static MultiItemForm open(AppDriver app, int row, int id) {
    ObjectAccess.swapEntriesKeepState((short) 1035);
    app.waitForScreen(1035);
    MenuListItem menu = app.form();
    menu.setSelectedIndex(row);
    menu.onState(null); // the row is chosen
    app.waitForScreen(id);
    return app.form();
  }

  @Test
  public void everyAccountSettingsRowOpensItsScreen() {
    AppDriver app = AppDriver.launch().started();
    int[][] rows = {{2, 1059}, {3, 1045}, {4, 1039}, {5, 1049}, {6, 1054}, {7, 1053}, {8, 1056},
        {9, 1055}, {10, 1057}, {11, 1027}, {12, 1063}, {13, 1028}, {14, 1038}};
    for (int[] row : rows) {
      assertTrue(open(app, row[0], row[1]).getItems().size() > 0);
    }
  }

  @Test
  public void messageOptionsAreSavedAndShownAfterRestart() throws Exception {
    AppDriver app = AppDriver.launch().started();
    OptionGroup flags = (OptionGroup) open(app, 9, 1055).getItems().elementAt(0);
    assertTrue(!flags.getItems()[0].isChecked());
    flags.getItems()[0].fireActionEvent();
    app.ok(FocusStates.okCommand());

    app = app.restart().started();
    flags = (OptionGroup) open(app, 9, 1055).getItems().elementAt(0);
    assertTrue("the account setting was kept", flags.getItems()[0].isChecked());
  }
}
