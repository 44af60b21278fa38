package com.prividor;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.Commands;
import unnamed.DefinitionTable;
import unnamed.MainWindow;
import unnamed.ObjectAccess;
import unnamed.TextInput;
import unnamed.Transaction;

/**
 * Issue 12: with the account switched online (keyTable[38]), its ignore list (603) is the
 * server's block list (XEP-0191): a user put on it is blocked there, taken off it unblocked.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockingTest {

  /**
   * The server's block list, as another client of the same user asks for it, asked again until
   * it fits (the app's change reaches the server a moment later).
   */
  static String blockList(AppDriver app, Peer same, java.util.function.Predicate<String> fits) {
    String[] list = {""};
    int[] asked = {0};
    app.waitFor(() -> {
      try {
        String id = "b" + asked[0]++;
        same.send("<iq type='get' id='" + id + "'><blocklist xmlns='urn:xmpp:blocking'/></iq>");
        same.expect("id='" + id + "'");
        list[0] = same.expect("</iq>");
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
      return fits.test(list[0]);
    });
    return list[0];
  }

  @Test
  public void blockingAndUnblockingFollowTheIgnoreList() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    account.getSettingsStore().setting(account.keyTable[38], (Object) Boolean.TRUE);
    Peer blocked = new Peer();
    Peer other = new Peer();
    Peer same = new Peer(account.getUserName(false));
    ObjectAccess.swapEntries((short) 1002, (short) 1000);
    app.waitFor(() -> app.screen() == 1000);
    app.command(Commands.folders());
    app.waitFor(() -> app.screen() == 603);
    for (Peer peer : new Peer[] {other, blocked}) {
      app.focusDown(TextInput.class);
      ((TextInput) MainWindow.getInstance().getFocused()).setValue(peer.jid);
      app.command(DefinitionTable.addFolder());
      app.settle();
    }
    blockList(app, same, list -> list.contains(blocked.jid) && list.contains(other.jid));
    // The blocked user's message does not come through.
    blocked.send("<message to='" + account.getJid(false) + "' type='chat'><body>one</body></message>");
    app.settle();
    assertTrue(account.getChats().findByName(blocked.jid) == null);
    // The list's row of that user chosen, then remove: that user only is unblocked.
    app.focusDown(Transaction.class);
    Transaction rows = (Transaction) MainWindow.getInstance().getFocused();
    for (int i = 0; i < 3 && !blocked.jid.equals(rows.getSelectedItem()); i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    app.command(DefinitionTable.removeFolder());
    app.settle();
    String list = blockList(app, same, l -> !l.contains(blocked.jid));
    assertTrue(list, list.contains(other.jid));
    blocked.send("<message to='" + account.getJid(false) + "' type='chat'><body>two</body></message>");
    app.waitFor(() -> account.getChats().findByName(blocked.jid) != null);
  }
}
