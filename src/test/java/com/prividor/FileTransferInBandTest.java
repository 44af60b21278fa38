package com.prividor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import unnamed.Account;
import unnamed.Attachment;
import unnamed.Command;
import unnamed.Commands;
import unnamed.ContactEntry;
import unnamed.DefinitionTable;
import unnamed.MainWindow;
import unnamed.MessageComposeForm;
import unnamed.ResourceManager;

/** Small files in-band (XEP-0047), an offer the peer refuses, a received file saved. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferInBandTest {

  /** A random file of size bytes. */
  private static byte[] bytes(int size) {
    byte[] data = new byte[size];
    new java.util.Random(size).nextBytes(data);
    return data;
  }

  /** The app's file item of data sent from its chat with the peer (the chat's send, as FileTransferTest). */
  private static Attachment send(Account a, Peer peer, byte[] data) {
    ContactEntry chat = a.getChats().openChat(peer.jid + "/peer");
    Attachment sent = chat.createItem(ResourceManager.lookupString((short) 12827));
    sent.setData(data);
    sent.setDetail("notes.bin");
    sent.setSize((long) data.length);
    sent.setMessage("application/octet-stream");
    a.getSessionManager().sendItem(sent, a.getSessionManager().prepareSession(chat, true, false), null, chat.getIndex());
    return sent;
  }

  /** The last iq the peer got up to and with text. */
  private static String lastIq(Peer peer, String text) throws Exception {
    String got = peer.expect(text);
    return got.substring(got.lastIndexOf("<iq"));
  }

  /**
   * The app sends in-band when the peer picks it: it opens the stream, sends the blocks in
   * messages and closes the stream (close was never sent: the end of the send waited on itself).
   */
  @Test
  public void aFileSentInBandArrivesWholeAndIsClosed() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer peer = new Peer();
    byte[] data = bytes(6000);
    Attachment sent = send(a, peer, data);
    String offer = lastIq(peer, "</si></iq>");
    peer.acceptInBand(offer);
    String open = lastIq(peer, "</iq>");
    assertTrue(open, open.matches("(?s).*<open [^>]*xmlns='http://jabber.org/protocol/ibb'.*"));
    peer.send("<iq type='result' to='" + a.getJid(true) + "' id='" + Peer.attr(open, "id") + "'/>");
    String blocks = peer.expect("<close");
    ByteArrayOutputStream got = new ByteArrayOutputStream();
    Matcher block = Pattern.compile("<data ([^>]*)>([^<]*)</data>").matcher(blocks);
    for (int seq = 0; block.find(); seq++) {
      assertTrue(block.group(1), block.group(1).contains("seq='" + seq + "'"));
      got.write(Base64.getMimeDecoder().decode(block.group(2)));
    }
    assertArrayEquals(data, got.toByteArray());
    app.waitFor(() -> sent.getText().equals(ResourceManager.lookupString((short) 12642)));
  }

  /**
   * A small file offered in-band: the app asks, the user says yes, the blocks come in an iq and
   * in a message, the close ends the file; the file's open saves it under its name.
   */
  @Test
  public void aFileReceivedInBandIsSavedUnderItsName() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer peer = new Peer();
    String me = a.getJid(true);
    byte[] data = bytes(3000);
    peer.offerFile(me, "offer2", "s7", "notes.bin", data.length, "ibb");
    String question = ResourceManager.lookupString((short) 12243);
    app.waitFor(() -> AppDriver.dialogText().contains(question) && AppDriver.dialogText().contains("notes.bin"));
    app.tapCommand(DefinitionTable.getYesButtonCommand());
    String accept = lastIq(peer, "</si></iq>");
    assertTrue(accept, accept.contains("id='offer2'") && accept.contains("type='result'") && accept.contains("/ibb<"));
    peer.send("<iq type='set' id='open2' to='" + me + "'><open xmlns='http://jabber.org/protocol/ibb' sid='s7' block-size='2048'/></iq>");
    peer.expect("id='open2'");
    peer.send("<iq type='set' id='d0' to='" + me + "'><data xmlns='http://jabber.org/protocol/ibb' sid='s7' seq='0'>"
        + Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(data, 0, 2048)) + "</data></iq>");
    peer.expect("id='d0'");
    peer.send("<message id='d1' to='" + me + "'><data xmlns='http://jabber.org/protocol/ibb' sid='s7' seq='1'>"
        + Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(data, 2048, data.length)) + "</data></message>");
    peer.send("<iq type='set' id='c2' to='" + me + "'><close xmlns='http://jabber.org/protocol/ibb' sid='s7'/></iq>");
    Attachment[] file = new Attachment[1];
    app.waitFor(() -> {
      try {
        ContactEntry chat = a.getChats().findContact(peer.jid);
        for (int i = 0; chat != null && i < chat.getItemCount(); i++) {
          file[0] = chat.itemAt(i).getData() != null ? chat.itemAt(i) : file[0];
        }
      } catch (RuntimeException filling) {
        // the reader thread is still adding to the chat: read again
      }
      return file[0] != null;
    });
    assertArrayEquals(data, file[0].getData());
    // Open the file as its chat item's open does (MessageComposeForm's open, as the chat archive
    // calls it): no viewer for .bin, so the app asks to save and open it; yes.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    new Thread(() -> MessageComposeForm.dispatchCommand((Command) Commands.openContent(), file[0], MainWindow.getInstance().getCurrent(), a, null, null, null)).start();
    app.answer((short) 13992, KeyEvent.KEYCODE_DPAD_CENTER);
    Intent[] chooser = new Intent[1];
    app.waitFor(() -> (chooser[0] = shadowOf(app.activity.get()).getNextStartedActivity()) != null);
    Uri saved = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getData();
    assertTrue(saved.getPath(), saved.getPath().endsWith("notes.bin"));
    assertArrayEquals(data, Files.readAllBytes(Paths.get(saved.getPath())));
  }

  /**
   * The peer refuses the offer (403, as XEP-0096 has it): the sender's file item
   * in the chat says the file was not sent, and why, and the chat's transfer ends.
   */
  @Test
  public void anOfferThePeerRefusesShowsInTheChat() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer peer = new Peer();
    Attachment sent = send(a, peer, bytes(500));
    String offer = lastIq(peer, "</si></iq>");
    peer.send("<iq type='error' to='" + Peer.attr(offer, "from") + "' id='" + Peer.attr(offer, "id") + "'><error type='cancel' code='403'>"
        + "<forbidden xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/><text xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'>Offer Declined</text></error></iq>");
    app.waitFor(() -> sent.getText().startsWith(ResourceManager.lookupString((short) 12643)));
    // "File not sent… [File refused(Offer) (403)]"
    assertTrue(sent.getText(), sent.getText().contains(ResourceManager.lookupString((short) 12152)) && sent.getText().contains("(403)"));
    app.waitFor(() -> a.getChats().findContact(peer.jid + "/peer").getTransfer() == null);
  }
}
