package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.DialogBuilder;
import unnamed.EmtlManager;
import unnamed.LocationPicker;
import unnamed.MidletApp;
import unnamed.Panel;
import unnamed.TextInput;

/** The chat input's location command: a static-map link for the device's fix lands in the field. */
@RunWith(RobolectricTestRunner.class)
public class MapLinkTest {
  /** A text field like the chat's input. */
  private static TextInput input() {
    Panel form = new Panel();
    TextInput input = DialogBuilder.createEditor(form, null, null, (short) 5002, (short) -1, 4, 0, 500, false, null);
    input.attachPeer(form);
    input.setText("I am here:");
    return input;
  }

  @Test
  public void fixBecomesMapLinkInTheInput() {
    AppDriver app = AppDriver.launch();
    app.waitFor(() -> app.screen() == 16);
    AppDriver.fix(40.4168, -3.7038);
    TextInput input = input();
    new LocationPicker().startLookup(input, "M", EmtlManager.computeLayerSize((short) 1));
    app.waitFor(() -> input.getRawText().length() > 10);
    assertEquals("I am here: http://maps.google.com/maps/api/staticmap?center=40.4168%2C-3.7038"
        + "&markers=size%3Amid%7Ccolor%3Ared%7Clabel%3AM%7C40.4168%2C-3.7038&format=png8&zoom=12"
        + "&size=500x500&sensor=false&maptype=roadmap&mobile=true", input.getRawText());
  }

  @Test
  public void withoutFixesTheStoredAddressIsGeocoded() throws Exception {
    GoogleMapsStub.start(java.util.Map.of("Plaza Mayor, Madrid", new double[] {40.4155, -3.7074}));
    AppDriver app = AppDriver.launch();
    app.waitFor(() -> app.screen() == 16);
    MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[59], Boolean.FALSE);
    MidletApp.getInstance().getEventQueue().setDetails("Plaza Mayor, Madrid");
    TextInput input = input();
    new LocationPicker().startLookup(input, "M", EmtlManager.computeLayerSize((short) 1));
    app.waitFor(() -> input.getRawText().length() > 10);
    assertTrue(input.getRawText(), input.getRawText().startsWith(
        "I am here: http://maps.google.com/maps/api/staticmap?center=40.4155%2C-3.7074&"));
  }

  /** A one-to-one chat's bar offers the chat menu, whose Location puts the map link of where I am into the input. */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void theChatMenusLocationPutsMapLinksIntoTheChatInput() throws Exception {
    Peer peer = new Peer();
    AppDriver app = AppDriver.launchIm();
    unnamed.Account account = app.loggedInAccount();
    peer.becomeContactOf(account);
    app.waitForOnlineContact(account, peer.jid);
    unnamed.ChatPanel chat = app.openContactChat();
    String[] places = {"40.4168%2C-3.7038", "48.85%2C2.35"};
    AppDriver.fix(40.4168, -3.7038);
    app.tapCommand(unnamed.CommandIds.chatMenu());
    app.choose(unnamed.CommandIds.locationCommand());
    app.waitFor(() -> chat.getInputText().contains("center=" + places[0]));
    AppDriver.fix(48.85, 2.35);
    // As a user waits for the bar that the changed input builds again before tapping it.
    app.settle();
    app.tapCommand(unnamed.CommandIds.chatMenu());
    app.choose(unnamed.CommandIds.locationCommand());
    app.waitFor(() -> chat.getInputText().contains("center=" + places[1]));
    assertTrue(chat.getInputText(), chat.getInputText().trim().startsWith("http://maps.google.com/maps/api/staticmap?center=" + places[0]));
    assertTrue("the input shows the links", app.paintedText(chat.getActiveComponent()) > 20);
  }
}
