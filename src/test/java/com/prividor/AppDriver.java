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
  private org.robolectric.android.controller.ServiceController<PrividorService> serviceController;

  private AppDriver(ActivityController<PrividorActivity> activity) {
    this.activity = activity;
  }

  /** Launches PrividorActivity, starts the service the application asked for, waits for startup. */
  static AppDriver launch() {
    AppDriver driver = new AppDriver(Robolectric.buildActivity(PrividorActivity.class).setup());
    Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertTrue("the application starts its service", service != null);
    driver.serviceController =
        Robolectric.buildService(PrividorService.class, service).create().startCommand(0, 1);
    driver.service = driver.serviceController.get();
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

  // ---- Settings and stores (issues 7, 8) ----

  /**
   * Stops the app by its Exit command and as the system ends its process (activity and service
   * destroyed, memory gone: a new application object, no store records cached), then launches it
   * again on the same files folder.
   */
  AppDriver restart() throws Exception {
    MidletApp.getInstance().requestExit(false);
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
    return launch();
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

  /** Chooses the screen's OK (save) command and waits until the screen has saved and closed. */
  void ok(unnamed.Command ok) {
    short id = screen();
    command(ok);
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
}
