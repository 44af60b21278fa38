package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.Account;
import unnamed.Choice;
import unnamed.MainWindow;
import unnamed.MultiItemForm;
import unnamed.StandardListForm;
import unnamed.Transaction;

/** The contact list's grouping, chosen on 1028. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactListTest {

  /** The group headers the contact list shows, in order; null while the reader thread changes it. */
  private static List<String> groups(Transaction list) {
    List<String> out = new ArrayList<>();
    try {
      for (int i = 0; i < list.getCount(); i++) {
        if (list.getItemAt(i) instanceof Choice) {
          out.add(((Choice) list.getItemAt(i)).getText());
        }
      }
    } catch (RuntimeException busy) {
      return null;
    }
    return out;
  }

  /** The list's pixels as painted now. */
  private static int[] painted(AppDriver app, Transaction list) {
    Bitmap shot = Bitmap.createBitmap(app.view().getWidth(), app.view().getHeight(), Bitmap.Config.ARGB_8888);
    app.view().draw(new Canvas(shot));
    int[] pixels = new int[list.getWidth() * list.getHeight()];
    shot.getPixels(pixels, 0, list.getWidth(), list.getX(), list.getY(), list.getWidth(), list.getHeight());
    return pixels;
  }

  /** Opens 1028 from the account menu, chooses row of its Group contacts list by keys, OK, back to the list. */
  private static void group(AppDriver app, int row) {
    app.tapCommand(unnamed.Commands.menu());
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1035);
    app.openHubRow(13);
    app.waitForScreen(1028);
    StandardListForm grouping = (StandardListForm) ((MultiItemForm) app.form()).getItems().elementAt(3);
    for (int i = 0; i < 20 && MainWindow.getInstance().getFocused() != grouping; i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    for (int i = grouping.getSelectedIndex(); i != row; i += i < row ? 1 : -1) {
      app.key(i < row ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
    }
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals(row, grouping.getSelectedIndex());
    app.ok(unnamed.FocusStates.getOk());
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1002);
  }

  @Test
  public void theGroupingChosenOn1028RegroupsTheList() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer b = new Peer();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    // Another client of the user files b under the group Friends.
    Peer same = new Peer(a.getUserName(false));
    same.send("<iq type='set' id='g1'><query xmlns='jabber:iq:roster'><item jid='" + b.jid + "'><group>Friends</group></item></query></iq>");
    same.expect("id='g1'");
    app.waitFor(() -> "Friends".equals(a.getContacts().getContact(b.jid, false).getAlias()));
    Transaction list = app.focusScreenList();
    // The default grouping is by status: b is under Online.
    app.waitFor(() -> groups(list) != null && groups(list).contains("Online"));
    int[] byStatus = painted(app, list);
    group(app, 1);
    Transaction byGroupList = app.focusScreenList();
    app.waitFor(() -> Arrays.asList("Friends").equals(groups(byGroupList)));
    int[] byGroup = painted(app, byGroupList);
    assertFalse("the list looks different", Arrays.equals(byStatus, byGroup));
    group(app, 0);
    Transaction flat = app.focusScreenList();
    app.waitFor(() -> Arrays.asList(unnamed.ResourceManager.lookupString((short) 1368)).equals(groups(flat)));
    assertFalse("the list looks different", Arrays.equals(byGroup, painted(app, flat)));
    // Opened, the one header lists b, by name (not by group).
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> flat.getCount() == 2 && flat.getItemAt(1) instanceof unnamed.PresenceModel);
    String name = unnamed.ConnectionHandle.getDisplayName((unnamed.PresenceModel) flat.getItemAt(1), false, null);
    assertTrue(name, b.jid.startsWith(name) && AppDriver.findIn(flat.getView().createPanel(flat, flat.getItemAt(1), 1, false), c -> name.equals(c.getText())) != null);
  }

  /**
   * The contact list, its chosen row its last one, shown again by the right key from
   * 569 is painted from its first row (the one group, then its contact), as it was left; it
   * painted its last row at the top, blank below. The list is grouped as one (1028's first
   * grouping) so that its rows fit the page: the large layout's rows (67 px) of the status groups
   * (seven rows) fill more than the page, which then shows its chosen last row at the bottom.
   */
  @Test
  public void theContactListShownAgainIsPaintedFromItsFirstRow() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer b = new Peer();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    group(app, 0);
    Transaction list = app.focusScreenList();
    app.waitFor(() -> Arrays.asList(unnamed.ResourceManager.lookupString((short) 1368)).equals(groups(list)));
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> list.getCount() == 2 && list.getItemAt(1) instanceof unnamed.PresenceModel);
    while (list.getSelectedIndex() < list.getCount() - 1) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    int[] left = painted(app, list);
    app.showHub(569);
    app.tabKey(KeyEvent.KEYCODE_DPAD_RIGHT);
    app.waitForScreen(1002);
    int[] shown = painted(app, list);
    // The group's row (the contact's is taller, and its selected look shows only while the list has the focus).
    int row = list.getView().createPanel(list, list.getItemAt(0), 0, false).getPreferredHeight() * list.getWidth();
    assertTrue("the group is painted at the top", Arrays.equals(Arrays.copyOf(left, row), Arrays.copyOf(shown, row)));
    int ink = 0;
    for (int i = row; i < 2 * row; i++) {
      ink += android.graphics.Color.red(shown[i]) > 200 && android.graphics.Color.blue(shown[i]) > 200 ? 1 : 0;
    }
    assertTrue("its contact is painted below it: " + ink, ink > 20);
  }

  /**
   * A tap on a group row opens the group and a second tap closes it, as fire does (the
   * tap ran the long press, which turned selection mode on); a drag that scrolls the list and back
   * to its top changes nothing at its release.
   */
  @Test
  public void aTapOnAGroupRowOpensAndClosesItAndADragsReleaseIsNoTap() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer b = new Peer();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    Transaction list = app.focusScreenList();
    app.waitFor(() -> groups(list) != null && groups(list).contains("Online"));
    int rows = list.getCount();
    int[] before = painted(app, list);
    Object online = null;
    for (int i = 0; i < rows; i++) {
      online = list.getItemAt(i) instanceof Choice && "Online".equals(((Choice) list.getItemAt(i)).getText()) ? list.getItemAt(i) : online;
    }
    app.tapRow(list, online);
    app.waitFor(() -> list.getCount() == rows + 1);
    assertFalse("the open group is painted", Arrays.equals(before, painted(app, list)));
    app.tapRow(list, online);
    app.waitFor(() -> list.getCount() == rows);
    int[] closed = painted(app, list);
    int x = list.getX() + list.getWidth() / 2;
    app.drag(x, list.getY() + list.getHeight() - 10, x, list.getY() + 10);
    app.drag(x, list.getY() + 10, x, list.getY() + list.getHeight() - 10);
    app.settle();
    assertTrue("the list is painted as before the drags", Arrays.equals(closed, painted(app, list)));
  }

  /**
   * On the contact list MENU lists the bar's 8 commands, more than its box holds; down to the last, Views:
   * it is painted marked inside the box, and fire opens its popup (the list never scrolled: the row lay below the box).
   */
  @Test
  public void theMenuKeysListShowsTheRowTheKeysSelect() throws Exception {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    app.key(KeyEvent.KEYCODE_MENU);
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() != null);
    unnamed.ActionSource menu = (unnamed.ActionSource) AppDriver.findIn(MainWindow.getInstance().getActiveDialog(), c -> c instanceof unnamed.ActionSource);
    for (int i = 0; i < 20 && menu.getSelectedItem() != unnamed.CommandIds.viewMode(); i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    assertTrue("row " + menu.getSelectedIndex() + ", Views, painted marked", menu.getSelectedIndex() >= 7 && FirstRunTest.selectedRowPainted(app, menu.getSelectedIndex()));
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() instanceof unnamed.CommandPopup);
    assertTrue("Views' popup is painted", app.painted(MainWindow.getInstance().getActiveDialog()));
  }

  /**
   * The contact list's data, read on the network thread (RowListModel.synchronize) while the event thread
   * parks and restores it (Transaction.setFlagFor), is always its table: read unlocked, it was now and then null or
   * the one-row placeholder.
   */
  @Test
  public void theContactListsDataReadWhileItIsParkedIsItsTable() throws Exception {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    Transaction list = (Transaction) unnamed.ObjectAccess.getOrCreateEntry((short) 567).getController();
    Object table = list.getData();
    java.util.concurrent.atomic.AtomicInteger other = new java.util.concurrent.atomic.AtomicInteger();
    java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
    Thread reader = new Thread(() -> {
      while (!done.get()) {
        other.addAndGet(list.getData() == table ? 0 : 1);
      }
    });
    reader.start();
    for (int i = 0; i < 20000; i++) {
      list.requestSync(false);
      list.requestSync(true);
    }
    done.set(true);
    reader.join();
    assertEquals("reads of another table", 0, other.get());
  }
}
