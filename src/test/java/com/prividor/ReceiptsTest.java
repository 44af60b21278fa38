package com.prividor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.ContactEntry;
import unnamed.MessageView;
import unnamed.ResourceManager;

/** Receipts (XEP-0184): a sent message asks for one, and b's receipt marks it delivered. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptsTest {

  @Test
  public void aReceiptMarksTheSentMessageDelivered() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    app.loggedInAccount();
    // A chat with b's resource, as the roster opens it for b online: receipts come from there.
    app.send(b.jid + "/peer", "hello");
    String got = b.expect("<body>hello</body>") + b.expect("</message>");
    assertTrue(got, got.contains("<request xmlns='urn:xmpp:receipts'/>"));
    String id = Peer.attr(got.substring(got.lastIndexOf("<message")), "id");
    String from = Peer.attr(got.substring(got.lastIndexOf("<message")), "from");
    ContactEntry chat = app.account().getChats().findContact(b.jid + "/peer");
    java.util.function.Supplier<MessageView> sent = () -> { // the sent line's view, once laid out
      for (Object view : chat.getMessageViews().toArray()) {
        if (id.equals(((MessageView) view).getMessageId())) return (MessageView) view;
      }
      return null;
    };
    app.waitFor(() -> sent.get() != null);
    java.lang.reflect.Field image = unnamed.ItemIcon.class.getDeclaredField("image");
    image.setAccessible(true);
    // Cached before the receipt: taken at the same time as the reader thread, the image could
    // be made twice and the two copies compare unequal.
    Object delivered = ResourceManager.getImage((short) 13468, (short) 6, true);
    b.send("<message to='" + from + "' id='r1'><received xmlns='urn:xmpp:receipts' id='" + id + "'/></message>");
    app.waitFor(() -> { // the reader thread marks it
      try {
        return image.get(sent.get().getStatusIcon()) == delivered;
      } catch (IllegalAccessException e) {
        return false;
      }
    });
    // The other way: b's message asks for a receipt, and the app sends one for its id.
    b.send("<message type='chat' to='" + from + "' id='q1'><body>hi</body><request xmlns='urn:xmpp:receipts'/></message>");
    String receipt = b.expect("<received");
    receipt = b.expect("/>");
    assertTrue(receipt, receipt.contains("xmlns='urn:xmpp:receipts'") && receipt.contains(" id='q1'"));
  }
}
