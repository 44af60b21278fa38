package com.prividor;

import static com.prividor.OtrChatTest.pump;
import static com.prividor.OtrChatTest.theirs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.AbstractScreen;
import unnamed.Account;
import unnamed.Command;
import unnamed.Commands;
import unnamed.ContactEntry;
import unnamed.FocusStates;
import unnamed.MainWindow;
import unnamed.ResourceManager;
import unnamed.TextInput;

/**
 * OTR from the chat's commands, and the other user's secret question (OtrChatTest's
 * other user) reaching the app's user as a notification and form 1030. A class of its own, so it
 * starts in a fresh JVM: after OtrChatTest's test in the same one the app's session never came up.
 */
@RunWith(RobolectricTestRunner.class)
public class OtrVerifyTest {

  /**
   * Chooses command of the chat in front as its menu does (the chat's history menu offers it: the
   * menu popup itself still shows the contact's popup).
   */
  private static void chatMenu(AppDriver app, Command command) {
    app.focusDown(TextInput.class);
    app.command(command);
  }

  /** The other user asks question: the app's user answers in form 1030 and both learn the result. */
  private static void answer(AppDriver app, Peer peer, AbstractScreen theirs, String question, String answer) throws Exception {
    app.waitFor(() -> app.screen() == 1030);
    assertTrue(AppDriver.screenText(), AppDriver.screenText().contains(question));
    // Down to the form's first field, the answer.
    for (int i = 0; i < 20 && !(MainWindow.getInstance().getFocused() instanceof TextInput && onForm(MainWindow.getInstance().getFocused())); i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    app.type(answer);
    app.tapCommand(FocusStates.getOk());
    pump(peer, theirs, theirs::isActive);
    theirs.setActive(false);
  }

  private static boolean onForm(unnamed.Component c) {
    Object root = MainWindow.getInstance().getCurrent().getController().getRootPanel();
    while (c != null && c != root) {
      c = c.getParent();
    }
    return c != null;
  }

  private static boolean noticed(Account a, short text) {
    ContactEntry notices = a.getChats().findContact("localhost");
    for (int i = 0; notices != null && i < notices.getItemCount(); i++) {
      if (notices.itemAt(i).getText().endsWith(ResourceManager.lookupString(text))) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void thePeersSecretQuestionIsNotifiedAndAnsweredInAForm() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer peer = new Peer();
    peer.becomeContactOf(a);
    app.waitForOnlineContact(a, peer.jid);
    AbstractScreen theirs = theirs(peer, a.getJid(true));
    app.openContactChat();
    chatMenu(app, Commands.toggleActive());
    pump(peer, theirs, () -> theirs.getCount() == 2);
    app.waitFor(() -> a.getChats().findContact(peer.jid).isActive2());
    AbstractScreen mine = a.getChats().findContact(peer.jid).getOtrSession();

    // In the background the question is a notification (kind 10); tapped, it opens the form.
    app.activity.pause().stop();
    theirs.showDetail("colour?", "blue");
    NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    app.waitFor(() -> shadowOf(manager).getNotification(10) != null);
    Notification question = shadowOf(manager).getNotification(10);
    assertEquals("colour?", String.valueOf(shadowOf(question).getContentTitle()));
    assertEquals("com.prividor_im_trial:drawable/icon_common_platform_notification_user_interaction_otr_verification",
        RuntimeEnvironment.getApplication().getResources().getResourceName(question.getSmallIcon().getResId()));
    app.activity.newIntent(shadowOf(question.contentIntent).getSavedIntent()).restart().resume();
    // A wrong answer verifies neither side; a second question shows its own text (the form showed
    // the first again) and its right answer verifies both.
    answer(app, peer, theirs, "colour?", "red");
    assertFalse(theirs.isConfirmed());
    app.waitFor(() -> !mine.isConfirmed() && noticed(a, (short) 14324));
    theirs.showDetail("pet?", "cat");
    answer(app, peer, theirs, "pet?", "cat");
    assertTrue(theirs.isConfirmed());
    app.waitFor(() -> mine.isConfirmed() && noticed(a, (short) 14323));
  }

  /**
   * After OK on form 1030 (the peer's question answered) the words typed go into the
   * chat's field, painted, not the form's hidden answer field, and Send takes them to the peer.
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void wordsTypedAfterTheSecretQuestionsOkGoToTheChat() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer peer = new Peer();
    peer.becomeContactOf(a);
    app.waitForOnlineContact(a, peer.jid);
    AbstractScreen theirs = theirs(peer, a.getJid(true));
    unnamed.ChatPanel chat = app.openContactChat();
    chatMenu(app, Commands.toggleActive());
    pump(peer, theirs, () -> theirs.getCount() == 2);
    theirs.showDetail("colour?", "blue");
    answer(app, peer, theirs, "colour?", "blue");
    app.waitFor(() -> app.screen() == 1002);
    app.type("hi");
    assertEquals("hi", chat.getActiveField().getText());
    assertTrue(app.paintedText(chat.getActiveField().getSelf()) > 20);
    unnamed.Component form = (unnamed.Component) unnamed.ObjectAccess.getOrCreateEntry((short) 1030).getController().getRootPanel();
    assertEquals("no hidden field took them", null, AppDriver.findIn(form, c -> c instanceof TextInput && "hi".equals(c.getText())));
    app.settle(); // the typing notice goes out first
    app.tapCommand(unnamed.CommandIds.sendCommand());
    assertEquals("hi", theirs.format(peer.body()));
  }
}
