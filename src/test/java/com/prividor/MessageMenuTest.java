package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.ChatPanel;
import unnamed.CommandIds;
import unnamed.MainWindow;

/** Message actions: a message's menu, opened by a tap or by keys, resends, deletes and quotes it. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MessageMenuTest {

  @Test
  public void resendFromTheMessageMenuSendsTheMessageAgain() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    app.loggedInAccount();
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    ChatPanel panel = app.chatPanel();
    app.waitFor(() -> panel.getChatLog().getItemCount() == 1);
    // A tap on the message opens its menu (the list never got the tap).
    app.tap(panel.getChatLog().getItem(0));
    // The painted rows are the message's own commands, each once: no Select, one Delete.
    java.util.List<String> rows = TextsTest.popupRows(app);
    assertTrue(rows.toString(), !rows.contains("Select") && rows.indexOf("Delete") >= 0 && rows.indexOf("Delete") == rows.lastIndexOf("Delete"));
    app.choose(CommandIds.resendCommand());
    // Resend goes out as a new message with the same text; the chat holds both.
    b.expect("<body>hello</body>");
    assertEquals(2, app.messages(b.jid + "/peer", 2).size());
  }

  @Test
  public void fireOnAMessageChosenByKeysOpensItsMenuWhoseDeleteRemovesIt() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    app.loggedInAccount();
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    b.send("<message type='chat' to='" + AppDriver.account().getJid() + "'><body>hi there</body></message>");
    ChatPanel panel = app.chatPanel();
    app.waitFor(() -> panel.getChatLog().getItemCount() == 2);
    app.settle(); // the log's refreshes after the new line (they clear its selection) are over
    // From the input field, up selects the log's last message (in the large layout the field's up
    // goes to the line above it, not to the log: ChatPanel.refreshSessionTitle); fire opens its menu.
    app.focusDown(unnamed.TextInput.class);
    app.key(KeyEvent.KEYCODE_DPAD_UP);
    assertEquals(1, panel.getChatLog().getSelectedIndex());
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    java.util.List<String> rows = TextsTest.popupRows(app);
    assertTrue(rows.toString(), !rows.contains("Select") && rows.indexOf("Delete") == rows.lastIndexOf("Delete"));
    app.answering((short) 14259, KeyEvent.KEYCODE_DPAD_CENTER, () -> app.choose(CommandIds.deleteCommand()));
    app.waitFor(() -> panel.getChatLog().getItemCount() == 1);
    assertEquals("hello", app.messages(b.jid + "/peer", 1).get(0));
  }

  /**
   * Delete on the newest received line (chosen by keys) answered No keeps the line where
   * it was painted, inside the chat's page above the input row, and a tap on it opens its menu.
   */
  @Test
  public void deleteAnsweredNoLeavesTheLineInViewForATap() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    ChatPanel panel = nineLines(app, b);
    app.focusDown(unnamed.TextInput.class);
    app.key(KeyEvent.KEYCODE_DPAD_UP);
    assertEquals(8, panel.getChatLog().getSelectedIndex());
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    assertTrue(TextsTest.popupRows(app).contains("Delete"));
    // The question's No by keys: right to it, fire.
    app.answering(unnamed.ResourceManager.lookupString((short) 14259), () -> app.choose(CommandIds.deleteCommand()), () -> {
      for (int key : new int[] {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER}) {
        app.press(key);
      }
    });
    app.settle();
    assertEquals(9, panel.getChatLog().getItemCount());
    // Painted (drawing lays the page out) inside the chat's page, above the input row.
    assertTrue("painted", AppDriver.painted(app.snapshot(new java.io.File("target/delete-no.png")), panel.getChatLog(), 8));
    unnamed.MessageView line = panel.getChatLog().getItem(8);
    unnamed.Component page = panel.getParent();
    assertTrue("inside the page", line.getY() >= page.getY() && line.getY() + line.getHeight() <= page.getY() + page.getHeight());
    app.tap(line);
    assertTrue(TextsTest.popupRows(app).contains("Delete"));
    // The line's menu closed by Back leaves the newest line and the field in the page (the
    // large layout's chat page shows little more than those two, so no other line is tapped).
    app.key(KeyEvent.KEYCODE_BACK);
    app.settle();
    bottomInView(app, panel);
  }

  /**
   * On a room line brought into view by up keys, Options, Quote and Reply, Mention:
   * the field with the text is painted in the page, and a tap on it lets words be added.
   */
  @Test
  public void quoteFromARoomLinesOptionsLeavesTheFieldInViewForATap() throws Exception {
    AppDriver app = AppDriver.launchIm();
    unnamed.Account account = app.loggedInAccount();
    unnamed.Conversation room = GroupChatTest.createRoom(app, account);
    Peer bob = new Peer();
    GroupChatTest.joinAsBob(app, room, bob);
    for (int i = 1; i <= 8; i++) {
      GroupChatPopupTest.say(app, room, bob, "bob", "hi all " + i);
    }
    app.settle();
    ChatPanel panel = account.getRoster().getChatPanel();
    unnamed.ChatTextItem log = panel.getChatLog();
    app.focusDown(unnamed.TextInput.class);
    // Options, Quote on "hi all 1", then (up from the field) Reply, Mention on it.
    unnamed.Command[][] routes = {{CommandIds.itemOptions(), CommandIds.quoteCommand()}, {CommandIds.replyMenuCommand(), CommandIds.mentionSenderCommand()}};
    for (int r = 0; r < 2; r++) {
      // The focus on the log or, in the large layout, on its line (MessageView) chosen.
      for (int i = 0; i < 20 && (MainWindow.getInstance().getFocused() != log && MainWindow.getInstance().getFocused().getParent() != log
          || log.getSelectedIndex() != log.getItemCount() - 8); i++) {
        app.key(KeyEvent.KEYCODE_DPAD_UP);
      }
      app.key(KeyEvent.KEYCODE_DPAD_CENTER);
      app.choose(routes[r][0]);
      app.choose(routes[r][1]);
      String quoted = r == 0 ? "hi all 1" : "bob:";
      app.waitFor(() -> panel.getInputText().endsWith(quoted));
      app.settle();
      bottomInView(app, panel);
      app.type(" yes");
      assertTrue(panel.getInputText(), panel.getInputText().endsWith(quoted + " yes"));
    }
  }

  /** Delete answered Yes on the newest line (chosen by a tap) leaves the lines before it and the field painted in the page, where a tap reaches the field. */
  @Test
  public void deleteOfTheNewestLineLeavesTheLinesBeforeItInView() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    ChatPanel panel = nineLines(app, b);
    app.tap(panel.getChatLog().getItem(8));
    app.answering((short) 14259, KeyEvent.KEYCODE_DPAD_CENTER, () -> app.choose(CommandIds.deleteCommand()));
    app.waitFor(() -> panel.getChatLog().getItemCount() == 8);
    app.settle();
    bottomInView(app, panel);
  }

  /** The chat with b holding nine lines: the one sent, then eight received ("line 1" to "line 8"). */
  static ChatPanel nineLines(AppDriver app, Peer b) throws Exception {
    app.loggedInAccount();
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    for (int i = 1; i <= 8; i++) {
      b.send("<message type='chat' to='" + AppDriver.account().getJid() + "'><body>line " + i + "</body></message>");
    }
    ChatPanel panel = app.chatPanel();
    app.waitFor(() -> panel.getChatLog().getItemCount() == 9);
    app.settle();
    return panel;
  }

  /** The chat's newest line is painted inside its page, the field too, and a tap on the field gives it the focus. */
  static void bottomInView(AppDriver app, ChatPanel panel) throws Exception {
    unnamed.ChatTextItem log = panel.getChatLog();
    unnamed.Component page = panel.getParent(), field = panel.getActiveField().getSelf();
    // The page settles (each drawing lays it out, as the screen's next frames do) with its newest line inside.
    String[] seen = new String[1];
    try {
      app.waitFor(() -> {
        app.view().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(app.view().getWidth(), app.view().getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        unnamed.Component newest = log.getItem(log.getItemCount() - 1);
        seen[0] = "line " + newest.getY() + "+" + newest.getHeight() + ", page " + page.getY() + "+" + page.getHeight() + ", log " + log.getY() + "+" + log.getHeight()
            + " of " + log.getItemCount() + ", field " + field.getY() + "+" + field.getHeight() + ", focus " + MainWindow.getInstance().getFocused();
        return newest.getY() >= page.getY() && newest.getY() + newest.getHeight() <= page.getY() + page.getHeight();
      });
    } catch (AssertionError e) {
      throw new AssertionError("the newest line is inside the page: " + seen[0], e);
    }
    assertTrue("painted", AppDriver.painted(app.snapshot(new java.io.File("target/bottom-in-view.png")), log, log.getItemCount() - 1));
    for (unnamed.Component c : new unnamed.Component[] {log.getItem(log.getItemCount() - 1), field}) {
      assertTrue("inside the page", c.getY() >= page.getY() && c.getY() + c.getHeight() <= page.getY() + page.getHeight());
    }
    app.tap(field);
    app.waitFor(() -> MainWindow.getInstance().getFocused() == field);
  }

  @Test
  public void quoteFromTheReplyRowPutsTheQuotedMessageInTheField() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    app.loggedInAccount();
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    b.send("<message type='chat' to='" + AppDriver.account().getJid() + "'><body>hi there</body></message>");
    ChatPanel panel = app.chatPanel();
    app.waitFor(() -> panel.getChatLog().getItemCount() == 2);
    app.settle();
    // A tap on the received message opens one menu; its Reply row, then Quote: the field holds ">> sender>text", no menu is left.
    app.tap(panel.getChatLog().getItem(1));
    app.choose(CommandIds.replyMenuCommand());
    app.choose(CommandIds.quoteCommand());
    assertTrue(panel.getInputText(), panel.getInputText().startsWith(">> ") && panel.getInputText().endsWith(">hi there"));
    assertEquals(null, MainWindow.getInstance().getActiveDialog());
    // Text typed in the field then goes after the quote's end, not before its last character.
    app.focusDown(unnamed.TextInput.class);
    app.type(" yes");
    assertTrue(panel.getInputText(), panel.getInputText().endsWith(">hi there yes"));
  }

  /** Quote on a line the user typed and sent names the account as its sender, not "null". */
  @Test
  public void quoteOnAnOwnLineNamesTheAccount() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    unnamed.Account a = app.loggedInAccount();
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    ChatPanel panel = app.chatPanel();
    app.tap(GroupChatTest.find(panel, unnamed.TextFieldControl.class));
    app.type("typed");
    app.tapCommand(CommandIds.sendCommand());
    b.expect("<body>typed</body>");
    app.waitFor(() -> panel.getChatLog().getItemCount() == 2);
    app.settle();
    app.tap(panel.getChatLog().getItem(1));
    app.choose(CommandIds.replyMenuCommand());
    app.choose(CommandIds.quoteCommand());
    assertEquals(">> " + a.getJid() + ">typed", panel.getInputText());
  }

  /**
   * Edit on an own line (a copy of what the account's other client sent, offered in the detailed
   * view): the text typed and sent goes out as the correction of that line's message (XEP-0308).
   */
  @Test
  public void editOnAnOwnLineSendsTheCorrectionOfThatMessage() throws Exception {
    Peer other = new Peer(); // the account's other client
    Peer b = new Peer();
    AppDriver app = AppDriver.launchIm();
    // Message copies from other devices on ([38]).
    app.addAccount(other.jid.substring(0, other.jid.indexOf('@')), 26, Boolean.FALSE, 7, Boolean.FALSE, 38, Boolean.TRUE);
    app.loginAs(other.jid);
    app.settle();
    unnamed.RosterController im = (unnamed.RosterController) unnamed.ObjectAccess.getOrCreateEntry((short) 1002).getController();
    GroupChatMenuTest.headerMenu(app, im, CommandIds.zeroModeCommand());
    GroupChatMenuTest.headerMenu(app, im, CommandIds.twoModeCommand());
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    ChatPanel panel = app.chatPanel();
    other.send("<message type='chat' id='own1' to='" + b.jid + "/peer'><body>see you at 5</body></message>");
    b.expect("see you at 5</body>");
    b.expect("</message>");
    app.waitFor(() -> panel.getChatLog().getItemCount() == 2);
    app.settle();
    app.tap(panel.getChatLog().getItem(1));
    app.choose(CommandIds.groupCommand());
    app.focusDown(unnamed.TextInput.class);
    app.type("pm");
    app.tapCommand(CommandIds.sendCommand());
    String sent = b.expect("see you at 5pm</body>") + b.expect("</message>");
    assertTrue(sent, sent.matches("(?s).*<replace (id='own1' xmlns='urn:xmpp:message-correct:0'|xmlns='urn:xmpp:message-correct:0' id='own1')/>.*"));
  }

  @Test
  public void actionsOpensTheMessagesActionsAndDoneGoesBackToTheField() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    app.loggedInAccount();
    app.send(b.jid + "/peer", "hello");
    b.expect("<body>hello</body>");
    b.send("<message type='chat' to='" + AppDriver.account().getJid() + "'><body>hi there</body></message>");
    ChatPanel panel = app.chatPanel();
    app.waitFor(() -> panel.getChatLog().getItemCount() == 2);
    app.settle();
    // The received message's menu reads Play | Reply | Actions | Delete | Done; Actions opens the message's actions.
    app.tap(panel.getChatLog().getItem(1));
    java.util.List<String> rows = TextsTest.popupRows(app);
    assertTrue(rows.toString(), rows.contains("Actions") && rows.indexOf("Done") == rows.size() - 1);
    app.choose(CommandIds.commonCommand());
    String actions = unnamed.ResourceManager.lookupString((short) 13201);
    app.waitFor(() -> AppDriver.dialogText().contains(actions) && !TextsTest.popupRows(app).contains("Done"));
    // Its rows name what they do (read Close and Open).
    assertEquals(java.util.Arrays.asList("Back", "Send by email", "Post the text"), TextsTest.popupRows(app));
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() == null);
    // Done leaves the message: no menu, no message chosen, the input field has the focus.
    app.tap(panel.getChatLog().getItem(1));
    app.choose(CommandIds.finalCommand());
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() == null && MainWindow.getInstance().getFocused() instanceof unnamed.TextInput);
    assertEquals(-1, panel.getChatLog().getSelectedIndex());
    // Send by email hands the message to a mail app; Post the text opens the post form 599 with it.
    app.tap(panel.getChatLog().getItem(1));
    app.choose(CommandIds.commonCommand());
    app.choose(unnamed.DefinitionTable.getMailOutCommand());
    android.content.Intent mail = org.robolectric.Shadows.shadowOf(app.activity.get()).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
    assertEquals("hi there", mail.getStringExtra(android.content.Intent.EXTRA_TEXT));
    assertTrue(mail.hasExtra(android.content.Intent.EXTRA_EMAIL));
    app.tap(panel.getChatLog().getItem(1));
    app.choose(CommandIds.commonCommand());
    app.choose(unnamed.DefinitionTable.getPostOutCommand());
    app.waitForScreen(599);
    assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("hi there"));
  }

  @Test
  public void aSentPicturesImageOpensItInTheMediaViewer() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    unnamed.Account a = app.loggedInAccount();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    app.settle();
    ChatPanel panel = app.openContactChat();
    // A photo taken from the chat's attach menu; its line's menu offers Image, which opens the picture.
    app.tap(MediaChatTest.attachButton(panel));
    app.answer((short) 14276, KeyEvent.KEYCODE_BACK);
    app.answer((short) 1444, KeyEvent.KEYCODE_DPAD_CENTER);
    app.tap(MediaChatTest.attachButton(panel));
    app.choose(CommandIds.capturePhotoCommand());
    org.robolectric.shadows.ShadowActivity.IntentForResult camera = org.robolectric.Shadows.shadowOf(app.activity.get()).getNextStartedActivityForResult();
    org.robolectric.Shadows.shadowOf(app.activity.get()).receiveResult(camera.intent, android.app.Activity.RESULT_OK,
        new android.content.Intent().putExtra("data", android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)));
    b.expect("</si>");
    app.waitFor(() -> panel.getChatLog().getItemCount() == 1);
    app.settle();
    // The line's foot, which shows above the transfer's panel laid in while the offer waits; its top is scrolled away.
    unnamed.Component line = (unnamed.Component) panel.getChatLog().getItem(0);
    app.touchAt(line.getX() + line.getWidth() / 2, line.getY() + line.getHeight() - 40);
    java.util.List<String> rows = TextsTest.popupRows(app);
    assertTrue(rows.toString(), rows.contains(unnamed.DefinitionTable.imageCommand().getLabel()));
    app.choose(unnamed.DefinitionTable.imageCommand());
    // The picture goes to the device's viewer (else the app's 563): the chooser of an image view.
    app.waitFor(() -> {
      android.content.Intent next = org.robolectric.Shadows.shadowOf(app.activity.get()).getNextStartedActivity();
      android.content.Intent view = next == null ? null : next.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
      return app.screen() == 563 || view != null && android.content.Intent.ACTION_VIEW.equals(view.getAction()) && view.getType().startsWith("image/");
    });
  }
}
