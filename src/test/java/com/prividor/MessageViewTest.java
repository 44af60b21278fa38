package com.prividor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.ChatPanel;
import unnamed.Component;
import unnamed.ContactEntry;
import unnamed.FocusStates;
import unnamed.MainWindow;
import unnamed.Panel;
import unnamed.ScrollPanel;

/** Issues 10 and 13: a chat item opened in the message view (screen 581). */
@RunWith(RobolectricTestRunner.class)
public class MessageViewTest {

  /** The first text reader on the screen c. */
  private static ScrollPanel reader(Component c) {
    for (int i = 0; c instanceof Panel && i < ((Panel) c).getComponentCount(); i++) {
      ScrollPanel found = reader(((Panel) c).getComponentAt(i));
      if (found != null) {
        return found;
      }
    }
    return c instanceof ScrollPanel ? (ScrollPanel) c : null;
  }

  @Test
  public void aReceivedMessageOpensInTheMessageView() throws Exception {
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    String to = peer.jid + "/peer";
    a.sendOpenRequest(to, true);
    ChatPanel chat = a.getRoster().getContactPanel();
    app.waitFor(() -> chat.getSession() != null && chat.getSession().getSession() == a.getChats().findContact(to));
    peer.send("<message type='chat' to='" + a.getJid(true) + "'><body>see you at noon</body></message>");
    ContactEntry entry = a.getChats().findContact(to);
    app.waitFor(() -> entry.getItemCount() == 1);
    chat.onCommand(FocusStates.composeMessageCommand(), entry.itemAt(0));
    app.waitFor(() -> app.screen() == 581);
    // The message view's reader shows the body (its first block, at its top left).
    assertEquals("see you at noon", String.valueOf(reader((Component) MainWindow.getInstance().getCurrent().getController().getRootPanel()).getTextView().findBlockAt(8, 8, 0, 0)));
  }
}
