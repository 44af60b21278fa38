package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import unnamed.ComposeFormControl;
import unnamed.DefinitionTable;
import unnamed.FocusStates;
import unnamed.MainWindow;
import unnamed.Transaction;

/** A contact picked from the phone book (the editor 562's import, the contact list's Browse) fills the editor; it is exported to the contacts provider. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

  @Test
  public void contactPickedIntoTheEditorIsExportedToThePhone() {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(574);
    app.openHubRow(0);
    app.waitForScreen(567);
    app.command(FocusStates.newItem());
    app.waitForScreen(562);
    // More offers import (a pick from the phone book) and export.
    more(app, DefinitionTable.importCommand());
    pickAnn(app);
    // The display name (the second tab's, exported as the nickname) typed there
    // and not yet saved is exported as changed, not as picked.
    app.tap(AccountAddTest.tab(1));
    unnamed.Component name = AppDriver.findIn(MainWindow.getInstance(), c -> "Ann Lee".equals(c.getText()));
    AccountAddTest.reach(app, name);
    app.type(" Jr");

    more(app, DefinitionTable.exportCommand());
    app.waitFor(() -> written(app).size() > 0);
    String contact = written(app).toString();
    assertTrue(contact, contact.contains("data1=+4930123456") && contact.contains("data2=Ann, data3=Lee"));
    assertTrue(contact, contact.contains("nickname") && contact.contains("data1=Ann Lee Jr}"));
    assertFalse("no empty address", contact.contains("postal-address"));
  }

  @Test
  public void deleteOnAContactsRowRemovesItOnlyWhenTheUserSaysYes() {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(574);
    app.openHubRow(0);
    app.waitForScreen(567);
    app.tapCommand(FocusStates.browse());
    pickAnn(app);
    app.ok(((ComposeFormControl) app.form()).getOkCommand());
    app.waitForScreen(567);
    Transaction list = app.focusScreenList();
    assertEquals(1, list.getCount());
    // Fire on the row opens it in the editor 562, whose Delete asks first.
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(562);
    app.answering((short) 1073, KeyEvent.KEYCODE_BACK, () -> app.tapCommand(FocusStates.secondaryCommand()));
    assertEquals("no keeps the row", 1, list.getCount());
    app.answering((short) 1073, KeyEvent.KEYCODE_DPAD_CENTER, () -> app.tapCommand(FocusStates.secondaryCommand()));
    app.waitForScreen(567);
    assertEquals(0, list.getCount());
  }

  @Test
  public void aPictureKeptByTheAppIsPastedIntoTheEditorsPictureByItsMenu() {
    AppDriver app = AppDriver.launchToTabs();
    byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
    // What the share popup's Send keeps of a picture shared into the app (PostComposeTest).
    unnamed.MidletApp.getInstance().storeStateValue(png, "image/png", (short) 1);
    app.showHub(574);
    app.openHubRow(0);
    app.waitForScreen(567);
    app.command(FocusStates.newItem());
    app.waitForScreen(562);
    // The picture's menu rows (read Buttons, Icons) were handled under other names.
    java.util.function.Supplier<unnamed.Component> shown = () -> AppDriver.findIn(MainWindow.getInstance(), c -> c instanceof unnamed.InputControlButton && c.getWidth() > 0);
    app.tap(AccountAddTest.tab(1));
    unnamed.InputControlButton picture = (unnamed.InputControlButton) shown.get();
    app.tap(picture); // its menu opens
    assertTrue(TextsTest.popupRows(app).toString(), TextsTest.popupRows(app).contains("Paste picture"));
    app.choose(DefinitionTable.iconCommand());
    app.waitFor(() -> java.util.Arrays.equals(png, picture.getImageData()));
    // The picture's row (read Select) was handled as Remove picture under another name.
    app.tap(picture);
    assertTrue(TextsTest.popupRows(app).toString(), TextsTest.popupRows(app).contains("Remove picture"));
    app.choose(DefinitionTable.removePictureCommand());
    app.waitFor(picture::isEmpty);
  }

  /** Answers the phone book's pick (1342) with Ann Lee and waits for her number in the editor 562. */
  private static void pickAnn(AppDriver app) {
    ShadowActivity.IntentForResult pick = shadowOf(app.activity.get()).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    assertEquals(1342, pick.requestCode);
    Uri ann = Uri.withAppendedPath(Contacts.People.CONTENT_URI, "7");
    RoboCursor row = new RoboCursor();
    row.setColumnNames(Arrays.asList(Contacts.People._ID, Contacts.People.DISPLAY_NAME, Contacts.People.NUMBER));
    row.setResults(new Object[][] {{"7", "Ann Lee", "+4930123456"}});
    shadowOf(app.activity.get().getContentResolver()).setCursor(ann, row);
    shadowOf(app.activity.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(ann));
    app.waitForScreen(562);
    ComposeFormControl editor = app.form();
    app.waitFor(() -> "+4930123456".equals(((Object[]) editor.getRecord())[3]));
  }

  /** Taps More on the editor's bar, then the row of command in the menu it opens. */
  private static void more(AppDriver app, unnamed.Command command) {
    app.tapCommand(DefinitionTable.moreCommand());
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() instanceof unnamed.CommandPopup);
    app.tapRow(AppDriver.list(MainWindow.getInstance().getActiveDialog()), command);
  }

  /** The operations applied to the contacts provider so far. */
  private static List<ContentProviderOperation> written(AppDriver app) {
    return shadowOf(app.activity.get().getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
  }
}
