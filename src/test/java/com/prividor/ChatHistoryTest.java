package com.prividor;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.CommandIds;
import unnamed.MainWindow;

/** A chat's messages, both ways and in order, kept in the app's history over a restart. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {

  /** The texts of the chat's messages, joined; read again while the reader thread adds one. */
  private static String texts(unnamed.ChatPanel chat) {
    try {
      unnamed.ContactEntry entry = (unnamed.ContactEntry) chat.getSession().getSession();
      StringBuilder out = new StringBuilder();
      for (int i = 0; i < entry.getItemCount(); i++) {
        out.append(entry.itemAt(i).getText()).append(' ');
      }
      return out.toString().trim();
    } catch (RuntimeException busy) {
      return "";
    }
  }

  /** The text of each entry the log viewer 1022 shows (its last row's first block), joined. */
  private static String logTexts(unnamed.ServerInfoPanel log) {
    try {
      StringBuilder out = new StringBuilder();
      for (int i = 0; i < log.getPager().getItemCount(); i++) {
        Object last = null;
        for (int y = 0; y < 200; y += 2) {
          Object block = log.getPager().getItem(i).findBlockAt(6, y, 0, 0);
          last = block != null ? block : last;
        }
        out.append(last).append(' ');
      }
      return out.toString().trim();
    } catch (RuntimeException busy) {
      return "";
    }
  }

  @Test
  public void bothSidesOfAChatAreThereAfterRestart() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    Account a = app.loggedInAccount();
    // b asks for a's presence (approved at once, a asks back), b approves and is online.
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    app.settle();
    unnamed.ChatPanel chat = app.openContactChat();
    app.focusDown(unnamed.TextInput.class);
    // The connection sends from a single slot: each step waits for the one before to go out, as
    // a user's pace does (the chat's own state notices included).
    for (String text : new String[] {"one", "two"}) {
      app.settle();
      app.type(text);
      app.settle();
      app.command(CommandIds.sendCommand());
      assertEquals(text, b.body());
    }
    b.say(a.getJid(), "three");
    app.waitFor(() -> texts(chat).equals("one two three"));
    // The history option (keyTable[94], as the history page 1053 stores it): a chat
    // opened brings back up to 10 archived messages.
    a.getSettingsStore().setting(a.keyTable[94], (Object) Integer.valueOf(10));
    a.getSettingsStore().save(true);
    // Disconnecting archives the open chats; then the app is stopped and started.
    app.logout();
    AppDriver again = app.restart();
    again.waitFor(() -> again.screen() == 1002);
    // The saved logs (tools hub row 3, 1021) list the archived chat; its log opens in 1022.
    again.showHub(574);
    again.openHubRow(3);
    again.waitForScreen(1021);
    again.focusScreenList();
    again.key(KeyEvent.KEYCODE_DPAD_CENTER);
    again.waitForScreen(1022);
    assertEquals("", AppDriver.dialogText());
    unnamed.ServerInfoPanel log = again.form();
    again.waitFor(() -> logTexts(log).equals("one two three"));
    again.key(KeyEvent.KEYCODE_BACK);
    again.waitForScreen(1021);
    again.key(KeyEvent.KEYCODE_BACK);
    again.waitForScreen(574);
    again.tabKey(KeyEvent.KEYCODE_DPAD_LEFT);
    again.waitForScreen(1002);
    again.login();
    again.waitFor(() -> AppDriver.account().isLoggedIn());
    again.settle();
    unnamed.ChatPanel kept = again.openContactChat();
    again.waitFor(() -> texts(kept).equals("one two three"));
    again.logout();
  }

  /**
   * The log viewer 1022's bar pages through the lines and searches them; each line's menu
   * does what its rows name. Search's field leaves the log's last line painted above it.
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void theLogViewersBarAndLineMenusWork() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    app.loggedInAccount();
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    b.send("<message type='chat' to='" + AppDriver.account().getJid() + "'><body>hi there</body></message>");
    b.send("<message type='chat' to='" + AppDriver.account().getJid() + "'><body>bye</body></message>");
    unnamed.ChatPanel chat = app.chatPanel();
    app.waitFor(() -> chat.getChatLog().getItemCount() == 3);
    app.logout();
    app.showHub(574);
    app.openHubRow(3);
    app.waitForScreen(1021);
    // A tap on the saved log's row opens it, as fire does (it turned selection mode on).
    unnamed.Transaction logs = app.focusScreenList();
    app.tapRow(logs, logs.getItemAt(0));
    app.waitForScreen(1022);
    unnamed.ServerInfoPanel log = app.form();
    app.waitFor(() -> logTexts(log).equals("hello hi there bye"));
    // Next and Previous on the bar go from line to line, each opening the line's menu (no Reply: no field to fill).
    app.tapCommand(CommandIds.getNextCommand());
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() != null);
    java.util.List<String> rows = TextsTest.popupRows(app);
    org.junit.Assert.assertTrue(rows.toString(), rows.contains("Done") && !rows.contains(CommandIds.replyMenuCommand().getLabel()));
    app.key(KeyEvent.KEYCODE_BACK);
    app.tapCommand(CommandIds.getNextCommand());
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() != null && log.getPager().getIndex() == 1);
    app.key(KeyEvent.KEYCODE_BACK);
    app.tapCommand(CommandIds.getPrevCommand());
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() != null && log.getPager().getIndex() == 0);
    app.key(KeyEvent.KEYCODE_BACK);
    // A tap on the own line opens its menu; Actions opens the line's actions.
    app.tap(log.getPager().getItem(0));
    app.choose(CommandIds.commonCommand());
    String actions = unnamed.ResourceManager.lookupString((short) 13201);
    app.waitFor(() -> AppDriver.dialogText().contains(actions) && !TextsTest.popupRows(app).contains("Done"));
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() == null);
    // Search opens a field; Search with a text typed there chooses the first line holding it.
    app.tapCommand(unnamed.DefinitionTable.getSearchCommand());
    app.waitFor(() -> MainWindow.getInstance().getFocused() instanceof unnamed.TextInput);
    unnamed.Component field = MainWindow.getInstance().getFocused();
    app.type("there");
    app.tapCommand(unnamed.DefinitionTable.getSearchCommand());
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() != null && log.getPager().getIndex() == 1);
    app.key(KeyEvent.KEYCODE_BACK);
    // After the line's menu the field with its text is still painted inside the viewer (it lay under the tab strip).
    org.junit.Assert.assertTrue("the field is in view: " + field.getY(), field.getY() + field.getHeight() <= log.getY() + log.getHeight()
        && app.paintedText(field) > 20);
    // A drag up the log brings its last line above the field (it lay under it); a tap on it opens its menu.
    unnamed.MessageView last = log.getPager().getItem(2);
    app.drag(160, last.getY(), 160, last.getY() - 100);
    org.junit.Assert.assertTrue("the last line is painted above the field: " + last.getY(), last.getY() + last.getHeight() <= field.getY()
        && AppDriver.painted(app.snapshot(new java.io.File("target/log-search.png")), log.getPager(), 2));
    app.tap(last);
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() != null);
    app.key(KeyEvent.KEYCODE_BACK);
    // Select opens the chosen line's menu; its Done goes back to the list of logs.
    app.tapCommand(unnamed.DefinitionTable.getSelectCommand());
    app.choose(CommandIds.finalCommand());
    app.waitForScreen(1021);
    // The viewer left with the focus on Search's field, then on a tapped line: the
    // list takes the keys again (they reached what was let go: fire did nothing, down showed
    // Internal error), and fire opens the log anew.
    for (int i = 0; i < 2; i++) {
      app.key(KeyEvent.KEYCODE_DPAD_CENTER);
      app.waitForScreen(1022);
      unnamed.ServerInfoPanel again = app.form();
      app.waitFor(() -> logTexts(again).equals("hello hi there bye"));
      assertEquals("", AppDriver.dialogText());
      app.tap(again.getPager().getItem(1));
      app.choose(CommandIds.finalCommand());
      app.waitForScreen(1021);
    }
  }

  /** The History menu's History options opens the sync form 618; its OK asks the server archive, whose answer shows. */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void historyOptionsAsksTheServerArchiveAndShowsItsAnswer() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    Account a = app.loggedInAccount();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    app.settle();
    app.openContactChat();
    short chat = app.screen();
    app.tapCommand(unnamed.FocusStates.historyMenuCommand());
    app.choose(unnamed.FocusStates.historyOptionsCommand());
    app.waitForScreen(618);
    // The IM screen's list kept the window's focus under the form: one down reaches
    // the form's period field.
    unnamed.PeriodicSyncTask form = app.form();
    app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    org.junit.Assert.assertNotNull(AppDriver.findIn(form, c -> c == MainWindow.getInstance().getFocused()));
    // A period chosen by keys, then the contact's status changes: the chat behind the
    // form put its bar in place of the form's (OK and Cancel gone).
    app.focusDown(unnamed.StandardListForm.class);
    unnamed.StandardListForm period = (unnamed.StandardListForm) MainWindow.getInstance().getFocused();
    int[] choose = {KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER};
    for (int key : choose) {
      app.key(key);
    }
    assertEquals(unnamed.ResourceManager.lookupString((short) 12730), ((Object[]) period.getSelectedItem())[0]);
    int state = a.getContacts().getContact(b.jid, false).getState();
    b.send("<presence><show>away</show></presence>");
    app.waitFor(() -> a.getContacts().getContact(b.jid, false).getState() != state);
    app.settle();
    app.tapCommand(unnamed.DefinitionTable.okCommand());
    app.waitForScreen(chat);
    // Prosody keeps no such archive: its answer (the error's condition) is painted over the chat.
    app.waitFor(() -> AppDriver.dialogText().contains("service-unavailable"));
    unnamed.Component answer = AppDriver.findIn(MainWindow.getInstance().getActiveDialog(), c -> "service-unavailable".equals(c.getText()));
    org.junit.Assert.assertTrue("the answer is painted", app.paintedText(answer) > 20);
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() == null);
    // Back after a period chosen by keys left the focus on the form's list (fire on
    // the chat opened it there): the chat takes the keys.
    app.tapCommand(unnamed.FocusStates.historyMenuCommand());
    app.choose(unnamed.FocusStates.historyOptionsCommand());
    app.waitForScreen(618);
    app.focusDown(unnamed.StandardListForm.class);
    for (int key : choose) {
      app.key(key);
    }
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitForScreen(chat);
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    org.junit.Assert.assertNull(MainWindow.getInstance().getActiveDialog());
  }
}
