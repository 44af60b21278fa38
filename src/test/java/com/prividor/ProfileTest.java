package com.prividor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.MidletApp;
import unnamed.RecordSet;
import unnamed.VCardRecords;
import unnamed.Workspace;

/** One's own profile (vCard with a photo) goes to prosody and comes back from it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

  @Test
  public void publishedProfileWithPhotoIsWhatTheServerGivesBack() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3};
    Object[] profile = new Object[48];
    profile[12] = "Ada";
    profile[11] = "Lovelace";
    profile[18] = "image/png";
    profile[19] = photo;
    // The account list's send-profile command (vCard set, 54), then its fetch command (55): the
    // server's card is stored as the account's profile record (arcacctprof, 58).
    account.sendPacketByType(0, profile, null);
    app.settle();
    account.sendPacketByType(1, null, null);
    // The store is read once the app has written the card (its profile-saved flag), not while the
    // reader thread writes it.
    java.lang.reflect.Field saved = Account.class.getDeclaredField("profileSaved");
    saved.setAccessible(true);
    app.waitFor(() -> {
      try {
        return saved.getBoolean(account);
      } catch (IllegalAccessException e) {
        throw new AssertionError(e);
      }
    });
    Object[] stored = stored(account.getAccountId());
    assertEquals("Ada", stored[12]);
    assertEquals("Lovelace", stored[11]);
    assertEquals("image/png", stored[18]);
    assertArrayEquals(photo, (byte[]) stored[19]);
  }

  /**
   * On the profile 576 (from the account's form), fields typed by keys under Home's City
   * and Work's Country and Organization reach the server's card as the elements so named, once
   * the accounts list's Send profile sends it.
   */
  @Test
  public void theProfilesFieldsReachTheServerAsTheElementsTheirLabelsName() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    AccountAddTest.openAccountForm(app);
    app.tapCommand(unnamed.FocusStates.menu());
    app.choose(unnamed.Commands.viewProfile());
    app.waitForScreen(576);
    app.tap(AccountAddTest.tab(2));
    typeUnder(app, "City", "Paris");
    app.tap(AccountAddTest.tab(3));
    typeUnder(app, "Country", "France");
    typeUnder(app, "Organization", "Acme");
    app.ok(((unnamed.AbstractItemPanel) app.form()).getOkCommand());
    app.key(KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1000);
    app.tapCommand(unnamed.Commands.sendProfile());
    Peer peer = new Peer();
    app.settle();
    peer.send("<iq type='get' id='card' to='" + account.getJid() + "'><vCard xmlns='vcard-temp'/></iq>");
    String card = peer.expect("</vCard>");
    assertTrue(card, card.matches("(?s).*<ADR>((?!</ADR>).)*(<HOME/>((?!</ADR>).)*<LOCALITY>Paris<|<LOCALITY>Paris<((?!</ADR>).)*<HOME/>).*"));
    assertTrue(card, card.matches("(?s).*<ADR>((?!</ADR>).)*(<WORK/>((?!</ADR>).)*<CTRY>France<|<CTRY>France<((?!</ADR>).)*<WORK/>).*"));
    assertTrue(card, card.contains("<ORG><ORGNAME>Acme</ORGNAME></ORG>"));
  }

  /** Moves the focus by keys to the first field after the painted label on the page, and types. */
  private static void typeUnder(AppDriver app, String label, String text) {
    java.util.List<unnamed.Component> page = new java.util.ArrayList<>();
    AppDriver.findIn((unnamed.Component) unnamed.MainWindow.getInstance().getCurrent().getController().getRootPanel(), c -> {
      if (!page.contains(c)) {
        page.add(c);
      }
      return false;
    });
    unnamed.Component name = null, field = null;
    for (int i = 0; field == null && i < page.size(); i++) {
      for (int j = i + 1; label.equals(page.get(i).getText()) && field == null && j < page.size(); j++) {
        name = page.get(i);
        field = page.get(j) instanceof unnamed.TextInput && page.get(j).isVisible() ? page.get(j) : null;
      }
    }
    assertTrue("a field under " + label, field != null);
    AccountAddTest.reach(app, field);
    assertTrue(label + " is painted", app.paintedText(name) > 20);
    app.type(text);
    assertEquals(text, field.getText());
  }

  /** The profile record of the account, or null while there is none. */
  static Object[] stored(String accountId) {
    Workspace store = (Workspace) MidletApp.getInstance().getItemListener().openConnection("arcacctprof", true, -1);
    try {
      int row = VCardRecords.findOrCreateIndex(store, accountId, null, false);
      if (row == -1) {
        return null;
      }
      RecordSet buffer = store.newBuffer();
      store.readRow(row, buffer);
      Object[] values = new Object[48];
      Workspace.readOutputs(buffer, values);
      buffer.release();
      return values;
    } finally {
      MidletApp.getInstance().getItemListener().releaseConnection(store);
    }
  }
}
