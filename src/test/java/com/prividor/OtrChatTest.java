package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.KeyEvent;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.AbstractScreen;
import unnamed.Account;
import unnamed.AppHelper;
import unnamed.AvailabilityMode;
import unnamed.Command;
import unnamed.CommandPopup;
import unnamed.Commands;
import unnamed.ContactEntry;
import unnamed.FocusStates;
import unnamed.Listener;
import unnamed.MainWindow;
import unnamed.ResourceManager;
import unnamed.TextInput;
import unnamed.Transaction;

/**
 * Issue 14: the app chats off the record over prosody with another user whose client runs the
 * project's own OTR screen (AppHelper.createFetcher) on the Peer's stream.
 */
@RunWith(RobolectricTestRunner.class)
public class OtrChatTest {

  /**
   * The other user's OTR screen: what it sends goes to the app as chat bodies; a secret question's
   * result sets its confirmed flag and marks it active (told).
   */
  private static AbstractScreen theirs(Peer peer, String app) {
    Listener handler = (Listener) Proxy.newProxyInstance(Listener.class.getClassLoader(), new Class<?>[] {Listener.class},
        (proxy, m, args) -> {
          AbstractScreen s = args == null ? null : (AbstractScreen) args[0];
          switch (m.getName()) {
            case "onAttachNamed": peer.say(app, (String) args[1]); break;
            case "onUpdateNamed": s.setHint((String) args[1]); break;
            case "onClose": s.setConfirmed(true); s.setActive(true); break;
            case "onSave": s.setConfirmed(false); s.setActive(true); break;
            default: break;
          }
          return null;
        });
    AbstractScreen screen = AppHelper.createFetcher();
    screen.showFull(peer.jid, app, "xmpp", null, handler, AvailabilityMode.DEFAULT);
    return screen;
  }

  /** Hands the app's bodies to the other user's OTR screen until done holds. */
  private static void pump(Peer peer, AbstractScreen theirs, java.util.function.BooleanSupplier done) throws Exception {
    while (!done.getAsBoolean()) {
      assertEquals("protocol messages are not shown", null, theirs.format(peer.body()));
    }
  }

  @Test
  public void theAppStartsOtrSendsOnlyCiphertextVerifiesASecretAndEnds() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    Peer peer = new Peer();
    AbstractScreen theirs = theirs(peer, a.getJid(true));
    // The other user's first message opens the chat, which gets its OTR session.
    peer.say(a.getJid(true), "hi");
    app.messages(peer.jid, 1);
    ContactEntry chat = a.getChats().findContact(peer.jid);
    AbstractScreen mine = chat.getOtrSession();

    mine.start();
    pump(peer, theirs, () -> theirs.getCount() == 2);
    app.waitFor(() -> mine.getCount() == 2);
    assertEquals(theirs.getKind(), mine.getLabel());
    assertEquals(mine.getKind(), theirs.getLabel());

    app.send(peer.jid, "hello");
    String wire = peer.body();
    assertTrue(wire, wire.startsWith("?OTR:") && !wire.contains("hello"));
    assertEquals("hello", theirs.format(wire));
    peer.say(a.getJid(true), theirs.translate("hi back"));
    assertTrue(app.messages(peer.jid, 3).get(2).endsWith("hi back")); // hi, hello (sent), hi back

    mine.showDetail("colour?", "blue");
    pump(peer, theirs, () -> "colour?".equals(theirs.getHint()));
    theirs.show("blue");
    theirs.format(peer.body());
    app.waitFor(mine::isConfirmed);

    mine.reset();
    pump(peer, theirs, () -> theirs.getCount() == 3);
    assertEquals(1, mine.getCount());
    app.send(peer.jid, "bye");
    assertTrue("plain text again", peer.body().endsWith("bye"));
  }

  /**
   * Chooses command of the chat in front as its menu does (the chat's history menu offers it: the
   * menu popup itself still shows the contact's popup, see the report of issue 28).
   */
  private static void chatMenu(AppDriver app, Command command) {
    app.focusDown(TextInput.class);
    app.command(command);
  }

  /** The other user asks "colour?": the app's user answers in form 1030 and both learn the result. */
  private static void answer(AppDriver app, Peer peer, AbstractScreen theirs, String answer) throws Exception {
    app.waitFor(() -> app.screen() == 1030);
    assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("colour?"));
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
    app.waitFor(() -> a.getContacts().getContact(peer.jid, false) != null);
    AbstractScreen theirs = theirs(peer, a.getJid(true));
    app.openContactChat();
    chatMenu(app, Commands.toggleActive());
    AbstractScreen mine = a.getChats().findContact(peer.jid).getOtrSession();
    pump(peer, theirs, () -> theirs.getCount() == 2);
    app.waitFor(() -> mine.getCount() == 2);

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
    // The right answer verifies both sides, a wrong one neither.
    answer(app, peer, theirs, "blue");
    assertTrue(theirs.isConfirmed());
    app.waitFor(() -> mine.isConfirmed() && noticed(a, (short) 14323));
    theirs.showDetail("colour?", "blue");
    answer(app, peer, theirs, "red");
    assertFalse(theirs.isConfirmed());
    app.waitFor(() -> !mine.isConfirmed() && noticed(a, (short) 14324));
  }
}
