package com.prividor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.Attachment;
import unnamed.ContactEntry;
import unnamed.IbbStream;
import unnamed.ResourceManager;
import unnamed.Transfer;

/** Issue 13: files sent between two accounts on prosody, through its proxy and in-band. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {

  private static Attachment file;

  /** A receiving transfer of a file of size bytes from a chat of the IM screen's account. */
  private static IbbStream receiving(long size) {
    ContactEntry chat = new ContactEntry(AppDriver.account(), "friend@localhost", null, null, "phone");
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
}
