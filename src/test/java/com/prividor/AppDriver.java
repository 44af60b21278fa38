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
  private org.robolectric.android.controller.ServiceController<PrividorService> serviceController;

  private AppDriver(ActivityController<PrividorActivity> activity) {
    this.activity = activity;
  }

  /** Launches PrividorActivity, starts the service the application asked for, waits for startup. */
  static AppDriver launch() {
    unanswered = null;
    // A new process shows no form yet (an earlier test's window, restored by a dialog it closed, took the keys).
    unnamed.PanelConfig.current = null;
    // Nor a dialog: one an earlier test left open (a failed step's popup, a late notice) stayed
    // over the new window, its timer gone with that test's looper, and took the keys and taps.
    for (Object dialog : unnamed.Config.getInstance().getLayers()) {
      ((unnamed.AlertBase) dialog).dispose();
    }
    watchUnansweredDialogs();
    AppDriver driver = new AppDriver(Robolectric.buildActivity(PrividorActivity.class).setup());
    Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertTrue("the application starts its service", service != null);
    driver.serviceController =
        Robolectric.buildService(PrividorService.class, service).create().startCommand(0, 1);
    driver.service = driver.serviceController.get();
    driver.waitFor(() -> MidletApp.getInstance() != null && MidletApp.getInstance().isStartupDone()
        && MainWindow.getInstance() != null && MainWindow.getInstance().getCurrent() != null);
    // The startup's last step puts the ongoing notification, after its held events are out.
    driver.waitFor(() -> shadowOf(driver.service).getLastForegroundNotification() != null);
    return driver;
  }

  private static Thread watcher;
  private static String unanswered;

  /**
   * A question or message asked on the event thread holds it until answered (AlertBase), so a
   * test that leaves one unanswered for 30 s has it closed and fails at its next wait (see
   * answering) instead of hanging.
   */
  private static synchronized void watchUnansweredDialogs() {
    Thread main = Thread.currentThread();
    if (watcher != null && watcher.isAlive()) {
      return;
    }
    watcher = new Thread(() -> {
      for (long since = 0; main.isAlive(); ) {
        long now = System.currentTimeMillis();
        since = !java.util.Arrays.toString(main.getStackTrace()).contains("Config.runNextEvent") ? 0 : since == 0 ? now : since;
        if (since != 0 && now - since > 30000) {
          since = 0;
          android.os.Handler.createAsync(Looper.getMainLooper()).post(() -> {
            unanswered = dialogText();
            MainWindow.getInstance().getActiveDialog().dispose();
          });
        }
        try {
          Thread.sleep(500);
        } catch (InterruptedException e) {
          return;
        }
      }
    });
    watcher.setDaemon(true);
    watcher.start();
  }

  /** Gives the device a position fix through the location service's shadow. */
  static void fix(double lat, double lon) {
    android.location.LocationManager manager = (android.location.LocationManager)
        RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
    android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
    fix.setLatitude(lat);
    fix.setLongitude(lon);
    shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
    shadowOf(manager).simulateLocation(fix);
  }

  /** Runs the main looper until the condition holds; fails after 30 s. */
  void waitFor(BooleanSupplier condition) {
    assertTrue("left unanswered on the event thread: " + unanswered, unanswered == null);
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
    press(keyCode);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The key pressed and let go on the app's view, nothing run after it (also from the main looper, as a dialog's answer). */
  void press(int keyCode) {
    view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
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

  /**
   * Whether message i of a chat log is painted on the screen: it lies inside the log and its
   * text's pixels stand out from its background.
   */
  static boolean painted(Bitmap screen, unnamed.ChatTextItem log, int i) {
    unnamed.MessageView m = log.getItem(i);
    // Readable: inside its edges, some grey pixels (text, not its coloured icons) stand well
    // apart in brightness from the rest.
    int[] count = new int[256];
    int back = 0, ink = 0;
    for (int pass = 0; pass < 2; pass++) {
      for (int y = m.getY() + 3; y < m.getY() + m.getHeight() - 3; y++) {
        for (int x = m.getX() + 3; x < m.getX() + m.getWidth() - 3; x++) {
          int p = screen.getPixel(x, y), r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
          if (pass == 0 && ++count[g] > count[back]) back = g;
          ink += pass == 1 && Math.abs(r - g) < 24 && Math.abs(b - g) < 24 && Math.abs(g - back) > 96 ? 1 : 0;
        }
      }
    }
    return m.getY() >= log.getY() && m.getY() + m.getHeight() <= log.getY() + log.getHeight() && ink > 20;
  }

  /** How many pixels of the screen change when c's text is taken away (its text painted); the text is put back. */
  int paintedText(unnamed.Component c) {
    return paintedText(c, "");
  }

  /** As above, c's text replaced by less (its text's other part painted). */
  int paintedText(unnamed.Component c, String less) {
    String text = c.getText();
    return paintedChange(() -> c.setText(less), () -> c.setText(text));
  }

  /** How many pixels of the screen change when change runs (back undoes it). */
  int paintedChange(Runnable change, Runnable back) {
    Bitmap[] shots = new Bitmap[2];
    for (int i = 0; i < 2; i++) {
      if (i == 1) {
        change.run();
      }
      shots[i] = Bitmap.createBitmap(view().getWidth(), view().getHeight(), Bitmap.Config.ARGB_8888);
      view().draw(new Canvas(shots[i]));
    }
    back.run();
    int changed = 0;
    for (int y = 0; y < shots[0].getHeight(); y++) {
      for (int x = 0; x < shots[0].getWidth(); x++) {
        changed += Math.abs((shots[0].getPixel(x, y) & 0xff) - (shots[1].getPixel(x, y) & 0xff)) > 64 ? 1 : 0;
      }
    }
    return changed;
  }

  /** The first component in c (c itself included) that matches. */
  static unnamed.Component findIn(unnamed.Component c, java.util.function.Predicate<unnamed.Component> match) {
    for (int i = 0; !match.test(c) && c instanceof unnamed.Panel && i < ((unnamed.Panel) c).getComponentCount(); i++) {
      unnamed.Component found = findIn(((unnamed.Panel) c).getComponentAt(i), match);
      if (found != null) {
        return found;
      }
    }
    return match.test(c) ? c : null;
  }

  /** Whether a light pixel (a label painted on the dark theme) lies inside c on the shot. */
  static boolean lightInside(Bitmap shot, unnamed.Component c) {
    for (int x = c.getX(); x < c.getX() + c.getWidth(); x++) {
      for (int y = c.getY(); y < c.getY() + c.getHeight(); y++) {
        int p = shot.getPixel(x, y);
        if (android.graphics.Color.red(p) > 200 && android.graphics.Color.green(p) > 200 && android.graphics.Color.blue(p) > 200) {
          return true;
        }
      }
    }
    return false;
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

  /**
   * What a fresh install's first run stores (its ThemeConfig.applyDefaultTheme, read off such a
   * run): the large layout (41, 73) and its looks, with the setup done (74); and the large
   * layout's notice, which the start after it shows once (140), seen. Each start of a returning
   * user (launchIm, launchToTabs, a preset of 74) begins from it.
   */
  private static final Object[] FIRST_RUN = {13, Boolean.FALSE, 16, 1, 17, Boolean.FALSE, 18, 1, 19, 0, 20, Boolean.TRUE,
      21, 100, 25, 4, 26, Boolean.TRUE, 27, 100, 29, Boolean.TRUE, 35, 4, 36, Boolean.TRUE, 37, 100, 38, 4,
      39, Boolean.TRUE, 40, 100, 41, Boolean.TRUE, 43, 4, 44, Boolean.TRUE, 45, 100, 46, 0, 47, Boolean.TRUE,
      48, 100, 61, "10", 71, Boolean.FALSE, 73, Boolean.TRUE, 74, Boolean.FALSE, 76, Boolean.FALSE, 95, Boolean.TRUE,
      99, 0, 100, Boolean.TRUE, 101, Boolean.FALSE, 110, Boolean.TRUE, 117, 1, 118, 1, 119, 1, 120, 0, 121, 2,
      124, Boolean.FALSE, 125, 1, 126, 2, 131, 0, 132, 2, 133, Boolean.FALSE, 134, Boolean.FALSE, 135, 2,
      136, Boolean.TRUE, 140, Boolean.TRUE, 147, 1, 149, Boolean.FALSE, 159, Boolean.TRUE, 160, Boolean.TRUE, 161, Boolean.FALSE,
      165, 0, 178, Boolean.TRUE};

  /** Settings of a returning user, written to the app's settings store before launch(). */
  static void presetSettings(Object... keysAndValues) {
    unnamed.ParamStore prefs = new unnamed.ParamStore("core_params");
    for (int i = 0; i < keysAndValues.length; i += 2) {
      if (keysAndValues[i].equals(74)) {
        for (int j = 0; j < FIRST_RUN.length; j += 2) {
          prefs.put("ctsys_" + FIRST_RUN[j], FIRST_RUN[j + 1]);
        }
      }
    }
    for (int i = 0; i < keysAndValues.length; i += 2) {
      prefs.put("ctsys_" + keysAndValues[i], keysAndValues[i + 1]);
    }
    prefs.save(true);
  }

  // ---- XMPP accounts on the loopback prosody; reusable by the IM tests ----

  /** The password of every test account. */
  static final String PASSWORD = "secret";

  /**
   * Launches as on a later start: the first-run setup was done (74) and no app password is asked
   * (150), so the startup opens the IM screen 1002, whose account is set up on entering it.
   */
  static AppDriver launchIm() {
    presetSettings(74, Boolean.FALSE, 150, Boolean.FALSE);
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
   * the defaults, pointed at 127.0.0.1:5222 with services found at login ([31]), then its Save. slots holds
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
    panel.setDisplay(from);
    panel.setValues(values, null);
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
    // The form's server archive option ([7]) off: prosody keeps none and would ask about it.
    addAccount(user, 7, Boolean.FALSE);
    Account account = account();
    account.loadAccount(user + "@localhost", null, false, true);
    login();
    // The registration answer asks to disconnect (yes), then tells the account was registered.
    answer((short) 13471, KeyEvent.KEYCODE_DPAD_CENTER);
    answer((short) 12214, KeyEvent.KEYCODE_BACK);
    waitForStreamEnd();
    account.getAccountValues()[26] = Boolean.FALSE;
    Accounts.saveAccount(account.getAccountValues(), null);
    login();
    waitFor(account::isLoggedIn);
    settle();
    return account;
  }

  /**
   * Waits for the dialog that shows text id, then answers it with a key: the centre key presses
   * its focused button (a question's yes), back runs its back command (a message's OK).
   */
  void answer(short text, int keyCode) {
    String shown = unnamed.ResourceManager.lookupString(text);
    waitFor(() -> dialogText().contains(shown));
    key(keyCode);
    waitFor(() -> !dialogText().contains(shown));
  }

  /**
   * Runs a step (a key or tap) whose handler asks a question on the event thread: the dialog's
   * own loop over the main looper runs until it is answered, so a second thread waits for the
   * dialog showing text id and has the main looper press keyCode on it, as answer does.
   */
  void answering(short text, int keyCode, Runnable step) {
    answering(unnamed.ResourceManager.lookupString(text), keyCode, step);
  }

  /** As answering above, for a dialog that shows the text shown (an error's own message). */
  void answering(String shown, int keyCode, Runnable step) {
    answering(shown, step, () -> press(keyCode));
  }

  /** As answering above, the question's button of command tapped. */
  void answering(short text, unnamed.Command command, Runnable step) {
    answering(unnamed.ResourceManager.lookupString(text), step, () -> touch(find(MainWindow.getInstance().getActiveDialog(), command)));
  }

  /** As answering above, for a timed notice: the user waits until it goes (the clock moves on). */
  void waitingOut(short text, Runnable step) {
    answering(unnamed.ResourceManager.lookupString(text), step, () -> SystemClock.sleep(10000));
  }

  /** As answering above, the dialog answered by reply (on the main looper: a key or a touch). */
  void answering(String shown, Runnable step, Runnable reply) {
    java.util.concurrent.atomic.AtomicBoolean answered = new java.util.concurrent.atomic.AtomicBoolean();
    android.os.Handler main = android.os.Handler.createAsync(Looper.getMainLooper());
    Thread answerer = new Thread(() -> {
      for (long end = System.currentTimeMillis() + 30000; !answered.get() && System.currentTimeMillis() < end; ) {
        main.post(() -> {
          if (!answered.get() && dialogText().contains(shown)) {
            answered.set(true);
            reply.run();
          }
        });
        // Off the main looper SystemClock.sleep only moves Robolectric's clock on: the posts
        // flooded the looper, and a step that waits (for a popup) never saw it idle.
        try {
          Thread.sleep(20);
        } catch (InterruptedException e) {
          return;
        }
      }
    });
    answerer.start();
    step.run();
    waitFor(answered::get);
    waitFor(() -> !dialogText().contains(shown));
  }

  // ---- Contacts and chat; two users of the app, each an account it holds ----

  /** Makes the stored account jid the app's account, as choosing it in the account list does, and logs it in. */
  Account loginAs(String jid) {
    Account account = account();
    account.loadAccount(jid, null, false, true);
    login();
    waitFor(account::isLoggedIn);
    return account;
  }

  /**
   * Opens the chat with jid (Account.sendOpenRequest) and sends text as the chat's send does
   * (TransferPanel.sendMessage: a new item of the chat handed to the account's chat list).
   */
  void send(String jid, String text) {
    Account account = account();
    // The login's roster and presence exchange settles first (a user opens a chat after it).
    long ready = System.currentTimeMillis() + 3000;
    waitFor(() -> System.currentTimeMillis() > ready);
    account.sendOpenRequest(jid, true);
    shadowOf(Looper.getMainLooper()).idle();
    unnamed.ContactEntry chat = account.getChats().findContact(jid);
    assertTrue("the chat opens", account.getTarget().acceptsSession(chat, true, true)
        && account.canSendTo(false, false, chat));
    unnamed.Attachment item = chat.createItem(text);
    item.setRank(chat.getIndex());
    account.getTarget().addItem(item);
    // Sent when the account's sending queue has written it.
    long until = System.currentTimeMillis() + 3000;
    waitFor(() -> System.currentTimeMillis() > until);
  }

  /** Waits for the chat with jid to hold count messages and gives their texts. */
  java.util.List<String> messages(String jid, int count) {
    java.util.List<String> texts = new java.util.ArrayList<>();
    waitFor(() -> {
      unnamed.ContactEntry chat = account().getChats().findContact(jid);
      texts.clear();
      for (int i = 0; chat != null && i < chat.getItemCount(); i++) {
        texts.add(chat.itemAt(i).getText());
      }
      return texts.size() >= count;
    });
    return texts;
  }

  /** Types text with the keyboard's keys (shifted where the character needs it). */
  void type(String text) {
    for (KeyEvent event : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
      if (!KeyEvent.isModifierKey(event.getKeyCode())) {
        waitFor(() -> MidletApp.getInstance().isRunning());
        view().dispatchKeyEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
      }
    }
  }

  /** Presses down until a component of the given type holds the window's focus. */
  void focusDown(Class<?> type) {
    for (int i = 0; i < 20 && !type.isInstance(MainWindow.getInstance().getFocused()); i++) {
      key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    assertTrue("down reaches a " + type.getSimpleName(), type.isInstance(MainWindow.getInstance().getFocused()));
  }

  // ---- Settings and stores ----

  /** The text of the notice restart()'s start showed, which the user closed; null without one. */
  String notice;

  /**
   * Stops the app by its Exit command and as the system ends its process (activity and service
   * destroyed, memory gone: a new application object, no store records cached), then launches it
   * again on the same files folder.
   */
  AppDriver restart() throws Exception {
    MidletApp.getInstance().requestExit(false);
    return launchAgain();
  }

  /**
   * As restart, without its Exit: the system ends the process as it stands (after the user's own
   * Exit, say) and the app is launched again on the files folder as it is.
   */
  AppDriver launchAgain() throws Exception {
    activity.pause().stop().destroy();
    serviceController.destroy();
    shadowOf(Looper.getMainLooper()).idle();
    java.lang.reflect.Field tables = unnamed.DbTypes.class.getDeclaredField("tables");
    tables.setAccessible(true);
    ((java.util.Map) tables.get(null)).clear();
    android.app.Application fresh = new PrividorApplication_im_trial();
    org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.app.Application.class, fresh, "attach",
        org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Context.class,
            RuntimeEnvironment.getApplication().getBaseContext()));
    fresh.onCreate();
    unnamed.PanelConfig.current = null;
    AppDriver app = new AppDriver(Robolectric.buildActivity(PrividorActivity.class).setup());
    app.serviceController = Robolectric.buildService(PrividorService.class,
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
    app.service = app.serviceController.get();
    // A returning user's start shows the large-layout notice (1686) once: the user closes it.
    app.waitFor(() -> MainWindow.getInstance() != null && (MainWindow.getInstance().getActiveDialog() != null
        || MidletApp.getInstance().isStartupDone() && MainWindow.getInstance().getCurrent() != null));
    if (MainWindow.getInstance().getActiveDialog() != null) {
      app.notice = dialogText();
      app.key(KeyEvent.KEYCODE_BACK);
    }
    app.waitFor(() -> MidletApp.getInstance().isStartupDone() && MainWindow.getInstance().getCurrent() != null);
    app.waitFor(() -> shadowOf(app.service).getLastForegroundNotification() != null);
    return app;
  }

  /** Chooses a row of the settings or tools hub: the hub tells the main window the row's page. */
  void openFromHub(Short page) {
    ((unnamed.MenuPanel) MainWindow.getInstance()).handleEvent(new unnamed.ActionEvent(page));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Chooses a command of the current screen, as its soft-key menu does. */
  void command(unnamed.Command command) {
    MainWindow.getInstance().execute(command, null);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Waits for the startup's last screen: the first-run setup 16 (left open, so screens are
   * opened over it), or after that the IM accounts list 1002.
   */
  AppDriver started() {
    waitFor(() -> screen() == 16 || screen() == 1002);
    return this;
  }

  /** Taps the screen's OK (save) command on its soft-key bar and waits until it saved and closed. */
  void ok(unnamed.Command ok) {
    short id = screen();
    tapCommand(ok);
    waitFor(() -> screen() != id);
  }

  void waitForScreen(int id) {
    long end = System.currentTimeMillis() + 30000;
    while (screen() != id && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      SystemClock.sleep(20);
    }
    org.junit.Assert.assertEquals("screen", id, screen());
  }

  /** The current screen's form (its controller). */
  <T> T form() {
    return (T) MainWindow.getInstance().getCurrent().getController();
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

  /**
   * Waits until account lists jid as a contact shown online, as a user waits before opening its
   * chat: a chat opened before the contact's presence has no resource, and the contact's first
   * message then opens a chat of its own (one chat each resource).
   */
  void waitForOnlineContact(Account account, String jid) {
    waitFor(() -> account.getContacts().getContact(jid, false) != null && account.getContacts().getContact(jid, false).isAvailable(false));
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

  /**
   * Opens the chat with the only contact from the contact list: fire on the group opens it, down
   * selects the contact's row, fire opens its popup, whose first command (open chat) fire runs.
   */
  unnamed.ChatPanel openContactChat() {
    contactCommand(unnamed.CommandIds.openChat());
    return chatPanel();
  }

  /** Chooses a command of the only contact's popup in the contact list: down to its row, fire, then choose. */
  void contactCommand(unnamed.Command command) {
    unnamed.Transaction list = focusScreenList();
    key(KeyEvent.KEYCODE_DPAD_CENTER);
    // As a user waits for the contact's row under the group opened: the network thread sets the
    // contact's state online (waitForOnlineContact) before it moves its row into that group.
    waitFor(() -> list.getItemAt(list.getSelectedIndex() + 1) instanceof unnamed.PresenceModel);
    key(KeyEvent.KEYCODE_DPAD_DOWN);
    key(KeyEvent.KEYCODE_DPAD_CENTER);
    choose(command);
  }

  /** Chooses a command of the popup that opens: down to it, fire. */
  void choose(unnamed.Command command) {
    waitFor(() -> MainWindow.getInstance().getActiveDialog() instanceof unnamed.CommandPopup);
    unnamed.Transaction menu = ((unnamed.CommandPopup) MainWindow.getInstance().getActiveDialog()).getContent();
    for (int i = 0; i < 20 && menu.getSelectedItem() != command; i++) {
      key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    assertTrue("the popup offers " + command.getLabel(), menu.getSelectedItem() == command);
    key(KeyEvent.KEYCODE_DPAD_CENTER);
  }

  /** The chat panel the IM screen shows in front, once it has one. */
  unnamed.ChatPanel chatPanel() {
    RosterController im = (RosterController) ObjectAccess.getOrCreateEntry((short) 1002).getController();
    waitFor(() -> im.getFocusedItem() instanceof unnamed.ListItemPanel
        && ((unnamed.ListItemPanel) im.getFocusedItem()).getActivePanel() != null);
    return ((unnamed.ListItemPanel) im.getFocusedItem()).getActivePanel();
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
    touch(c);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void touch(unnamed.Component c) {
    // The screen is drawn first, as the user sees it before tapping (drawing lays it out).
    View view = view();
    view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    touchDrawn(c);
  }

  /** Taps the middle of c where it was last drawn. */
  private void touchDrawn(unnamed.Component c) {
    touchAt(c.getX() + c.getWidth() / 2, c.getY() + c.getHeight() / 2);
  }

  /** Presses and releases the app's view at x, y. */
  void touchAt(int x, int y) {
    long now = SystemClock.uptimeMillis();
    view().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    view().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
  }

  /** Drags a finger on the app's view from x1, y1 to x2, y2 in ten moves, then lets go there. */
  void drag(int x1, int y1, int x2, int y2) {
    long now = SystemClock.uptimeMillis();
    view().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x1, y1, 0));
    for (int i = 1; i <= 10; i++) {
      view().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 30 * i, android.view.MotionEvent.ACTION_MOVE,
          x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
      shadowOf(Looper.getMainLooper()).idle();
    }
    view().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 330, android.view.MotionEvent.ACTION_UP, x2, y2, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Taps the button of a command on the open dialog, else on the window's soft-key bar, once the
   * painted bar shows it (a screen withholds commands while it lists, as the file picker does).
   * A command the full bar leaves to its More button is chosen from the menu More opens.
   */
  void tapCommand(unnamed.Command command) {
    unnamed.Component[] button = new unnamed.Component[1];
    boolean[] right = new boolean[1];
    long end = System.currentTimeMillis() + 10000;
    waitFor(() -> {
      View view = view();
      view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
      unnamed.AlertBase dialog = MainWindow.getInstance().getActiveDialog();
      button[0] = find(dialog != null ? dialog : MainWindow.getInstance().getMenuForm(), command);
      if (button[0] == null && dialog == null) {
        button[0] = moreButton(command);
      }
      // The window's back command is the bar's right-hand key.
      if (button[0] == null && dialog == null && MainWindow.getInstance().getBackCommand() == command) {
        button[0] = softKey("rightButton");
        right[0] = true;
      }
      if (button[0] == null && System.currentTimeMillis() >= end) {
        StringBuilder bar = new StringBuilder();
        collectText(MainWindow.getInstance().getMenuForm(), bar);
        throw new AssertionError("the bar shows " + command.getLabel() + " (screen " + screen() + ", bar [" + bar + "], dialog [" + dialogText() + "])");
      }
      // Tapped as drawn: the bar may be rebuilt (a closed dialog's) before the next drawing.
      if (button[0] != null) {
        touchDrawn(button[0]);
      }
      return button[0] != null;
    });
    boolean more = !(button[0] instanceof unnamed.Event && ((unnamed.Event) button[0]).getCommand() == command) && !right[0];
    if (more) {
      // More's menu: a command popup, or the bar's own list of rows (FormConfig.showMenu).
      waitFor(() -> MainWindow.getInstance().getActiveDialog() != null);
      if (MainWindow.getInstance().getActiveDialog() instanceof unnamed.CommandPopup) {
        choose(command);
      } else {
        tapRow((unnamed.ActionSource) findIn(MainWindow.getInstance().getActiveDialog(), c -> c instanceof unnamed.ActionSource), command);
      }
    }
  }

  /** The bar's button of that name (FormConfig's field). */
  private static unnamed.Component softKey(String name) {
    try {
      java.lang.reflect.Field button = unnamed.FormConfig.class.getDeclaredField(name);
      button.setAccessible(true);
      return (unnamed.Component) button.get(MainWindow.getInstance().getMenuForm());
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** The bar's More button when the command is among those it holds (FormConfig.fitRow), else null. */
  private static unnamed.Component moreButton(unnamed.Command command) {
    try {
      unnamed.FormConfig bar = (unnamed.FormConfig) MainWindow.getInstance().getMenuForm();
      java.lang.reflect.Field held = unnamed.FormConfig.class.getDeclaredField("moreCommands");
      java.lang.reflect.Field more = unnamed.FormConfig.class.getDeclaredField("moreButton");
      held.setAccessible(true);
      more.setAccessible(true);
      java.util.Vector<?> commands = (java.util.Vector<?>) held.get(bar);
      return commands != null && commands.contains(command) ? (unnamed.Component) more.get(bar) : null;
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  static unnamed.Component find(unnamed.Component c, unnamed.Command command) {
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

  // ---- Profiles, contact info, ignore list ----

  /**
   * Adds an account for user (registered on the server beforehand, registration [26] off) and
   * logs it in. The login's silent archive request (urn:xmpp:mam:tmp), which prosody refuses, asks whether to
   * keep asking for it (14137, yes).
   */
  Account loggedInAs(String user) {
    addAccount(user, 26, Boolean.FALSE);
    for (int i = 0; i < 3 && !dialogText().isEmpty(); i++) {
      key(KeyEvent.KEYCODE_BACK);
    }
    login();
    waitFor(account()::isLoggedIn);
    String keepArchive = unnamed.ResourceManager.lookupString((short) 14137);
    waitFor(() -> dialogText().contains(keepArchive));
    key(KeyEvent.KEYCODE_DPAD_CENTER);
    settle();
    return account();
  }

  // ---- Group chat, bookmarks, discovery, blocking ----

  /** Taps the row of a list (a popup's) that shows item, as a user picks it. */
  void tapRow(unnamed.ActionSource list, Object item) {
    View view = view();
    view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    int x = list.getX() + list.getWidth() / 2;
    int y = list.getY();
    while (y < list.getY() + list.getHeight() && (list.hitTest(x, y) < 0 || !item.equals(list.getItemAt(list.hitTest(x, y))))) {
      y++;
    }
    assertTrue("the list shows " + item, y < list.getY() + list.getHeight());
    touchAt(x, y);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Whether the screen's pixels inside c's bounds (within the view) show more than one colour. */
  boolean painted(unnamed.Component c) {
    View view = view();
    Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(shot));
    int top = Math.max(0, c.getY());
    int bottom = Math.min(shot.getHeight(), c.getY() + c.getHeight());
    for (int y = top; y < bottom; y++) {
      for (int x = Math.max(0, c.getX()); x < Math.min(shot.getWidth(), c.getX() + c.getWidth()); x++) {
        if (shot.getPixel(x, y) != shot.getPixel(Math.max(0, c.getX()), top)) {
          return true;
        }
      }
    }
    return false;
  }

  /** The first list inside a panel (a popup's list). */
  static unnamed.Transaction list(unnamed.Panel panel) {
    for (int i = 0; i < panel.getComponentCount(); i++) {
      unnamed.Component c = panel.getComponentAt(i);
      unnamed.Transaction found = c instanceof unnamed.Transaction ? (unnamed.Transaction) c
          : c instanceof unnamed.Panel ? list((unnamed.Panel) c) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
