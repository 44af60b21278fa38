package com.prividor;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.Attachment;
import unnamed.ChatPanel;
import unnamed.CommandIds;
import unnamed.CommandPopup;
import unnamed.ContactEntry;
import unnamed.MainWindow;
import unnamed.Transaction;

/** Issue 10, message actions: the menu on a sent message offers Resend, which sends it again. */
@RunWith(RobolectricTestRunner.class)
public class MessageMenuTest {

  @Test
  public void resendFromTheMessageMenuSendsTheMessageAgain() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    Account account = app.loggedInAccount();
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    ContactEntry chat = account.getChats().findContact(b.jid + "/peer");
    Attachment sent = chat.itemAt(0);
    ChatPanel panel = app.chatPanel();
    app.waitFor(() -> panel.getChatLog().getItemCount() == 1);
    panel.getChatLog().setSelectedIndex(0);
    // The chat's message menu on it (ChatPanel's item menu), as a click on the message opens it.
    new Thread(() -> panel.onCommand(CommandIds.itemMenuCommand(), sent)).start();
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() instanceof CommandPopup);
    Transaction menu = ((CommandPopup) MainWindow.getInstance().getActiveDialog()).getContent();
    for (int i = 0; i < 10 && menu.getSelectedItem() != CommandIds.resendCommand(); i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    // Resend goes out as a new message with the same text; the chat holds both.
    b.expect("<body>hello</body>");
    assertEquals(2, app.messages(b.jid + "/peer", 2).size());
  }
}
