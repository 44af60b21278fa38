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
import unnamed.Account;
import unnamed.Accounts;
import unnamed.MainWindow;
import unnamed.MidletApp;
import unnamed.NavigationState;
import unnamed.ObjectAccess;
import unnamed.ParamStore;
import unnamed.RosterController;
import unnamed.XmppAccountPanel;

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

  // ---- XMPP accounts on the loopback prosody (issue 9); reusable by the IM tests ----

  /** The password of every test account. */
  static final String PASSWORD = "secret";

  /**
   * Launches as on a later start: the first-run setup was done (74) and no app password is asked
   * (150), so the startup opens the IM screen 1002, whose account is set up on entering it.
   */
  static AppDriver launchIm() {
    ParamStore prefs = new ParamStore("core_params");
    prefs.put("ctsys_74", Boolean.FALSE);
    prefs.put("ctsys_150", Boolean.FALSE);
    prefs.save(true);
    AppDriver app = launch();
    app.waitFor(() -> app.screen() == 1002);
    return app;
  }

  /** The account of the IM screen. */
  static Account account() {
    return ((RosterController) ObjectAccess.getOrCreateEntry((short) 1002).getController()).getSession();
  }

  /**
   * Adds user@localhost as the account list's add does: the full account form (1001) opened over
   * the defaults, pointed at 127.0.0.1:5222 with TLS on ([31]), then its Save. slots holds
   * further index/value pairs. Returns when the form has closed.
   */
  void addAccount(String user, Object... slots) {
    XmppAccountPanel panel = (XmppAccountPanel) ObjectAccess.getOrCreateEntry((short) 1001).getController();
    Object[] values = new Object[43];
    Accounts.fillDefaults(null, values, true);
    values[0] = user + "@localhost";
    values[1] = user;
    values[2] = "localhost";
    values[3] = PASSWORD;
    values[4] = "127.0.0.1";
    values[5] = 5222;
    values[31] = Boolean.TRUE;
    for (int i = 0; i < slots.length; i += 2) {
      values[(Integer) slots[i]] = slots[i + 1];
    }
    short from = screen();
    panel.setValues(values, null);
    panel.setDisplay(from);
    ObjectAccess.swapEntries(from, (short) 1001);
    waitFor(() -> screen() == 1001);
    panel.onCommand(panel.getSaveCommand(), null);
    waitFor(() -> screen() == from);
  }

  /** Logs the account in as the chat services screen does (RosterController.restartConnection). */
  void login() {
    ((RosterController) ObjectAccess.getOrCreateEntry((short) 1002).getController()).restartConnection();
  }

  /** Stream readers left running by earlier tests in this JVM, ignored by logout. */
  private final java.util.Set<Thread> oldReaders = readers();

  private static java.util.Set<Thread> readers() {
    java.util.Set<Thread> found = new java.util.HashSet<>();
    Thread.getAllStackTraces().forEach((thread, trace) -> {
      if (java.util.Arrays.toString(trace).contains("XmppStreamReader.readStream")) {
        found.add(thread);
      }
    });
    return found;
  }

  /** Logs out as the user's disconnect does (after settle), then waits until the stream ended. */
  void logout() {
    settle();
    Account account = account();
    account.logout(false, false, null, true, false, false);
    waitFor(() -> !account.isLoggedIn());
    waitForStreamEnd();
  }

  /** Waits until this test's TCP stream readers have ended. */
  void waitForStreamEnd() {
    waitFor(() -> oldReaders.containsAll(readers()));
  }

  /**
   * A fresh account, added through the form with in-band registration on (the default [26]):
   * the first login registers it on prosody, then, registration off, it logs in over TCP with
   * STARTTLS and SASL. Returns the logged-in account.
   */
  Account loggedInAccount() {
    String user = "u" + Long.toHexString(System.nanoTime());
    addAccount(user);
    Account account = account();
    login();
    // The registration answer logs the account out (suspended) and leaves the stream to close.
    waitFor(account::isSuspended);
    logout();
    account.getAccountValues()[26] = Boolean.FALSE;
    Accounts.saveAccount(account.getAccountValues(), null);
    login();
    waitFor(account::isLoggedIn);
    settle();
    return account;
  }

  /**
   * Lets the requests and answers under way pass (1.5 s): the connection sends one packet at a
   * time from a single slot, so a test's own request waits for the login's (privacy lists,
   * presence, service discovery) and an answer is read before the next step.
   */
  void settle() {
    long quiet = System.currentTimeMillis() + 1500;
    waitFor(() -> System.currentTimeMillis() > quiet);
  }
}
