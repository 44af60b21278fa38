package com.prividor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import java.io.ByteArrayInputStream;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import unnamed.Account;
import unnamed.Attachment;
import unnamed.CommandIds;
import unnamed.DefinitionTable;
import unnamed.MidletApp;
import unnamed.ObjectAccess;
import unnamed.PostComposer;
import unnamed.ResourceManager;
import unnamed.StandardListItem2;
import unnamed.StringList;
import unnamed.Workspace;

/** Composing a message with an attachment (PostComposer): outbox arcgtsend and drafts arcdmdd. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostComposeTest {

  /** Opens the compose screen 599 to bob with the text, as the message lists' Compose does. */
  private static PostComposer compose(AppDriver app, String text) {
    PostComposer composer = (PostComposer) ObjectAccess.getOrCreateEntry((short) 599).getController();
    StringList to = new StringList();
    to.add("bob@localhost");
    composer.beginFromSource(to, (short) 16, text);
    ObjectAccess.swapEntries((short) 16, (short) 599);
    app.waitFor(() -> app.screen() == 599);
    return composer;
  }

  /** Attaches a photo from the camera (the attach menu's photo command). */
  private static byte[] attachPhoto(AppDriver app, PostComposer composer) {
    composer.onCommand(CommandIds.bD(), null);
    ShadowActivity.IntentForResult camera = shadowOf(app.activity.get()).getNextStartedActivityForResult();
    shadowOf(app.activity.get()).receiveResult(camera.intent, Activity.RESULT_OK,
        new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
    return ((Attachment) composer.getPendingAttachment()).getData();
  }

  private static Object[] row(String table) {
    if (!new File(RuntimeEnvironment.getApplication().getFilesDir(), "rms/" + table + ".rms").exists()) {
      return null;
    }
    Object[] row = new Object[16];
    Workspace.runStatement(table, null, 1, row, null);
    return row;
  }

  private static AppDriver start() {
    AppDriver app = AppDriver.launch();
    app.waitFor(() -> app.screen() == 16);
    return app;
  }

  @Test
  public void messageWithAPhotoIsQueuedInTheOutbox() {
    AppDriver app = start();
    PostComposer composer = compose(app, "hello bob");
    byte[] photo = attachPhoto(app, composer);
    composer.onCommand(CommandIds.cb(), null);
    app.waitFor(() -> app.screen() == 16);
    Object[] sent = row("arcgtsend");
    assertEquals("bob@localhost", ((StringList) sent[6]).itemAt(0));
    assertEquals("hello bob", sent[7]);
    assertEquals("image/jpg", sent[12]);
    assertEquals((long) photo.length, sent[13]);
    assertArrayEquals(photo, (byte[]) sent[15]);
    assertNull("no draft is left", row("arcdmdd"));
  }

  @Test
  public void savedMessageIsKeptAsADraftWithItsPhoto() {
    AppDriver app = start();
    PostComposer composer = compose(app, "later");
    byte[] photo = attachPhoto(app, composer);
    composer.onCommand(CommandIds.K(), null);
    app.waitFor(() -> app.screen() == 16);
    Object[] draft = row("arcdmdd");
    assertEquals("later", draft[7]);
    assertArrayEquals(photo, (byte[]) draft[15]);
    assertNull("nothing is queued", row("arcgtsend"));
  }

  @Test
  public void galleryPictureIsAttached() {
    AppDriver app = start();
    PostComposer composer = compose(app, "look");
    composer.onCommand(DefinitionTable.aY(), null);
    ShadowActivity.IntentForResult gallery = shadowOf(app.activity.get()).getNextStartedActivityForResult();
    assertEquals(1343, gallery.requestCode);
    Intent pick = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    assertEquals("image/*", pick.getType());
    Uri picture = Uri.parse("content://media/external/images/media/beach.png");
    byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
    shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
        .registerInputStream(picture, new ByteArrayInputStream(png));
    shadowOf(app.activity.get()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
    Attachment post = (Attachment) composer.getPendingAttachment();
    assertEquals("beach.png", post.getDetail());
    assertEquals("image/png", post.getMessage());
    assertArrayEquals(png, post.getData());
  }

  @Test
  public void sharedPictureIsAttachedFromTheAppsClipboard() {
    AppDriver app = start();
    byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
    // What the share popup's Send keeps of a picture shared into the app.
    MidletApp.getInstance().storeStateValue(png, "image/png", (short) 1);
    PostComposer composer = compose(app, "from the gallery app");
    composer.onCommand(CommandIds.ds(), null);
    Attachment post = (Attachment) composer.getPendingAttachment();
    assertTrue(post.getDetail().startsWith("clipboard_") && post.getDetail().endsWith(".png"));
    assertArrayEquals(png, post.getData());
  }

  @Test
  public void messageWithoutTextIsNotQueued() {
    AppDriver app = start();
    PostComposer composer = compose(app, null);
    attachPhoto(app, composer);
    app.answering((short) 1199, android.view.KeyEvent.KEYCODE_BACK, () -> composer.onCommand(CommandIds.cb(), null)); // no text
    assertEquals(599, app.screen());
    assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rms/arcgtsend.rms").exists());
  }

  @Test
  public void theComposersSendAndOptionsSayWhatTheyDo() {
    AppDriver app = start();
    compose(app, null);
    // Send with no text says the post is empty (read: The attachment is too large).
    app.answering((short) 12731, android.view.KeyEvent.KEYCODE_BACK, () -> app.tapCommand(CommandIds.J()));
    assertEquals("The post is empty", unnamed.ResourceManager.lookupString((short) 12731));
    // Options: its rows save a draft and queue the post in the outbox (read Clear and Location).
    app.tapCommand(DefinitionTable.aQ());
    assertEquals(java.util.Arrays.asList("Save draft", "Put in the outbox"), TextsTest.popupRows(app).subList(0, 2));
    app.choose(CommandIds.K());
    app.waitFor(() -> app.screen() == 16);
    assertTrue("a draft is kept", row("arcdmdd") != null);
  }

  /** Opens the compose screen 599 for the account to the peer, as a participant list's Share does. */
  private static PostComposer composeFor(AppDriver app, Account account, Peer peer) {
    StringList to = new StringList();
    to.add(peer.jid + "/peer");
    PostComposer composer = (PostComposer) ObjectAccess.getOrCreateEntry((short) 599).getController();
    composer.beginRestore(account, 2, to, (short) 1002, account.connect(true), null, -1, null, null, "hello peer", null, true);
    ObjectAccess.swapEntries((short) 1002, (short) 599);
    app.waitFor(() -> app.screen() == 599);
    return composer;
  }

  /** The photo is offered as a file, then the text comes as a message. */
  private static void expectPost(Peer peer, byte[] photo) throws Exception {
    String offer = peer.expect("</si>");
    assertTrue(offer, offer.contains("profile/file-transfer") && offer.contains("size='" + photo.length + "'"));
    assertTrue(peer.expect("</message>").contains("<body>hello peer</body>"));
  }

  @Test
  public void postWithAPhotoReachesTheOtherAccount() throws Exception {
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchIm();
    PostComposer composer = composeFor(app, app.loggedInAccount(), peer);
    byte[] photo = attachPhoto(app, composer);
    composer.onCommand(CommandIds.J(), null);
    expectPost(peer, photo);
  }

  @Test
  public void postQueuedInTheOutboxIsSentFromIt() throws Exception {
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchToTabs();
    PostComposer composer = composeFor(app, app.loggedInAccount(), peer);
    byte[] photo = attachPhoto(app, composer);
    composer.onCommand(CommandIds.cb(), null);
    app.waitFor(() -> app.screen() == 1002 && outboxCount() == 1);
    // The tools hub's outbox (589): its post opens in 590, whose Send sends it.
    ObjectAccess.swapEntriesKeepState((short) 574);
    app.waitForScreen(574);
    app.openFromHub(unnamed.MenuPanel.PAGE_12741);
    app.waitForScreen(589);
    // Choosing the outbox's row (the list's fire gives it to onRow).
    StandardListItem2 outbox = app.form();
    app.waitFor(() -> outbox.getDataList().size() == 1);
    outbox.onState(null);
    app.waitForScreen(590);
    app.command(CommandIds.J());
    expectPost(peer, photo);
    app.waitFor(() -> outboxCount() == 0);
  }

  /**
   * Text shared while the account is offline, Post the text: the post form 586 paints
   * the typed recipient and Save keeps it in the drafts; online, put in the outbox, it is sent.
   */
  @Test
  public void postOfTheTextWhileOfflineIsADraftSentOnceOnline() throws Exception {
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchToTabs();
    app.loggedInAccount();
    app.logout();
    app.logout();
    ShareInTest.postText(app, "offline hello");
    app.waitForScreen(586);
    PostComposer composer = app.form();
    app.focusDown(unnamed.TextInput.class);
    app.type(peer.jid);
    assertTrue("the To field paints the recipient", app.paintedText((unnamed.Component) composer.getLinkField()) > 0);
    app.ok(composer.getOkCommand());
    app.showHub(574);
    app.openHubRow(5);
    app.waitForScreen(584);
    StandardListItem2 drafts = app.form();
    app.waitFor(() -> drafts.getDataList().size() == 1);
    app.login();
    app.waitFor(AppDriver.account()::isLoggedIn);
    putFirstDraftInTheOutbox(app);
    app.openHubRow(7);
    sendFirstFromTheOutbox(app, 1);
    assertEquals("offline hello", peer.body());
  }

  /**
   * Logged out straight from a chat (the contact list's tab, the contacts menu 1037's Log
   * out, Yes), a post with a shared picture and a text post written offline, kept as drafts and put in the outbox, then
   * logged in again by the IM bar's Status (577, OK): their Sends from the outbox, while the login
   * still sends its own steps, reach the contact.
   */
  @Test
  public void afterLogOutFromAChatTheOutboxsPostsReachTheContact() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Peer peer = new Peer();
    peer.becomeContactOf(account);
    app.waitForOnlineContact(account, peer.jid);
    // In a chat, the contact list's tab (the large layout's way to it; the chat's bar has no
    // Contacts there), then the contacts menu 1037's Log out, answered Yes.
    app.openContactChat();
    unnamed.RosterController im = (unnamed.RosterController) ObjectAccess.getOrCreateEntry((short) 1002).getController();
    unnamed.Theme tabs = (unnamed.Theme) im.getTabs();
    app.tap(tabs.getTabButton(0));
    app.waitFor(() -> tabs.getSelectedIndex() == 0);
    app.answering((short) 13471, android.view.KeyEvent.KEYCODE_DPAD_CENTER, () -> ContactsMenuTest.open(app, 0));
    app.waitFor(() -> !account.isLoggedIn());
    app.waitForStreamEnd();
    File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
    java.nio.file.Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
    app.activity.pause();
    app.activity.newIntent(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture)));
    app.activity.resume();
    ShareInTest.choose(app, DefinitionTable.getSendCommand());
    for (int n = 0; n < 2; n++) {
      ShareInTest.postText(app, "after logout " + n);
      app.waitForScreen(586);
      app.focusDown(unnamed.TextInput.class);
      app.type(peer.jid);
      if (n == 1) {
        insertKeptPicture(app);
      }
      app.ok(((PostComposer) app.form()).getOkCommand());
      app.showHub(574);
      app.openHubRow(5);
      app.waitForScreen(584);
      StandardListItem2 drafts = app.form();
      app.waitFor(() -> drafts.getDataList().size() == 1);
      putFirstDraftInTheOutbox(app);
    }
    app.tabKey(android.view.KeyEvent.KEYCODE_DPAD_LEFT);
    app.waitForScreen(1002);
    app.tapCommand(DefinitionTable.status());
    app.waitForScreen(577);
    app.tapCommand(DefinitionTable.okCommand());
    app.waitFor(account::isLoggedIn);
    app.showHub(574);
    app.openHubRow(7);
    sendFirstFromTheOutbox(app, 2);
    sendFirstFromTheOutbox(app, 1);
    // The picture's offer (an iq) and the two posts' messages, in any order.
    StringBuilder got = new StringBuilder();
    while (got.indexOf("<body>after logout 0</body>") < 0 || got.indexOf("<body>after logout 1</body>") < 0) {
      got.append(peer.expect("</message>"));
    }
    assertTrue(got.toString(), got.indexOf("profile/file-transfer") >= 0);
  }

  /**
   * Online, with the contact's chat there (it wrote first), a post with a shared picture
   * put in the outbox and sent from it: the contact accepts the offered file in-band and gets the
   * picture's bytes whole, and no error (the file's transfer was kept on a second chat of the same
   * address, so the accept found none: error 400 and an "Error" chat line).
   */
  @Test
  public void aPicturePostFromTheOutboxArrivesWhenTheContactAccepts() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Peer peer = new Peer();
    peer.becomeContactOf(account);
    app.waitForOnlineContact(account, peer.jid);
    // The contact wrote first: its chat is there.
    peer.say(account.getJid(true), "hi");
    app.waitFor(() -> account.getChats().findContact(peer.jid) != null);
    byte[] png = shareAPictureAndPostText(app);
    app.waitForScreen(599);
    app.focusDown(unnamed.TextInput.class);
    app.type(peer.jid);
    insertKeptPicture(app);
    app.tapCommand(DefinitionTable.aQ());
    app.choose(CommandIds.cb());
    app.waitFor(() -> app.screen() != 599);
    app.showHub(574);
    app.openHubRow(7);
    sendFirstFromTheOutbox(app, 1);
    String offer = peer.expect("</si></iq>");
    offer = offer.substring(offer.lastIndexOf("<iq"));
    peer.acceptInBand(offer);
    String open = peer.expect("</iq>");
    assertTrue(open, open.contains("<open ") && !open.contains("type='error'") && !open.contains("Error"));
    open = open.substring(open.lastIndexOf("<iq"));
    peer.send("<iq type='result' to='" + account.getJid(true) + "' id='" + Peer.attr(open, "id") + "'/>");
    String blocks = peer.expect("<close");
    assertFalse(blocks, blocks.contains("Error"));
    java.util.regex.Matcher block = java.util.regex.Pattern.compile("<data [^>]*>([^<]*)</data>").matcher(blocks);
    java.io.ByteArrayOutputStream got = new java.io.ByteArrayOutputStream();
    while (block.find()) {
      got.write(java.util.Base64.getMimeDecoder().decode(block.group(1)));
    }
    assertArrayEquals(png, got.toByteArray());
  }

  /** A picture shared into the app and kept (Send), then a text shared and posted (Post the text): the post form opens. */
  private static byte[] shareAPictureAndPostText(AppDriver app) throws Exception {
    byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
    java.nio.file.Files.write(picture.toPath(), png);
    app.activity.pause();
    app.activity.newIntent(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture)));
    app.activity.resume();
    ShareInTest.choose(app, DefinitionTable.getSendCommand());
    ShareInTest.postText(app, "a picture");
    return png;
  }

  /**
   * Offline, the post form 586's More row lies half under the bar (the form never
   * scrolled): a drag up the form brings it above the bar, a tap on its button offers Insert, and
   * after a second drag the inserted picture's row is painted above the bar too.
   */
  @Test
  public void aDragBringsThePostsMoreRowAndPictureAboveTheBar() throws Exception {
    AppDriver app = AppDriver.launchToTabs();
    app.loggedInAccount();
    app.logout();
    shareAPictureAndPostText(app);
    app.waitForScreen(586);
    unnamed.Component more = AppDriver.findIn((unnamed.Component) unnamed.MainWindow.getInstance().getCurrent().getController().getRootPanel(),
        c -> ResourceManager.lookupString((short) 13276).equals(c.getText()));
    int bar = unnamed.MainWindow.getInstance().getMenuForm().getY();
    app.drag(160, 300, 160, 100);
    assertTrue("More is painted above the bar: " + more.getY(), more.getY() + more.getHeight() <= bar
        && AppDriver.lightInside(app.snapshot(new File("target/post-more.png")), more));
    app.tap(((unnamed.Panel) more.getParent()).getComponent(2));
    app.choose(CommandIds.ds());
    unnamed.Component row = AppDriver.findIn(more.getParent().getParent(), c -> c instanceof unnamed.MenuItem && String.valueOf(c.getText()).startsWith("clipboard_"));
    app.drag(160, 300, 160, 100);
    assertTrue("the picture's row is painted above the bar: " + row.getY(), row.getY() + row.getHeight() <= bar
        && AppDriver.lightInside(app.snapshot(new File("target/post-picture.png")), row));
  }

  /** The drafts 584's first draft opened in 586, its Options → Put in the outbox; back to the tools hub 574. */
  private static void putFirstDraftInTheOutbox(AppDriver app) {
    app.focusScreenList();
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(586);
    app.tapCommand(DefinitionTable.aQ());
    app.choose(CommandIds.cb());
    app.waitForScreen(584);
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    app.waitForScreen(574);
  }

  /** On the post form, the More row's Insert popup offers the kept picture: down to Insert, fire, its picture row. */
  static void insertKeptPicture(AppDriver app) {
    pickMoresButton(app);
    app.choose(CommandIds.ds());
  }

  /** On the post form, down to the More row's button (Insert, Attachment) and fire: its popup opens. */
  static void pickMoresButton(AppDriver app) {
    unnamed.Component more = AppDriver.findIn((unnamed.Component) unnamed.MainWindow.getInstance().getCurrent().getController().getRootPanel(),
        c -> ResourceManager.lookupString((short) 13276).equals(c.getText()));
    AccountAddTest.pick(app, ((unnamed.Panel) more.getParent()).getComponent(2));
  }

  /** The outbox 589 holding that many posts: its first opens in 590, whose Send sends it. */
  private static void sendFirstFromTheOutbox(AppDriver app, int posts) {
    app.waitForScreen(589);
    StandardListItem2 outbox = app.form();
    app.waitFor(() -> outbox.getDataList().size() == posts);
    app.focusScreenList();
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(590);
    app.tapCommand(CommandIds.J());
  }

  /** The posts in the outbox now (-1 while the writer thread has the store busy). */
  private static int outboxCount() {
    Workspace outbox = null;
    try {
      outbox = (Workspace) MidletApp.getInstance().getItemListener().openConnection("arcgtsend", true, -1);
      return outbox.getStore().execute(null, null).getTotal();
    } catch (RuntimeException busy) {
      return -1;
    } finally {
      if (outbox != null) {
        MidletApp.getInstance().getItemListener().releaseConnection(outbox);
      }
    }
  }

  @Test
  public void linkPostTakesNoSound() {
    start();
    PostComposer links = (PostComposer) ObjectAccess.getOrCreateEntry((short) 605).getController();
    try {
      links.handleData("tune.amr", new byte[] {1, 2});
      throw new AssertionError("a sound was attached to a link post");
    } catch (Exception refused) {
      assertEquals(ResourceManager.lookupString((short) 13083), refused.getMessage());
    }
  }
}
