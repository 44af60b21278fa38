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
import unnamed.TextInput;
import unnamed.Transaction;

/**
 * With the account switched online (keyTable[38], on after the login), its ignore
 * list (603) is the server's block list (XEP-0191): a user put on it is blocked there, taken off
 * it unblocked. A touch user opens it from the account list 1000 and unblocks by tapping a row.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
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
    Peer blocked = new Peer();
    Peer other = new Peer();
    Peer same = new Peer(account.getUserName(false));
    // The IM menu's first row opens the account list 1000: with the account's row selected (a tap
    // on it opens the account's form, as fire does), its Ignore list on the bar opens 603.
    AccountAddTest.toAccounts(app);
    assertTrue(app.focusScreenList().getSelectedIndex() == 0);
    app.tapCommand(Commands.folders());
    app.waitForScreen(603);
    for (Peer peer : new Peer[] {other, blocked}) {
      app.focusDown(TextInput.class);
      app.type(peer.jid);
      app.tapCommand(DefinitionTable.addFolder());
      app.settle();
    }
    blockList(app, same, list -> list.contains(blocked.jid) && list.contains(other.jid));
    // The blocked user's message does not come through.
    blocked.send("<message to='" + account.getJid(false) + "' type='chat'><body>one</body></message>");
    app.settle();
    assertTrue(account.getChats().findByName(blocked.jid) == null);
    // An empty address is refused (1142).
    app.answering((short) 1142, KeyEvent.KEYCODE_BACK, () -> app.tapCommand(DefinitionTable.addFolder()));
    // The blocked user's row tapped, yes: that user only is unblocked.
    Transaction rows = AppDriver.list((unnamed.Panel) ((unnamed.MultiItemForm) app.form()).getRootPanel());
    app.answering((short) 1073, DefinitionTable.getYesButtonCommand(), () -> app.tapRow(rows, blocked.jid));
    String list = blockList(app, same, l -> !l.contains(blocked.jid));
    assertTrue(list, list.contains(other.jid));
    blocked.send("<message to='" + account.getJid(false) + "' type='chat'><body>two</body></message>");
    app.waitFor(() -> account.getChats().findByName(blocked.jid) != null);
  }
}
