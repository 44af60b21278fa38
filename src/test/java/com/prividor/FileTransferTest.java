package com.prividor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.Attachment;
import unnamed.ContactEntry;
import unnamed.DefinitionTable;
import unnamed.MainWindow;
import unnamed.IbbStream;
import unnamed.ResourceManager;
import unnamed.Transfer;

/** Files sent between two accounts on prosody, through its proxy and in-band. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {

  private static Attachment file;

  /** A receiving transfer of a file of size bytes from a chat of the IM screen's account. */
  private static IbbStream receiving(long size) {
    ContactEntry chat = new ContactEntry(AppDriver.account(), "friend@localhost", "phone", null, null);
    file = chat.createIncomingMessage("file", null);
    file.setSize(size);
    Transfer transfer = new Transfer(AppDriver.account(), (short) 1, file, "s1");
    return transfer.initStream("http://jabber.org/protocol/ibb") == null ? transfer.getIbbStream() : null;
  }

  @Test
  public void inBandBlocksJoinInSequenceOrder() {
    AppDriver.launchIm();
    IbbStream ibb = receiving(5);
    ibb.storeChunk(1, new byte[] {4, 5});
    ibb.storeChunk(0, new byte[] {1, 2, 3});
    assertTrue(ibb.assembleChunks());
    assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, file.getData());
  }

  @Test
  public void aMissingInBandBlockFailsTheFile() {
    AppDriver.launchIm();
    IbbStream ibb = receiving(5);
    ibb.storeChunk(0, new byte[] {1, 2, 3});
    ibb.storeChunk(2, new byte[] {4, 5});
    assertFalse(ibb.assembleChunks());
    assertNull(file.getData());
  }

  /**
   * An offer the peer answers with an error fails the sending transfer, and the file's message
   * says so. The peer is the account's own address: the offer comes back to this app while its
   * own transfer with that address is open, and it refuses the second one.
   */
  @Test
  public void aRefusedOfferFailsTheSend() {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    ContactEntry chat = a.getChats().openChat(a.getJid(true));
    Attachment sent = chat.createItem(ResourceManager.lookupString((short) 12827));
    sent.setData("hello".getBytes());
    sent.setDetail("notes.txt");
    sent.setSize(5L);
    sent.setMessage("text/plain");
    a.getSessionManager().sendItem(sent, a.getSessionManager().prepareSession(chat, true, false), null, chat.getIndex());
    app.waitFor(() -> sent.getText().startsWith(ResourceManager.lookupString((short) 12643)));
    app.waitFor(() -> chat.getTransfer() == null);
  }

  /** A random file of size bytes. */
  private static byte[] bytes(int size) {
    byte[] data = new byte[size];
    new java.util.Random(size).nextBytes(data);
    return data;
  }

  /**
   * The peer takes the app's offer (its iq) by SOCKS5: the stream hosts the app names hold the
   * proxy, through which the peer takes the stream, then tells the app it used it.
   */
  private static Socket acceptedThroughTheProxy(Peer peer, String me, String offer) throws Exception {
    String sid = Peer.attr(offer.substring(offer.indexOf("<si")), "id");
    peer.send("<iq type='result' to='" + Peer.attr(offer, "from") + "' id='" + Peer.attr(offer, "id") + "'><si xmlns='http://jabber.org/protocol/si'>"
        + "<feature xmlns='http://jabber.org/protocol/feature-neg'><x xmlns='jabber:x:data' type='submit'><field var='stream-method'>"
        + "<value>http://jabber.org/protocol/bytestreams</value></field></x></feature></si></iq>");
    String hosts = peer.expect("</query></iq>");
    hosts = hosts.substring(hosts.lastIndexOf("<iq"));
    assertTrue(hosts, hosts.contains("jid='proxy.localhost'") && hosts.contains("port='5000'"));
    Socket stream = Peer.socks(sid, me, peer.jid + "/peer");
    peer.send("<iq type='result' to='" + me + "' id='" + Peer.attr(hosts, "id") + "'>"
        + "<query xmlns='http://jabber.org/protocol/bytestreams'><streamhost-used jid='proxy.localhost'/></query></iq>");
    return stream;
  }

  /**
   * After the app's Yes to the peer's offer sid: the peer names the proxy as stream host, takes
   * the stream there once the app has, and activates it; the peer then writes the file to it.
   */
  private static Socket offeredThroughTheProxy(Peer peer, String me, String sid) throws Exception {
    peer.send("<iq type='set' id='hosts1' to='" + me + "'><query xmlns='http://jabber.org/protocol/bytestreams' sid='" + sid + "'>"
        + "<streamhost jid='proxy.localhost' host='127.0.0.1' port='5000'/></query></iq>");
    peer.expect("<streamhost-used jid='proxy.localhost'/>");
    Socket stream = Peer.socks(sid, peer.jid + "/peer", me);
    peer.send("<iq type='set' id='act1' to='proxy.localhost'><query xmlns='http://jabber.org/protocol/bytestreams' sid='" + sid + "'><activate>" + me
        + "</activate></query></iq>");
    String activated = peer.expect("id='act1'") + peer.expect(">");
    assertTrue(activated, activated.substring(activated.lastIndexOf("<iq")).contains("type='result'"));
    return stream;
  }

  /**
   * A file the app sends (the chat's send, as the refusal test) to another user goes through
   * prosody's proxy: the app offers SOCKS5 with the proxy it found at login as stream host, the
   * receiver takes the stream there and gets every byte, and the file's message says sent.
   */
  @Test
  public void aFileSentThroughTheProxyArrivesWhole() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    // The proxy is found after login (service discovery): the offer names it as stream host.
    app.waitFor(() -> a.getProxyHost() != null);
    Peer peer = new Peer();
    ContactEntry chat = a.getChats().openChat(peer.jid + "/peer");
    Attachment sent = chat.createItem(ResourceManager.lookupString((short) 12827));
    byte[] data = bytes(300000);
    sent.setData(data);
    sent.setDetail("photo.bin");
    sent.setSize((long) data.length);
    sent.setMessage("application/octet-stream");
    a.getSessionManager().sendItem(sent, a.getSessionManager().prepareSession(chat, true, false), null, chat.getIndex());
    String offer = peer.expect("</si></iq>");
    Socket stream = acceptedThroughTheProxy(peer, a.getJid(true), offer.substring(offer.lastIndexOf("<iq")));
    byte[] got = new byte[data.length];
    new DataInputStream(stream.getInputStream()).readFully(got);
    assertArrayEquals(data, got);
    app.waitFor(() -> sent.getText().equals(ResourceManager.lookupString((short) 12642)));
  }

  /**
   * A file another user offers through the proxy: the app asks (12243), the user says yes, the
   * app takes the stream host offered, the sender activates the stream and writes the file, and
   * the chat's file item holds the bytes and says received.
   */
  @Test
  public void aFileOfferedThroughTheProxyIsReceived() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer peer = new Peer();
    String me = a.getJid(true);
    byte[] data = bytes(200000);
    peer.offerFile(me, "offer1", "s9", "song.bin", data.length, "bytestreams");
    String question = ResourceManager.lookupString((short) 12243);
    app.waitFor(() -> AppDriver.dialogText().contains(question) && AppDriver.dialogText().contains("song.bin"));
    // Yes tapped on the question.
    app.tapCommand(DefinitionTable.getYesButtonCommand());
    // The whole answer's tag: the server writes its attributes in no fixed order.
    String accepted = peer.expect("id='offer1'") + peer.expect(">");
    assertTrue(accepted, accepted.substring(accepted.lastIndexOf("<iq")).contains("type='result'"));
    Socket stream = offeredThroughTheProxy(peer, me, "s9");
    OutputStream out = stream.getOutputStream();
    out.write(data);
    out.flush();
    // The sender closes the stream once the file is written.
    stream.shutdownOutput();
    Attachment[] file = new Attachment[1];
    app.waitFor(() -> {
      ContactEntry chat = a.getChats().findContact(peer.jid);
      for (int i = 0; chat != null && i < chat.getItemCount(); i++) {
        file[0] = chat.itemAt(i).getData() != null ? chat.itemAt(i) : file[0];
      }
      return file[0] != null;
    });
    assertArrayEquals(data, file[0].getData());
    assertEquals(ResourceManager.lookupString((short) 12644), file[0].getText());
  }

  /**
   * A file tapped in the chat's Send file browser (1) brings the chat back with the
   * window's focus in its field: words typed next are painted there and Send reaches the contact.
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void wordsTypedAfterAFileTappedInTheBrowserReachTheContact() throws Exception {
    java.io.File note = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Download/note.txt");
    note.getParentFile().mkdirs();
    java.nio.file.Files.write(note.toPath(), "a note".getBytes());
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    app.loggedInAccount();
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    unnamed.ChatPanel chat = app.chatPanel();
    app.answering((short) 12547, android.view.KeyEvent.KEYCODE_DPAD_CENTER, () -> app.tapCommand(unnamed.Commands.sendFile()));
    app.waitForScreen(1);
    for (String row : new String[] {"Download/", "note.txt"}) {
      unnamed.Transaction rows = app.focusScreenList();
      Object[] item = new Object[1];
      app.waitFor(() -> (item[0] = java.util.stream.IntStream.range(0, rows.getCount()).mapToObj(rows::getItemAt)
          .filter(it -> it != null && row.equals(((Object[]) it)[0])).findFirst().orElse(null)) != null); // rows fill in as the folder is read
      app.settle(); // the folder's listing is complete
      app.tapRow(rows, item[0]);
    }
    app.waitForScreen(1002);
    app.type("after the file");
    assertEquals("after the file", chat.getActiveField().getText());
    assertTrue("typed in the chat's field, painted", app.paintedText(chat.getActiveField().getSelf()) > 20);
    app.settle(); // the typing notice goes out first
    app.tapCommand(unnamed.CommandIds.sendCommand());
    assertEquals("after the file", b.body());
  }

  /** Whether the chat lays in its transfer panel, with the file's row painted reading name over its bar. */
  private static boolean transferShown(AppDriver app, unnamed.ChatPanel chat, String name) {
    return AppDriver.findIn(chat, c -> c == chat.getProgressBar()) != null && name.equals(chat.getProgressRow().getText())
        && app.paintedText(chat.getProgressRow()) > 20;
  }

  /**
   * While a file is sent from the chat (SOCKS5, then in-band) or received in it, the
   * chat shows the transfer's panel: the file's row and its bar, whose "n/100%" moves as the bytes
   * arrive; once the transfer ends (sent, refused, received) the panel goes and no bar is left. It never showed.
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void aFileMovingInTheChatShowsItsPanelUntilItEnds() throws Exception {
    java.io.File folder = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Download");
    folder.mkdirs();
    byte[] data = bytes(262144);
    java.nio.file.Files.write(new java.io.File(folder, "big.bin").toPath(), data);
    java.nio.file.Files.write(new java.io.File(folder, "small.bin").toPath(), bytes(4096));
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    Account a = app.loggedInAccount();
    String me = a.getJid(true);
    app.waitFor(() -> a.getProxyHost() != null);
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    unnamed.ChatPanel chat = app.chatPanel();
    unnamed.ProgressRenderer bar = chat.getProgressBar();
    // Sent through the proxy: the panel shows while the file is offered and goes once it is sent.
    OneToOneChatTest.sendFile(app, "big.bin");
    String offer = b.expect("</si></iq>");
    offer = offer.substring(offer.lastIndexOf("<iq"));
    app.waitFor(() -> transferShown(app, chat, "big.bin"));
    Socket stream = acceptedThroughTheProxy(b, me, offer);
    byte[] got = new byte[data.length];
    new DataInputStream(stream.getInputStream()).readFully(got);
    assertArrayEquals(data, got);
    app.waitFor(() -> AppDriver.findIn(chat, c -> c == bar) == null);
    // Sent in-band: the same.
    OneToOneChatTest.sendFile(app, "small.bin");
    offer = b.expect("</si></iq>");
    offer = offer.substring(offer.lastIndexOf("<iq"));
    app.waitFor(() -> transferShown(app, chat, "small.bin"));
    b.acceptInBand(offer);
    String open = b.expect("</iq>");
    open = open.substring(open.lastIndexOf("<iq"));
    b.send("<iq type='result' to='" + me + "' id='" + Peer.attr(open, "id") + "'/>");
    b.expect("<close");
    app.waitFor(() -> AppDriver.findIn(chat, c -> c == bar) == null);
    // Refused by the peer: the same.
    OneToOneChatTest.sendFile(app, "small.bin");
    offer = b.expect("</si></iq>");
    offer = offer.substring(offer.lastIndexOf("<iq"));
    app.waitFor(() -> transferShown(app, chat, "small.bin"));
    b.send("<iq type='error' to='" + Peer.attr(offer, "from") + "' id='" + Peer.attr(offer, "id") + "'><error type='cancel' code='403'>"
        + "<forbidden xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
    app.waitFor(() -> AppDriver.findIn(chat, c -> c == bar) == null);
    // Received through the proxy, written 45000 bytes at a time: the bar's "n/100%" moves.
    byte[] song = bytes(180000);
    b.offerFile(me, "offer1", "s9", "song.bin", song.length, "bytestreams");
    app.waitFor(() -> AppDriver.dialogText().contains("song.bin"));
    app.tapCommand(DefinitionTable.getYesButtonCommand());
    b.expect("id='offer1'");
    stream = offeredThroughTheProxy(b, me, "s9");
    OutputStream out = stream.getOutputStream();
    int[] before = null;
    for (int part = 0; part < 3; part++) {
      out.write(song, part * 45000, 45000);
      out.flush();
      app.waitFor(() -> transferShown(app, chat, "song.bin"));
      app.settle(); // the part written is read and shown
      assertTrue("its n/100% painted", app.paintedChange(() -> bar.setCaptionVisible(false), () -> bar.setCaptionVisible(true)) > 20);
      android.graphics.Bitmap shot = app.snapshot(new java.io.File("target/transfer-" + part + ".png"));
      int[] now = new int[bar.getWidth() * bar.getHeight()];
      shot.getPixels(now, 0, bar.getWidth(), bar.getX(), bar.getY(), bar.getWidth(), bar.getHeight());
      assertTrue("the bar moved", before == null || !java.util.Arrays.equals(before, now));
      before = now;
    }
    out.write(song, 135000, 45000);
    out.flush();
    stream.shutdownOutput();
    String received = ResourceManager.lookupString((short) 12644);
    ContactEntry entry = (ContactEntry) chat.getSession().getSession();
    app.waitFor(() -> received.equals(entry.itemAt(entry.getItemCount() - 1).getText()));
    assertArrayEquals(song, entry.itemAt(entry.getItemCount() - 1).getData());
    app.waitFor(() -> AppDriver.findIn(chat, c -> c == bar) == null);
    app.settle();
    assertTrue("no bar painted", app.paintedChange(() -> bar.setCaptionVisible(false), () -> bar.setCaptionVisible(true)) == 0);
  }
}
