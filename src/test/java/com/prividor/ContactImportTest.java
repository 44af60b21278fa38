package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Contacts;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import unnamed.ComposeFormControl;
import unnamed.DefinitionTable;
import unnamed.FocusStates;
import unnamed.MainWindow;
import unnamed.Transaction;

/** Contacts taken from the phone book into the editor 562 are saved and listed with their names and numbers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactImportTest {

  /** Answers the phone book's pick (1342) with the contact; the editor 562 shows (paints) its number. */
  private static void pick(AppDriver app, String id, String name, String number) {
    ShadowActivity.IntentForResult pick = shadowOf(app.activity.get()).getNextStartedActivityForResult();
    assertEquals(1342, pick.requestCode);
    Uri contact = Uri.withAppendedPath(Contacts.People.CONTENT_URI, id);
    RoboCursor row = new RoboCursor();
    row.setColumnNames(Arrays.asList(Contacts.People._ID, Contacts.People.DISPLAY_NAME, Contacts.People.NUMBER));
    row.setResults(new Object[][] {{id, name, number}});
    shadowOf(app.activity.get().getContentResolver()).setCursor(contact, row);
    shadowOf(app.activity.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
    app.waitForScreen(562);
    app.waitFor(() -> AppDriver.screenText().contains(number));
    unnamed.Component field = AppDriver.findIn((unnamed.Component) MainWindow.getInstance().getCurrent().getController().getRootPanel(),
        c -> number.equals(c.getText()));
    assertTrue("the number is painted", app.paintedText(field) > 20);
  }

  /** The list's row of the contact's number. */
  private static Object[] rowOf(Transaction list, String number) {
    for (int i = 0; i < list.getCount(); i++) {
      if (number.equals(((Object[]) list.getItemAt(i))[3])) {
        return (Object[]) list.getItemAt(i);
      }
    }
    throw new AssertionError("no row of " + number);
  }

  @Test
  public void anImportedAndAPickedContactAreSavedAndListedByName() throws Exception {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(574);
    app.openHubRow(0);
    app.waitForScreen(567);
    // New, then the editor's More: Import (a pick from the phone book), then OK.
    app.command(FocusStates.newItem());
    app.waitForScreen(562);
    app.tapCommand(DefinitionTable.moreCommand());
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() instanceof unnamed.CommandPopup);
    app.tapRow(AppDriver.list(MainWindow.getInstance().getActiveDialog()), DefinitionTable.importCommand());
    pick(app, "7", "Ann Lee", "+4930123456");
    app.ok(((ComposeFormControl) app.form()).getOkCommand());
    app.waitForScreen(567);
    // The list's Phone book: the picked contact opens in the editor, then OK.
    app.tapCommand(FocusStates.browse());
    pick(app, "8", "Bob Dylan", "+4930999");
    app.ok(((ComposeFormControl) app.form()).getOkCommand());
    app.waitForScreen(567);
    Transaction list = app.focusScreenList();
    app.waitFor(() -> list.getCount() == 2);
    // Each row holds the name and the number, and the list shows it by its name.
    unnamed.CellBase rows = (unnamed.CellBase) list.getView();
    assertEquals("Ann Lee", rows.formatLabel(rowOf(list, "+4930123456")));
    assertEquals("Bob Dylan", rows.formatLabel(rowOf(list, "+4930999")));
    assertEquals(Arrays.asList("Lee", "Ann"), Arrays.asList(rowOf(list, "+4930123456")[5], rowOf(list, "+4930123456")[6]));
    assertTrue("the rows are painted", app.painted(list));
  }

  /**
   * The picked contact's number is painted under its label (Phone number, field 3, which
   * the export writes as the phone number); the name, on the editor's second tab, is changed there
   * before saving, and the list shows the changed name.
   */
  @Test
  public void aPickedContactsNameIsChangedBeforeSaving() throws Exception {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(574);
    app.openHubRow(0);
    app.waitForScreen(567);
    app.tapCommand(FocusStates.browse());
    pick(app, "9", "Cy Twombly", "+4930555");
    String label = unnamed.ResourceManager.lookupString((short) 12048);
    assertTrue(AppDriver.screenText(), AppDriver.screenText().contains(label + "\n+4930555"));
    unnamed.Component root = (unnamed.Component) MainWindow.getInstance().getCurrent().getController().getRootPanel();
    assertTrue("the label is painted", app.paintedText(AppDriver.findIn(root, c -> label.equals(c.getText()))) > 20);
    // The second tab (General) holds the names: the display name, tapped, takes the keys typed.
    app.tap(AccountAddTest.tab(1));
    unnamed.Component name = AppDriver.findIn(root, c -> "Cy Twombly".equals(c.getText()));
    assertTrue("the name is painted", app.paintedText(name) > 20);
    for (int i = 0; i < 3 && MainWindow.getInstance().getFocused() != name; i++) {
      app.tap(name);
    }
    app.type(" Jr");
    assertEquals("Cy Twombly Jr", name.getText());
    app.ok(((ComposeFormControl) app.form()).getOkCommand());
    app.waitForScreen(567);
    Transaction list = app.focusScreenList();
    app.waitFor(() -> list.getCount() == 1);
    assertEquals("Cy Twombly Jr", ((unnamed.CellBase) list.getView()).formatLabel(rowOf(list, "+4930555")));
  }
}
