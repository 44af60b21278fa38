package com.prividor;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.PresenceModel;

/** A contact's presence change shows on the contact list's row. */
@RunWith(RobolectricTestRunner.class)
public class PresenceChangeTest {

  /** The contact list's row of jid; null while not listed (or while the reader thread changes the list). */
  private static PresenceModel row(unnamed.Transaction list, String jid) {
    try {
      for (int i = 0; i < list.getCount(); i++) {
        if (list.getItemAt(i) instanceof PresenceModel && jid.equals(((PresenceModel) list.getItemAt(i)).getJid())) {
          return (PresenceModel) list.getItemAt(i);
        }
      }
    } catch (RuntimeException busy) {
      // read again
    }
    return null;
  }

  /** The presence icon the list draws on the row (its cell's first icon). */
  private static unnamed.Icon icon(unnamed.Transaction list, PresenceModel row) {
    return icon(list.getView().createPanel(list, row, 0, false));
  }

  private static unnamed.Icon icon(unnamed.Component c) {
    for (int i = 0; c.getIcon() == null && c instanceof unnamed.Panel && i < ((unnamed.Panel) c).getComponentCount(); i++) {
      unnamed.Icon found = icon(((unnamed.Panel) c).getComponentAt(i));
      if (found != null) {
        return found;
      }
    }
    return c.getIcon();
  }

  @Test
  public void aContactGoingAwayShowsOnTheList() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer b = new Peer();
    Account a = app.loggedInAccount();
    b.becomeContactOf(a);
    app.waitForOnlineContact(a, b.jid);
    app.settle();
    // The contact list: fire on its first row (the group) opens it and lists b, online.
    unnamed.Transaction list = app.focusScreenList();
    app.key(KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> row(list, b.jid) != null);
    unnamed.Icon online = icon(list, row(list, b.jid));
    int state = row(list, b.jid).getState();
    // b goes away: the row shows it with another icon.
    b.send("<presence><show>away</show><status>lunch</status></presence>");
    app.waitFor(() -> row(list, b.jid) != null && row(list, b.jid).getState() != state
        && icon(list, row(list, b.jid)) != online);
    app.logout();
  }
}
