package com.prividor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import unnamed.Account;
import unnamed.Attachment;
import unnamed.ChatPanel;
import unnamed.Commands;
import unnamed.Component;
import unnamed.ContactEntry;
import unnamed.DefinitionTable;
import unnamed.FocusStates;
import unnamed.MainWindow;
import unnamed.Panel;
import unnamed.ResourceManager;
import unnamed.ScrollPanel;

/** A contact's file offer named, the file received, painted, opened from its chat in the message view (screen 581, the contact its sender) and saved in the app's files folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
  public void aReceivedFileOpensInTheMessageViewAndSaves() throws Exception {
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchIm();
    Account a = app.loggedInAccount();
    String to = peer.jid + "/peer";
    // The peer asks to be a contact (approved, and named after its address), the user opens its chat.
    peer.becomeContactOf(a);
    app.waitForOnlineContact(a, peer.jid);
    app.settle();
    ChatPanel chat = app.openContactChat();
    // The peer offers a small file in-band, the user accepts, one block and the close follow.
    String me = a.getJid(true);
    byte[] data = "minutes of the meeting".getBytes();
    peer.offerFile(me, "offer", "s9", "notes.bin", data.length, "ibb");
    app.waitFor(() -> AppDriver.dialogText().contains(ResourceManager.lookupString((short) 12243)));
    // The offer names the contact.
    assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(peer.jid.substring(0, peer.jid.indexOf('@'))));
    app.tapCommand(DefinitionTable.getYesButtonCommand());
    peer.expect("id='offer'");
    peer.send("<iq type='set' id='open' to='" + me + "'><open xmlns='http://jabber.org/protocol/ibb' sid='s9' block-size='2048'/></iq>");
    peer.expect("id='open'");
    peer.send("<iq type='set' id='d0' to='" + me + "'><data xmlns='http://jabber.org/protocol/ibb' sid='s9' seq='0'>"
        + Base64.getEncoder().encodeToString(data) + "</data></iq><iq type='set' id='c' to='" + me + "'><close xmlns='http://jabber.org/protocol/ibb' sid='s9'/></iq>");
    ContactEntry entry = a.getChats().findContact(peer.jid);
    Attachment[] file = new Attachment[1];
    app.waitFor(() -> {
      try {
        file[0] = entry.itemAt(0);
      } catch (RuntimeException filling) {
        // the reader thread is still adding to the chat: read again
      }
      return file[0] != null && file[0].getData() != null && entry.getTransfer() == null;
    });
    // The file's line is painted in the chat's log.
    app.waitFor(() -> chat.getChatLog().getItemCount() == 1);
    assertTrue(AppDriver.painted(app.snapshot(new java.io.File("target/file-line.png")), chat.getChatLog(), 0));
    // A tap on the file's line opens its menu, whose view opens the message view: its text, its name.
    app.tap(chat.getChatLog().getItem(0));
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() instanceof unnamed.CommandPopup);
    // The row that opens the message view says so, painted.
    assertTrue(TextsTest.popupRows(app).toString(), TextsTest.popupRows(app).contains(FocusStates.composeMessageCommand().getLabel())
        && "View message".equals(FocusStates.composeMessageCommand().getLabel()));
    unnamed.Transaction menu = ((unnamed.CommandPopup) MainWindow.getInstance().getActiveDialog()).getContent();
    for (int i = 0; i < 10 && menu.getSelectedItem() != FocusStates.composeMessageCommand(); i++) {
      app.key(KeyEvent.KEYCODE_DPAD_DOWN);
    }
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> app.screen() == 581);
    assertEquals(file[0].getText(), String.valueOf(reader((Component) MainWindow.getInstance().getCurrent().getController().getRootPanel()).getTextView().findBlockAt(8, 8, 0, 0)));
    assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("notes.bin"));
    // Its first row names the contact as the sender (it was empty), painted.
    Component from = AppDriver.findIn((Component) MainWindow.getInstance().getCurrent().getController().getRootPanel(),
        c -> (ResourceManager.lookupString((short) 12255) + ":").equals(c.getText()));
    Component sender = ((Panel) from.getParent().getParent()).getComponentAt(1);
    assertEquals(peer.jid, sender.getText());
    assertTrue(app.paintedText(sender) > 20);
    // Open on its bar: no viewer for .bin, so the app asks to save and open it; yes.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    app.answering((short) 13992, KeyEvent.KEYCODE_DPAD_CENTER, () -> app.tapCommand(Commands.openContent()));
    Intent[] chooser = new Intent[1];
    app.waitFor(() -> (chooser[0] = shadowOf(app.activity.get()).getNextStartedActivity()) != null);
    String saved = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getData().getPath();
    assertArrayEquals(data, Files.readAllBytes(Paths.get(saved)));
    // Saved inside the app's files folder (it landed beside it, the name joined to the folder's).
    assertEquals(app.activity.get().getExternalFilesDir(null), new java.io.File(saved).getParentFile());
  }
}
