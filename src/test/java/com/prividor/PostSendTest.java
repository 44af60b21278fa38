package com.prividor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import unnamed.Account;
import unnamed.CommandIds;
import unnamed.DefinitionTable;
import unnamed.MainWindow;
import unnamed.ResourceManager;
import unnamed.TextInput;

/** Posts of texts shared into the app, composed in 599 by keys, reach the contact (a Peer). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostSendTest {

  /**
   * Shares the text into the app and taps its popup's Open row: the account's post (599) with the
   * text as its message. Types the contact's address and the title (none: null) into its fields.
   */
  private static void compose(AppDriver app, String to, String title, String text) {
    ShareInTest.postText(app, text);
    app.waitForScreen(599);
    nextField(app);
    app.type(to);
    if (title != null) {
      nextField(app);
      app.type(title);
    }
  }

  /** Down to the next text field after the one focused (To, Title, Message). */
  static void nextField(AppDriver app) {
    Object from = MainWindow.getInstance().getFocused();
    for (int i = 0; i < 20 && (MainWindow.getInstance().getFocused() == from || !(MainWindow.getInstance().getFocused() instanceof TextInput)); i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    assertTrue(MainWindow.getInstance().getFocused() instanceof TextInput);
  }

  private static Peer contactOf(AppDriver app, Account account) throws Exception {
    Peer bob = new Peer();
    bob.becomeContactOf(account);
    app.waitForOnlineContact(account, bob.jid);
    return bob;
  }

  /** The message of a post: the text is its body, the title its subject. */
  private static void expectPost(Peer bob, String subject, String body) throws Exception {
    String message = bob.expect("</message>");
    message = message.substring(message.lastIndexOf("<message"));
    assertTrue(message, message.contains("<subject>" + subject + "</subject>") && message.contains("<body>" + body + "</body>"));
  }

  @Test
  public void postsReachTheContactWithTheTextAsBodyAndTheTitleAsSubject() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer bob = contactOf(app, a);
    compose(app, bob.jid, "Lunch", "meet at noon");
    app.tapCommand(CommandIds.J());
    expectPost(bob, "Lunch", "meet at noon");
    app.waitForScreen(1002);
    // Without a title the post's own one is the subject.
    compose(app, bob.jid, null, "see you");
    app.tapCommand(CommandIds.J());
    expectPost(bob, ResourceManager.lookupString((short) 12759), "see you");
  }

  /**
   * After a post with no file is sent, 1002's contacts page shown, letters typed and the right key act on
   * it: the right key shows the chats page, painted (the window's focus stayed on the closed form's Title field, which
   * took the letters and the key).
   */
  @Test
  public void keysAfterAPostIsSentActOnThePageShown() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer bob = contactOf(app, a);
    compose(app, bob.jid, "Lunch", "meet at noon");
    app.tapCommand(CommandIds.J());
    expectPost(bob, "Lunch", "meet at noon");
    app.waitForScreen(1002);
    app.type("ok");
    Bitmap contacts = app.snapshot(new File("target/post-sent.png"));
    app.key(KeyEvent.KEYCODE_DPAD_RIGHT);
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    assertTrue("the chats page shown, painted", im.getSelectedIndex() == 1 && !app.snapshot(new File("target/post-sent-right.png")).sameAs(contacts));
  }

  /**
   * 599 left by Back, "Save the changes?" answered Yes by keys: on 1002 letters typed change no hidden
   * field (the closed form's Title took them) and the right key shows the chats page, painted.
   */
  @Test
  public void keysAfterAPostIsLeftByBackActOnThePageShown() throws Exception {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    compose(app, "bob@localhost", "Hotel", "meet at noon");
    unnamed.Component title = MainWindow.getInstance().getFocused();
    app.answering((short) 1267, KeyEvent.KEYCODE_DPAD_CENTER, () -> app.key(KeyEvent.KEYCODE_BACK));
    app.waitForScreen(1002);
    app.type("zq");
    Bitmap contacts = app.snapshot(new File("target/post-left.png"));
    app.key(KeyEvent.KEYCODE_DPAD_RIGHT);
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    assertTrue("the chats page shown, painted", im.getSelectedIndex() == 1 && !app.snapshot(new File("target/post-left-right.png")).sameAs(contacts));
    assertTrue(title.getText(), "Hotel".equals(title.getText()));
  }

  /**
   * With 1002's contact list focused, the share popup's row tapped: a down key moves the focus on 599 (it
   * stayed on the hidden list, which took the keys), and the post typed reaches the contact.
   */
  @Test
  public void aPostSharedWithTheContactListFocusedTakesKeys() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer bob = contactOf(app, a);
    app.focusDown(unnamed.PanedListView.class);
    ShareInTest.postText(app, "meet at noon");
    app.waitForScreen(599);
    Bitmap opened = app.snapshot(new File("target/post-shared.png"));
    app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    assertTrue("down moves the focus on 599, painted", !app.snapshot(new File("target/post-shared-down.png")).sameAs(opened));
    nextField(app);
    app.type(bob.jid);
    nextField(app);
    app.type("Lunch");
    app.tapCommand(CommandIds.J());
    expectPost(bob, "Lunch", "meet at noon");
  }

  /**
   * A picture shared into the app (its popup's Send keeps it) is attached to the post of a text
   * shared after it by the composer's More (its Insert popup's clipboard row): the contact typed
   * by its bare address gets it as a file offer to its online address, takes it through prosody's
   * proxy with every byte, then the text.
   */
  @Test
  public void postWithASharedPictureReachesTheContactAsAFile() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer bob = contactOf(app, a);
    // The proxy the account finds at login (its files go through it).
    app.waitFor(() -> a.getProxyHost() != null);
    Bitmap noise = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
    java.util.Random random = new java.util.Random(42);
    for (int y = 0; y < 300; y++) {
      for (int x = 0; x < 300; x++) {
        noise.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
      }
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    noise.compress(Bitmap.CompressFormat.PNG, 100, png);
    byte[] picture = png.toByteArray();
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(picture);
    }
    app.activity.pause();
    app.activity.newIntent(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
    app.activity.resume();
    ShareInTest.choose(app, DefinitionTable.getSendCommand());
    compose(app, bob.jid, "Beach", "look");
    PostComposeTest.insertKeptPicture(app);
    app.tapCommand(CommandIds.J());
    String offer = bob.expect("</si></iq>");
    // The text goes out after the offer, while the file is on its way: it is read at the end.
    StringBuilder read = new StringBuilder(offer);
    offer = offer.substring(offer.lastIndexOf("<iq"));
    assertTrue(offer, offer.contains("size='" + picture.length + "'"));
    String sid = Peer.attr(offer.substring(offer.indexOf("<si")), "id");
    bob.send("<iq type='result' to='" + Peer.attr(offer, "from") + "' id='" + Peer.attr(offer, "id") + "'><si xmlns='http://jabber.org/protocol/si'>"
        + "<feature xmlns='http://jabber.org/protocol/feature-neg'><x xmlns='jabber:x:data' type='submit'><field var='stream-method'>"
        + "<value>http://jabber.org/protocol/bytestreams</value></field></x></feature></si></iq>");
    String hosts = bob.expect("</query></iq>");
    read.append(hosts);
    hosts = hosts.substring(hosts.lastIndexOf("<iq"));
    Socket stream = Peer.socks(sid, a.getJid(true), bob.jid + "/peer");
    bob.send("<iq type='result' to='" + a.getJid(true) + "' id='" + Peer.attr(hosts, "id") + "'>"
        + "<query xmlns='http://jabber.org/protocol/bytestreams'><streamhost-used jid='proxy.localhost'/></query></iq>");
    byte[] got = new byte[picture.length];
    new DataInputStream(stream.getInputStream()).readFully(got);
    assertArrayEquals(picture, got);
    // (the file's chat may tell its chat state first)
    while (read.indexOf("<subject>") == -1) {
      read.append(bob.expect("</message>"));
    }
    String message = read.substring(read.lastIndexOf("<message", read.indexOf("<subject>")));
    message = message.substring(0, message.indexOf("</message>"));
    assertTrue(message, message.contains("<subject>Beach</subject>") && message.contains("<body>look</body>"));
  }

  /**
   * A photo kept in the media list (Tools, Media, Take photo) is offered again by the
   * post form's More, Attachment, Attach, Attach photo (572) in a second post: picked by key in
   * the first and tapped in the second, each reaches the contact as a file offer. The second time
   * 572 was empty, its list taken off by the first pick.
   */
  @Test
  public void aKeptPhotoAttachedToASecondPostReachesTheContact() throws Exception {
    AppDriver app = AppDriver.launchIm();
    app.showHub(574);
    app.openHubRow(1);
    app.waitForScreen(568);
    app.tapCommand(unnamed.FocusStates.capturePhoto());
    org.robolectric.shadows.ShadowActivity camera = org.robolectric.Shadows.shadowOf(app.activity.get());
    camera.receiveResult(camera.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
        new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    TextsTest.tapStripTab(app, 0);
    app.waitForScreen(1002);
    Account a = app.loggedInAccount();
    Peer bob = contactOf(app, a);
    Object[] item = new Object[7];
    unnamed.Workspace.runStatement("arcbmma", null, 1, item, null);
    for (int post = 0; post < 2; post++) {
      compose(app, bob.jid, "Photo", "look");
      unnamed.Transaction photos = keptPhotos(app);
      if (post == 0) {
        app.key(KeyEvent.KEYCODE_DPAD_CENTER);
      } else {
        app.tapRow(photos, photos.getItemAt(0));
      }
      app.tapCommand(CommandIds.J());
      String offer = bob.expect("</si>");
      org.junit.Assert.assertEquals(item[1], Peer.attr(offer.substring(offer.lastIndexOf("<file")), "name"));
      app.waitForScreen(1002);
    }
  }

  /** The post form's More row, its Attachment button (by keys), Attach, Attach photo: 572 over the form, the kept photo painted. */
  private static unnamed.Transaction keptPhotos(AppDriver app) {
    PostComposeTest.pickMoresButton(app);
    app.choose(CommandIds.attachMenu());
    app.choose(CommandIds.bC());
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() instanceof unnamed.SelectorPanel);
    unnamed.Panel picker = MainWindow.getInstance().getActiveDialog();
    app.waitFor(() -> AppDriver.list(picker) == null || AppDriver.list(picker).getCount() == 1);
    unnamed.Transaction photos = AppDriver.list(picker);
    assertTrue("572 lists the kept photo, painted", photos != null && app.painted(photos));
    return photos;
  }
}
