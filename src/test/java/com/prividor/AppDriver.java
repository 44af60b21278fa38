package com.prividor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import unnamed.MainWindow;
import unnamed.MidletApp;
import unnamed.NavigationState;

/**
 * Drives the app as Android does under Robolectric: the launcher's activity start, the service
 * start the application asks for, the main looper, keys and the screen's pixels.
 */
final class AppDriver {
  final ActivityController<PrividorActivity> activity;
  PrividorService service;

  private AppDriver(ActivityController<PrividorActivity> activity) {
    this.activity = activity;
  }

  /** Launches PrividorActivity, starts the service the application asked for, waits for startup. */
  static AppDriver launch() {
    AppDriver driver = new AppDriver(Robolectric.buildActivity(PrividorActivity.class).setup());
    Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertTrue("the application starts its service", service != null);
    driver.service =
        Robolectric.buildService(PrividorService.class, service).create().startCommand(0, 1).get();
    driver.waitFor(() -> MidletApp.getInstance() != null && MidletApp.getInstance().isStartupDone()
        && MainWindow.getInstance() != null && MainWindow.getInstance().getCurrent() != null);
    // The startup's last step puts the ongoing notification, after its held events are out.
    driver.waitFor(() -> shadowOf(driver.service).getLastForegroundNotification() != null);
    return driver;
  }

  /** Runs the main looper until the condition holds; fails after 30 s. */
  void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 30000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      SystemClock.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The id of the screen shown now. */
  short screen() {
    NavigationState current = MainWindow.getInstance().getCurrent();
    return current == null ? -1 : current.getTypeId();
  }

  View view() {
    return activity.get().getWindow().getDecorView().findViewById(android.R.id.content);
  }

  /** Presses and releases an Android key on the app's view. */
  void key(int keyCode) {
    // As a user waits while the app moves between screens (it drops keys meanwhile).
    waitFor(() -> MidletApp.getInstance().isRunning());
    View view = view();
    view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Draws the app's view into a bitmap and writes it as a PNG. */
  Bitmap snapshot(File png) throws Exception {
    View view = view();
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    png.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return bitmap;
  }

  // ---- Shell helpers (screens, dialogs, prefs) ----

  /** The texts shown in the dialog open over the window now, joined; "" with none open. */
  static String dialogText() {
    unnamed.AlertBase dialog = MainWindow.getInstance().getActiveDialog();
    StringBuilder out = new StringBuilder();
    if (dialog != null) {
      collectText(dialog, out);
    }
    return out.toString();
  }

  /** The texts shown on the screen in front now, joined. */
  static String screenText() {
    StringBuilder out = new StringBuilder();
    collectText((unnamed.Component) MainWindow.getInstance().getCurrent().getController().getRootPanel(), out);
    return out.toString();
  }

  private static void collectText(unnamed.Component c, StringBuilder out) {
    if (c.getText() != null) {
      out.append(c.getText()).append('\n');
    }
    if (c instanceof unnamed.Panel) {
      unnamed.Panel panel = (unnamed.Panel) c;
      for (int i = 0; i < panel.getComponentCount(); i++) {
        collectText(panel.getComponentAt(i), out);
      }
    }
  }

  /** Settings of a returning user, written to the app's settings store before launch(). */
  static void presetSettings(Object... keysAndValues) {
    unnamed.ParamStore prefs = new unnamed.ParamStore("core_params");
    for (int i = 0; i < keysAndValues.length; i += 2) {
      prefs.put("ctsys_" + keysAndValues[i], keysAndValues[i + 1]);
    }
    prefs.save(true);
  }

  /** Types lower-case letters with the keyboard's letter keys. */
  void type(String letters) {
    for (char ch : letters.toCharArray()) {
      key(KeyEvent.KEYCODE_A + (ch - 'a'));
    }
  }

  /** Presses down until a component of the given type holds the window's focus. */
  void focusDown(Class<?> type) {
    for (int i = 0; i < 20 && !type.isInstance(MainWindow.getInstance().getFocused()); i++) {
      key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    assertTrue("down reaches a " + type.getSimpleName(), type.isInstance(MainWindow.getInstance().getFocused()));
  }

  /**
   * Starts as a returning user without the app password (keys 74 and 150 off): the app opens on
   * its main tabs, at the IM tab (screen 1002).
   */
  static AppDriver launchToTabs() {
    presetSettings(74, Boolean.FALSE, 150, Boolean.FALSE);
    AppDriver app = launch();
    app.waitFor(() -> app.screen() == 1002);
    return app;
  }

  /**
   * Moves the focus onto the list of the tab shown (down), then presses left or right to the
   * neighbouring tab (the IM tab's list switches tabs at its first page for left).
   */
  void tabKey(int keyCode) {
    focusScreenList();
    key(keyCode);
  }

  /** Presses down until a list of the screen shown (not of the tab bar) holds the focus. */
  unnamed.Transaction focusScreenList() {
    for (int i = 0; i < 20 && screenList() == null; i++) {
      key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    assertTrue("down reaches the list of screen " + screen(), screenList() != null);
    return screenList();
  }

  private unnamed.Transaction screenList() {
    unnamed.Component focused = MainWindow.getInstance().getFocused();
    Object root = MainWindow.getInstance().getCurrent().getController().getRootPanel();
    for (unnamed.Component c = focused; c != null; c = c.getParent()) {
      if (c == root) {
        return focused instanceof unnamed.Transaction ? (unnamed.Transaction) focused : null;
      }
    }
    return null;
  }

  /** Goes left through the tabs until the hub (569 settings, 574 tools) is shown. */
  void showHub(int hubId) {
    for (int i = 0; i < 3 && screen() != hubId; i++) {
      tabKey(KeyEvent.KEYCODE_DPAD_LEFT);
    }
    assertTrue("the tabs reach hub " + hubId, screen() == hubId);
  }

  /** Chooses row of the hub shown (up/down on its list, then fire), as a user opens it. */
  void openHubRow(int row) {
    unnamed.Transaction hub = focusScreenList();
    while (hub.getSelectedIndex() > row) {
      key(KeyEvent.KEYCODE_DPAD_UP);
    }
    while (hub.getSelectedIndex() < row) {
      key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    key(KeyEvent.KEYCODE_DPAD_CENTER);
  }

  /** Taps the middle of a component of the window (press and release on the app's view). */
  void tap(unnamed.Component c) {
    // The screen is drawn first, as the user sees it before tapping (drawing lays it out).
    View view = view();
    view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    int x = c.getX() + c.getWidth() / 2;
    int y = c.getY() + c.getHeight() / 2;
    long now = SystemClock.uptimeMillis();
    view().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    view().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Taps the button of a command on the open dialog, else on the window's soft-key bar. */
  void tapCommand(unnamed.Command command) {
    View view = view();
    view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    unnamed.AlertBase dialog = MainWindow.getInstance().getActiveDialog();
    unnamed.Component button = find(dialog != null ? dialog : MainWindow.getInstance().getMenuForm(), command);
    assertTrue("the bar shows " + command.getLabel(), button != null);
    tap(button);
  }

  private static unnamed.Component find(unnamed.Component c, unnamed.Command command) {
    if (c instanceof unnamed.Event && ((unnamed.Event) c).getCommand() == command) {
      return c;
    }
    if (c instanceof unnamed.Panel) {
      unnamed.Panel panel = (unnamed.Panel) c;
      for (int i = 0; i < panel.getComponentCount(); i++) {
        unnamed.Component found = find(panel.getComponentAt(i), command);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
