package com.prividor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import java.io.InputStream;
import java.net.URL;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import unnamed.DefinitionTable;
import unnamed.DialogBuilder;
import unnamed.CommandIds;
import unnamed.AlertButton;
import unnamed.Component;
import unnamed.DropboxClient;
import unnamed.SettingsDialog;
import unnamed.EmtlManager;
import unnamed.Event;
import unnamed.MainWindow;
import unnamed.MidletApp;
import unnamed.Panel;
import unnamed.ResourceManager;
import unnamed.TabContainer;
import unnamed.TextInput;
import unnamed.Theme;

/** Dropbox sign-in and the share popup's upload against the Dropbox stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS talks to the stand-in
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DropboxTest {
  private static DropboxStub dropbox;

  @BeforeClass
  public static void stubs() throws Exception {
    dropbox = DropboxStub.start();
  }

  private static byte[] fetch(String url) throws Exception {
    try (InputStream in = new URL(url).openStream()) {
      return in.readAllBytes();
    }
  }

  private static String token() {
    return MidletApp.getInstance().getPreferences().getString(MidletApp.getInstance().resourceKeys[168], null);
  }

  /** Opens the Dropbox settings screen 609 from the settings hub's row, its Dropbox page by a tap on its tab; returns its buttons. */
  private static java.util.List<AlertButton> settings609(AppDriver app) throws Exception {
    app.showHub(569);
    app.openHubRow(3);
    app.waitForScreen(609);
    TabContainer pages = ((SettingsDialog) app.form()).getPanel();
    Event tab = ((Theme) pages.getContent()).getTabButton(1);
    android.graphics.Bitmap shot = app.snapshot(new java.io.File("target/snapshots/609.png"));
    int y = tab.getY() + tab.getHeight() / 2;
    assertTrue("the tab row lies in the view", tab.getY() >= 0 && tab.getY() + tab.getHeight() <= shot.getHeight());
    assertNotEquals("the tab's icon shows", shot.getPixel(tab.getX() + tab.getWidth() / 2, y), shot.getPixel(tab.getX() + tab.getWidth() * 3, y));
    app.tap(tab);
    assertEquals(1, pages.getSelectedIndex());
    return buttons(pages.getSection(1), new java.util.ArrayList<>());
  }

  /** Signs in from screen 609: its sign-in button tapped, the browser page's code copied, the app resumed. */
  static void signIn(AppDriver app) throws Exception {
    java.util.List<AlertButton> buttons = settings609(app);
    app.tap(buttons.get(0));
    finishSignIn(app);
  }

  /** The sign-in begun: the browser page's code copied, the app resumed. */
  private static void finishSignIn(AppDriver app) throws Exception {
    Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    String code = new String(fetch(browser.getDataString()), "UTF-8");
    ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText("code", code));
    app.activity.pause().resume();
    app.waitFor(() -> token() != null);
    app.answer((short) 13634, android.view.KeyEvent.KEYCODE_BACK); // linked
  }

  /** A text field as the share popup's copy row fills it. */
  private static TextInput field(String text) {
    Panel form = new Panel();
    TextInput input = DialogBuilder.createEditor(form, null, null, (short) 5002, (short) -1, 4, 0, 500, false, null);
    input.attachPeer(form);
    input.setText(text);
    return input;
  }

  /** Picks the share popup's copy row for a file item (slot 1 name, slot 6 bytes). */
  private static void copyRow(AppDriver app, byte[] bytes, TextInput input) {
    Object[] item = new Object[7];
    item[1] = "photo.png";
    item[6] = bytes;
    EmtlManager.getInstance().handleAction(null, item, CommandIds.getCommandCopy(), MainWindow.getInstance().getCurrent(), input);
  }

  @Test
  public void uploadedFileLinkLandsInTheTextField() throws Exception {
    AppDriver app = AppDriver.launchToTabs();
    signIn(app);
    TextInput input = field("See");
    byte[] image = GoogleMapsStub.png(8, 8);
    copyRow(app, image, input);
    app.waitFor(() -> input.getRawText().contains("https://"));
    app.answer((short) 13639, android.view.KeyEvent.KEYCODE_BACK); // the link was added
    String link = input.getRawText().substring(input.getRawText().indexOf("https://"));
    assertTrue(input.getRawText(), input.getRawText().startsWith("See https://www.dropbox.com/s/"));
    assertArrayEquals(image, fetch(link));
  }

  @Test
  public void withoutATextFieldTheLinkStaysShownUntilClosed() throws Exception {
    AppDriver app = AppDriver.launchToTabs();
    signIn(app);
    copyRow(app, GoogleMapsStub.png(8, 8), null);
    app.waitFor(() -> AppDriver.dialogText().contains("https://www.dropbox.com/s/"));
    app.settle();
    assertTrue("the link stays until closed", AppDriver.dialogText().contains("https://www.dropbox.com/s/"));
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    app.answer((short) 13638, android.view.KeyEvent.KEYCODE_BACK);
  }

  @Test
  public void promptBeforeACaptureSignsIn() throws Exception {
    AppDriver app = AppDriver.launchToTabs();
    // As a chat's capture button asks (ChatPanel): the question takes over from the screen.
    assertTrue(SettingsDialog.isOpen(app.screen()));
    String question = ResourceManager.lookupString((short) 14276);
    app.waitFor(() -> AppDriver.dialogText().contains(question));
    app.tapCommand(DefinitionTable.getYesButtonCommand());
    app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    finishSignIn(app);
  }

  @Test
  public void withoutSignInNothingIsUploaded() throws Exception {
    AppDriver app = AppDriver.launchToTabs();
    TextInput input = field("See");
    int served = StubServer.log().size();
    // It says there is nothing to upload (13641) until the user closes the message.
    app.answering((short) 13641, android.view.KeyEvent.KEYCODE_BACK, () -> copyRow(app, new byte[] {1, 2, 3}, input));
    assertEquals("See", input.getRawText());
    assertEquals(served, StubServer.log().size());
  }

  @Test
  public void uploadRefusedLeavesTheFieldAlone() throws Exception {
    AppDriver app = AppDriver.launchToTabs();
    MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[168], "revoked-token");
    TextInput input = field("See");
    int served = StubServer.log().size();
    copyRow(app, new byte[] {1, 2, 3}, input);
    app.waitFor(() -> StubServer.log().size() > served);
    app.answer((short) 14275, android.view.KeyEvent.KEYCODE_BACK); // the refusal is shown
    assertEquals("See", input.getRawText());
    assertEquals("only the refused upload", 1, StubServer.log().size() - served);
  }

  /** The AlertButtons of a screen panel, in order. */
  static java.util.List<AlertButton> buttons(Panel panel, java.util.List<AlertButton> found) {
    for (int i = 0; i < panel.getComponentCount(); i++) {
      Component c = panel.getComponent(i);
      if (c instanceof AlertButton) {
        found.add((AlertButton) c);
      } else if (c instanceof Panel) {
        buttons((Panel) c, found);
      }
    }
    return found;
  }

  @Test
  public void oauthRestPathSignsInOnScreen609AndUploads() throws Exception {
    dropbox.registerApp("YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");
    AppDriver app = AppDriver.launchToTabs();
    DropboxClient.useSandbox = false;
    try {
      java.util.List<AlertButton> buttons = settings609(app);
      app.tap(buttons.get(0)); // start: a request token, then the allow page
      app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
      fetch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
      app.tap(buttons.get(1)); // finish: the access token
      app.waitFor(() -> MidletApp.getInstance().getPreferences().getString(MidletApp.getInstance().resourceKeys[103], null) != null);
      app.answer((short) 13634, android.view.KeyEvent.KEYCODE_BACK);
      TextInput input = field("See");
      byte[] image = GoogleMapsStub.png(4, 4);
      copyRow(app, image, input);
      app.waitFor(() -> input.getRawText().contains("https://"));
      app.answer((short) 13639, android.view.KeyEvent.KEYCODE_BACK);
      assertArrayEquals(image, fetch(input.getRawText().substring(input.getRawText().indexOf("https://"))));
    } finally {
      DropboxClient.useSandbox = true;
    }
  }

  /**
   * Four posts in a row, each with a kept file (over and under the upload's 4 KB chunk) and an empty
   * Message: Send, 13371 Yes, the popup's Upload to Dropbox (by keys, then by taps); each file reaches Dropbox and its
   * link lands in the Message. Each progress update set the upload's cancel flag: it was cut or ended "Upload error".
   */
  @Test
  public void fourUploadsInARowPutTheirLinksIntoTheMessage() throws Exception {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    signIn(app);
    java.util.Random random = new java.util.Random(115);
    int[] sizes = {9000, 1000, 20000, 3000};
    for (int round = 0; round < sizes.length; round++) {
      byte[] bytes = new byte[sizes[round]];
      random.nextBytes(bytes);
      java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "f" + round + ".png");
      java.nio.file.Files.write(file.toPath(), bytes);
      app.activity.pause();
      app.activity.newIntent(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(file)));
      app.activity.resume();
      ShareInTest.choose(app, DefinitionTable.getSendCommand());
      ShareInTest.postText(app, "x");
      app.waitForScreen(599);
      for (int i = 0; i < 3; i++) { // To, Title, Message
        PostSendTest.nextField(app);
      }
      Component field = MainWindow.getInstance().getFocused();
      TextInput message = (TextInput) field;
      app.key(android.view.KeyEvent.KEYCODE_DEL);
      PostComposeTest.insertKeptPicture(app);
      if (round % 2 == 0) {
        app.answering((short) 13371, android.view.KeyEvent.KEYCODE_DPAD_CENTER, () -> app.tapCommand(unnamed.CommandIds.J()));
        app.choose(unnamed.CommandIds.getCommandCopy());
      } else {
        app.answering((short) 13371, DefinitionTable.getYesButtonCommand(), () -> app.tapCommand(unnamed.CommandIds.J()));
        ShareInTest.choose(app, unnamed.CommandIds.getCommandCopy());
      }
      app.waitFor(() -> message.getRawText().contains("https://"));
      app.answer((short) 13639, android.view.KeyEvent.KEYCODE_BACK); // the link was added
      assertTrue("the link is painted in the Message", app.paintedText(field) > 20);
      assertArrayEquals("upload " + round, bytes, fetch(message.getRawText().substring(message.getRawText().indexOf("https://"))));
      app.answering((short) 1267, android.view.KeyEvent.KEYCODE_DPAD_CENTER, () -> app.key(android.view.KeyEvent.KEYCODE_BACK));
      app.waitFor(() -> app.screen() != 599);
    }
  }
}
