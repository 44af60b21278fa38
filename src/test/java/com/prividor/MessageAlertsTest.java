package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.Account;
import unnamed.MainWindow;
import unnamed.OptionGroup;
import unnamed.SettingsScreen;

/**
 * A contact's new message, with its chat closed, alerts as the account's one-to-one
 * alert settings (1039, Messages) say: in front a popup and a vibration, in the background a
 * platform notification; so does its new status in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageAlertsTest {

  private static Object field(Object page, String name) {
    try {
      java.lang.reflect.Field f = SettingsScreen.class.getDeclaredField(name);
      f.setAccessible(true);
      return f.get(page);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** Moves the focus by keys (down, else up) onto c; the page scrolls with it. */
  private static void focus(AppDriver app, Object c) {
    for (int k = 0; k < 60 && MainWindow.getInstance().getFocused() != c; k++) {
      app.key(k < 20 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
    }
  }

  /**
   * Sets the account's alerts on 1039 by keys and saves, back on 1002: on tab 1 (Messages) a
   * contact's new message (Vibrate, Flash the light, Alert inside the app, Show a notification,
   * Show a popup); on tab 0 its status, alerted on every change (the same first four).
   */
  private static void alerts(AppDriver app, int tab, boolean... wanted) {
    SettingsScreen page = toAlerts(app);
    app.tap(((unnamed.Theme) page.getPanel().getContent()).getTabButton(tab));
    String name = tab == 0 ? "first" : "second";
    // The chat reads the first group (AbstractChatPanel.updateChatState, updateAccountUi): a
    // roster contact without a stored card is not isAvailable (PresenceModel), online or not.
    assertEquals(0, ((unnamed.StandardListForm) field(page, name + "ModeSelector")).getSelectedIndex());
    if (tab == 0) {
      unnamed.StandardListForm alert = (unnamed.StandardListForm) field(page, "firstModeZeroHolder");
      focus(app, alert);
      app.key(KeyEvent.KEYCODE_DPAD_CENTER); // its rows open: Never, On every change, ...
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
      app.key(KeyEvent.KEYCODE_DPAD_CENTER);
      assertEquals(1, alert.getSelectedIndex());
    }
    OptionGroup options = (OptionGroup) field(page, name + "ModeZeroOptions");
    for (int i = 0; i < wanted.length; i++) {
      unnamed.ChoiceItemBase box = options.getItems()[i];
      focus(app, box);
      if (box.isChecked() != wanted[i]) {
        app.key(KeyEvent.KEYCODE_DPAD_CENTER);
      }
      assertEquals(wanted[i], box.isChecked());
    }
    app.ok(unnamed.FocusStates.getOkCommand());
    app.waitForScreen(1035);
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1002);
  }

  /** The IM bar's Menu, its first row (1035), the alerts row: 1039. */
  private static SettingsScreen toAlerts(AppDriver app) {
    app.tapCommand(unnamed.Commands.menu());
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1035);
    app.openHubRow(4);
    app.waitForScreen(1039);
    return app.form();
  }

  /**
   * The popup of 1039's "When the contact is" marks the row the keys select, as the
   * Alert list's popup does: down moves the mark from the first row to the second, and fire picks it.
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void theContactStatesPopupMarksTheRowTheKeysSelect() throws Exception {
    AppDriver app = AppDriver.launchIm();
    unnamed.StandardListForm states = (unnamed.StandardListForm) field(toAlerts(app), "firstModeSelector");
    focus(app, states);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    unnamed.ActionSource list = (unnamed.ActionSource) AppDriver.findIn(MainWindow.getInstance().getActiveDialog(), c -> c instanceof unnamed.ActionSource);
    android.graphics.Bitmap[] opened = rows(app, list);
    app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    android.graphics.Bitmap[] moved = rows(app, list);
    assertTrue("the first row is painted unmarked, the second marked", !opened[0].sameAs(moved[0]) && !opened[1].sameAs(moved[1]));
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals("fire picks the marked row", 1, states.getSelectedIndex());
  }

  /** The popup list's two rows as painted. */
  private static android.graphics.Bitmap[] rows(AppDriver app, unnamed.ActionSource list) throws Exception {
    android.graphics.Bitmap shot = app.snapshot(new java.io.File("target/contact-states-popup.png"));
    android.graphics.Bitmap[] rows = new android.graphics.Bitmap[2];
    int x = list.getX() + 4, y = list.getY();
    for (int i = 0; i < 2; i++) {
      int top = y;
      while (list.hitTest(x, y) == i) {
        y++;
      }
      rows[i] = android.graphics.Bitmap.createBitmap(shot, list.getX(), top, list.getWidth(), y - top);
    }
    return rows;
  }

  /** Logs in with b as a contact shown online. */
  private static Account withContact(AppDriver app, Peer b) throws Exception {
    Account a = app.loggedInAccount();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    app.settle();
    return a;
  }

  private static Vibrator vibrator() {
    return (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
  }

  /** The notifications posted besides the ongoing one (100). */
  private static java.util.List<Notification> posted() {
    NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    java.util.List<Notification> out = new java.util.ArrayList<>(shadowOf(manager).getAllNotifications());
    out.removeIf(n -> (n.flags & Notification.FLAG_NO_CLEAR) != 0);
    return out;
  }

  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void inFrontAMessagePopsUpAndVibrates() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    Account a = withContact(app, b);
    alerts(app, 1, true, false, false, true, true);
    b.say(a.getJid(), "hi there");
    String from = "New message " + b.jid.substring(0, b.jid.indexOf('@'));
    app.waitFor(() -> AppDriver.dialogText().contains("hi there"));
    assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(from));
    // The text is painted on the popup, above its OK row (it lay under it, cut off).
    unnamed.Component text = AppDriver.findIn(MainWindow.getInstance().getActiveDialog(), c -> "hi there".equals(c.getText()));
    assertTrue("the message's text is painted", app.paintedText(text) > 20);
    assertEquals(1000, shadowOf(vibrator()).getMilliseconds());
    assertTrue("no notification in front", posted().isEmpty());
  }

  @Test
  public void inFrontWithItsAlertsOffAMessageOnlyArrives() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    Account a = withContact(app, b);
    alerts(app, 1, false, false, false, true, false);
    b.say(a.getJid(), "quiet");
    assertEquals("quiet", app.messages(b.jid, 1).get(0));
    app.settle();
    assertEquals("", AppDriver.dialogText());
    assertEquals(0, shadowOf(vibrator()).getMilliseconds());
  }

  @Test
  public void inTheBackgroundAMessageIsNotifiedAndItsTapBringsTheAppBack() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    Account a = withContact(app, b);
    app.activity.pause().stop(); // Home
    b.say(a.getJid(), "hello");
    app.waitFor(() -> !posted().isEmpty());
    Notification message = posted().get(0);
    String name = b.jid.substring(0, b.jid.indexOf('@'));
    assertEquals(name, String.valueOf(shadowOf(message).getContentTitle()));
    assertEquals("hello", String.valueOf(shadowOf(message).getContentText()));
    app.activity.newIntent(shadowOf(message.contentIntent).getSavedIntent()).restart().resume();
    app.waitFor(() -> !unnamed.MidletApp.getInstance().isOffline());
    assertEquals(1002, app.screen());
  }

  @Test
  public void inTheBackgroundWithItsAlertsOffNothingIsPosted() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    Account a = withContact(app, b);
    alerts(app, 1, false, false, false, false, false);
    app.activity.pause().stop();
    b.say(a.getJid(), "later");
    assertEquals("later", app.messages(b.jid, 1).get(0));
    app.settle();
    assertTrue(posted().toString(), posted().isEmpty());
    assertEquals(0, shadowOf(vibrator()).getMilliseconds());
  }

  /** A contact's new status while in the background, its alert on, is notified (updateAccountUi). */
  @Test
  public void inTheBackgroundAStatusChangeIsNotified() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    withContact(app, b);
    alerts(app, 0, false, false, false, true);
    app.activity.pause().stop();
    b.send("<presence><show>away</show></presence>");
    app.waitFor(() -> !posted().isEmpty());
    Notification status = posted().get(0);
    assertEquals(b.jid.substring(0, b.jid.indexOf('@')), String.valueOf(shadowOf(status).getContentTitle()));
    assertEquals("Away", String.valueOf(shadowOf(status).getContentText()));
  }

  /** A message alerted inside the app (1039's third box) leaves Status on the IM bar. */
  @Test
  public void anAlertInsideTheAppLeavesStatusOnTheImBar() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    Account a = withContact(app, b);
    alerts(app, 1, false, false, true, true, true);
    b.say(a.getJid(), "inside");
    app.waitFor(() -> AppDriver.dialogText().contains("inside"));
    app.key(KeyEvent.KEYCODE_BACK);
    app.tapCommand(unnamed.Commands.menu()); // the account menu and back rebuild the IM bar
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1035);
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1002);
    app.settle();
    unnamed.Component status = AppDriver.findIn(MainWindow.getInstance().getMenuForm(), c -> "Status".equals(c.getText()));
    assertTrue("the IM bar shows Status", status != null && app.painted(status));
  }
}
