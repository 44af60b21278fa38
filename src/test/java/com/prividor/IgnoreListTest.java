package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.Commands;
import unnamed.DefinitionTable;
import unnamed.MainWindow;
import unnamed.ObjectAccess;
import unnamed.ResourceManager;
import unnamed.TextInput;

/**
 * A user put on the account's ignore list (603, opened from the accounts list 1000)
 * no longer gets messages through; another user's still arrive.
 */
@RunWith(RobolectricTestRunner.class)
public class IgnoreListTest {

  @Test
  public void ignoredUsersMessagesAreDropped() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    // Switched offline (keyTable[38], on after the login), the account keeps the list on the device.
    app.waitFor(account::isOnline);
    account.getSettingsStore().setting(account.keyTable[38], (Object) Boolean.FALSE);
    Peer ignored = new Peer();
    Peer other = new Peer();
    ObjectAccess.swapEntries((short) 1002, (short) 1000);
    app.waitFor(() -> app.screen() == 1000);
    app.command(Commands.folders());
    app.waitFor(() -> app.screen() == 603);
    app.focusDown(TextInput.class);
    ((TextInput) MainWindow.getInstance().getFocused()).setValue(ignored.jid);
    app.command(DefinitionTable.addFolder());
    // It says so.
    app.waitFor(() -> !AppDriver.dialogText().isEmpty());
    assertEquals(ResourceManager.lookupString((short) 12978), AppDriver.dialogText().trim());
    app.key(KeyEvent.KEYCODE_BACK);
    ignored.send("<message to='" + account.getJid(false) + "' type='chat'><body>one</body></message>");
    other.send("<message to='" + account.getJid(false) + "' type='chat'><body>two</body></message>");
    app.waitFor(() -> account.getChats().findByName(other.jid) != null);
    app.settle();
    assertNull("dropped", account.getChats().findByName(ignored.jid));
  }
}
