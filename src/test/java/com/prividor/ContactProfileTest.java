package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.CommandIds;
import unnamed.PresenceModel;

/** A user opens a contact's profile (info screen 620) and sees the name and photo of the contact's card. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ContactProfileTest {

  @Test
  public void contactsProfileShowsTheNameAndPhotoOfTheirCard() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer a = new Peer();
    Bitmap red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
    red.eraseColor(0xffff0000);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    red.compress(Bitmap.CompressFormat.PNG, 100, png);
    a.send("<iq type='set' id='c1'><vCard xmlns='vcard-temp'><FN>Alice Cooper</FN><PHOTO><TYPE>image/png</TYPE><BINVAL>"
        + java.util.Base64.getEncoder().encodeToString(png.toByteArray()) + "</BINVAL></PHOTO></vCard></iq>");
    a.expect("id='c1'");
    Account b = app.loggedInAccount();
    // a and b become contacts (as SubscriptionTest); b's app fetches a's card for the roster row.
    a.becomeContactOf(b);
    PresenceModel[] contact = new PresenceModel[1];
    app.waitFor(() -> (contact[0] = b.getContacts().getContact(a.jid, false)) != null && contact[0].isAvailable(false)
        && contact[0].getPhotoLarge() != null && "Alice Cooper".equals(contact[0].getNameOrJid()));
    // The Info of the contact's row in the contact list.
    app.contactCommand(CommandIds.showInfo());
    app.waitFor(() -> app.screen() == 620);
    String text = AppDriver.screenText();
    assertTrue(text, text.contains("Alice Cooper"));
    // The name under the photo is painted: its pixels go when its text is taken away.
    unnamed.Component name = withText((unnamed.Component) unnamed.MainWindow.getInstance().getCurrent().getController().getRootPanel(), "Alice Cooper");
    int changed = app.paintedText(name);
    assertTrue("name painted: " + changed, changed > 20);
    // The screen's first picture is the card's photo (red), not the default bubble.
    Bitmap shown = firstIcon((unnamed.Component) unnamed.MainWindow.getInstance().getCurrent().getController().getRootPanel()).getBitmap();
    assertEquals(0xffff0000, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
  }

  @Test
  public void contactsInfoAsksTheirClientAndNamesAContactWithoutCardByItsUser() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Peer a = new Peer();
    Account b = app.loggedInAccount();
    a.becomeContactOf(b);
    app.waitForOnlineContact(b, a.jid);
    app.contactCommand(CommandIds.showInfo());
    app.waitFor(() -> app.screen() == 620);
    // The info asks the contact's client; its answer shows on the open screen as "name Vversion" and the system.
    String ask = a.expect("jabber:iq:version'/></iq>");
    a.send("<iq type='result' id='" + Peer.attr(ask.substring(ask.lastIndexOf("<iq")), "id") + "' to='" + b.getFullJid(true)
        + "'><query xmlns='jabber:iq:version'><name>Psi</name><version>1.5</version><os>Linux</os></query></iq>");
    app.waitFor(() -> AppDriver.screenText().contains("Psi V1.5\nLinux\n"));
    int changed = app.paintedText(withText((unnamed.Component) unnamed.MainWindow.getInstance().getCurrent().getController().getRootPanel(), "Psi V1.5"));
    assertTrue("client painted: " + changed, changed > 20);
    // No card: the contact is named by its address's user, not its server.
    String text = AppDriver.screenText();
    assertTrue(text, text.contains("\n" + a.jid.substring(0, a.jid.indexOf('@')) + "\n") && !text.contains("\nlocalhost\n"));
  }

  private static unnamed.Component withText(unnamed.Component c, String text) {
    for (int i = 0; c instanceof unnamed.Panel && i < ((unnamed.Panel) c).getComponentCount(); i++) {
      unnamed.Component found = withText(((unnamed.Panel) c).getComponentAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return text.equals(c.getText()) ? c : null;
  }

  private static unnamed.Icon firstIcon(unnamed.Component c) {
    if (c.getIcon() != null) {
      return c.getIcon();
    }
    for (int i = 0; c instanceof unnamed.Panel && i < ((unnamed.Panel) c).getComponentCount(); i++) {
      unnamed.Icon icon = firstIcon(((unnamed.Panel) c).getComponentAt(i));
      if (icon != null) {
        return icon;
      }
    }
    return null;
  }
}
