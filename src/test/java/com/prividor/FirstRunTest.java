package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.KeyEvent;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;
import unnamed.Component;
import unnamed.Language;
import unnamed.MainWindow;
import unnamed.MultiItemForm;
import unnamed.ParamStore;
import unnamed.Spinner;

/** The first-run setup, screen 16, driven by keys as a user does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstRunTest {

  /** Which of the setup's fields holds the window's focus: slider, checkbox, list or other. */
  private static String focusedField() {
    MultiItemForm form = (MultiItemForm) MainWindow.getInstance().getCurrent().getController();
    Vector items = form.getItems();
    Component slider = ((Spinner) items.elementAt(0)).getDisplayComponent();
    Component list = (Component) items.elementAt(2);
    Component focused = MainWindow.getInstance().getFocused();
    for (Component c = focused; c != null; c = c.getParent()) {
      if (c == slider) {
        return "slider";
      } else if (c == list) {
        return "list";
      } else if (c == form) {
        // The preview image sits right in the form; the checkbox row in its own panel.
        return focused.getParent() == form ? "other" : "checkbox";
      }
    }
    return "other";
  }

  /** Presses key until the focus is on another field (passing the preview); returns that field. */
  private static String moveFocus(AppDriver app, int key) {
    String from = focusedField();
    app.key(key);
    for (int i = 0; i < 10 && (focusedField().equals(from) || focusedField().equals("other")); i++) {
      app.key(key);
    }
    return focusedField();
  }

  private static AppDriver setupScreen() {
    AppDriver app = AppDriver.launch();
    app.waitFor(() -> app.screen() == 16);
    return app;
  }

  @Test
  public void arrowKeysMoveFocusBetweenSliderCheckboxAndLanguages() {
    AppDriver app = setupScreen();
    for (int i = 0; i < 10 && !focusedField().equals("slider"); i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    assertEquals("down reaches the text size slider", "slider", focusedField());
    assertEquals("down moves on to the checkbox", "checkbox", moveFocus(app, KeyEvent.KEYCODE_DPAD_DOWN));
    assertEquals("down moves on to the languages", "list", moveFocus(app, KeyEvent.KEYCODE_DPAD_DOWN));
    assertEquals("up moves back to the checkbox", "checkbox", moveFocus(app, KeyEvent.KEYCODE_DPAD_UP));
  }

  @Test
  public void saveStoresTheChoicesShowsItsMessageAndRestartsTheApp() {
    AppDriver app = setupScreen();
    for (int i = 0; i < 10 && !(MainWindow.getInstance().getFocused() instanceof Spinner); i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    app.key(KeyEvent.KEYCODE_DPAD_RIGHT);
    app.key(KeyEvent.KEYCODE_DPAD_RIGHT);
    // Save shows its message (1711), and the app restarts once the user closes it.
    app.answering((short) 1711, KeyEvent.KEYCODE_BACK, () -> app.key(KeyEvent.KEYCODE_SOFT_LEFT));
    ParamStore saved = new ParamStore("core_params");
    assertEquals("the text size went from 10 to 12", "12", saved.getString("ctsys_61", null));
    assertEquals(Language.ENGLISH_ID, saved.getInteger("ctsys_131", null));
    assertTrue("the activity closes", app.activity.get().isFinishing());
    assertTrue("the process ends", ShadowProcess.wasKilled(Process.myPid()));
  }

  /** Back closes the language list's popup (fire opened it, down moved in it), the language as it was. */
  @Test
  public void backClosesTheLanguagePopupLeavingTheChoice() throws Exception {
    AppDriver app = setupScreen();
    app.focusDown(unnamed.StandardListForm.class);
    unnamed.StandardListForm languages = (unnamed.StandardListForm) MainWindow.getInstance().getFocused();
    android.graphics.Bitmap before = app.snapshot(new java.io.File("target/language-list.png"));
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    unnamed.AlertBase popup = MainWindow.getInstance().getActiveDialog();
    assertTrue("fire opens the popup", popup != null && app.painted(popup));
    app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    app.key(KeyEvent.KEYCODE_BACK);
    // The screen above the list is painted as before: no popup rows over it.
    android.graphics.Bitmap after = app.snapshot(new java.io.File("target/language-list-back.png"));
    int x = popup.getX(), y = popup.getY(), w = popup.getWidth(), h = languages.getY() - y;
    assertTrue("Back closes it", MainWindow.getInstance().getActiveDialog() == null
        && android.graphics.Bitmap.createBitmap(before, x, y, w, h).sameAs(android.graphics.Bitmap.createBitmap(after, x, y, w, h)));
    assertEquals("the language as it was", Language.ENGLISH_ID.intValue(), languages.getSelectedIndex());
  }

  /** In the language popup the row the keys select is painted, and shown when it opens again. */
  @Test
  public void theLanguagePopupKeepsTheKeysRowInView() throws Exception {
    AppDriver app = setupScreen();
    app.focusDown(unnamed.StandardListForm.class);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    for (int i = 0; i < 13; i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    assertTrue("row 13 painted", selectedRowPainted(app, 13));
    unnamed.AlertBase popup = MainWindow.getInstance().getActiveDialog();
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    assertTrue("picked, reopened: row 13 painted", MainWindow.getInstance().getActiveDialog() != popup && selectedRowPainted(app, 13));
  }

  /** Whether the popup's row i is selected and painted inside the popup's body, lit apart from its other rows. */
  static boolean selectedRowPainted(AppDriver app, int i) throws Exception {
    unnamed.Panel popup = MainWindow.getInstance().getActiveDialog().getBody();
    unnamed.ActionSource list = (unnamed.ActionSource) AppDriver.findIn(popup, c -> c instanceof unnamed.ActionSource);
    android.graphics.Bitmap shot = app.snapshot(new java.io.File("target/language-popup.png"));
    int x = list.getX() + 4, lit = 0;
    for (int y = Math.max(list.getY(), popup.getY()); y < Math.min(list.getY() + list.getHeight(), popup.getY() + popup.getHeight()); y++) {
      lit += list.hitTest(x, y) == i && shot.getPixel(x, y) != shot.getPixel(x, list.getY() + 2) ? 1 : 0;
    }
    return list.getSelectedIndex() == i && lit > 10;
  }

  /**
   * The start after the first run shows the large-layout notice (1686) once; no screen
   * changes the layout, so it offers no setting.
   */
  @Test
  public void theSecondStartsLayoutNoticePromisesNoSetting() throws Exception {
    AppDriver app = AppDriver.launch().started().restart();
    assertTrue(app.notice, app.notice != null && app.notice.contains("large screen") && !app.notice.contains("setting"));
  }
}
