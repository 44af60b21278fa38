package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import java.nio.ByteBuffer;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import unnamed.Command;
import unnamed.Component;
import unnamed.DefinitionTable;
import unnamed.Location2;
import unnamed.LocationEditorScreen;
import unnamed.LocationOptionsPanel;
import unnamed.MainWindow;
import unnamed.MapConfig;
import unnamed.OptionGroup;
import unnamed.Panel;
import unnamed.SharedSprites;
import unnamed.TextInput;

/** The map screen 5000 against the Google maps stand-in and the device's location shadow. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MapTest {
  private static final String DOWNING = "10 Downing Street, London";

  @BeforeClass
  public static void stubs() throws Exception {
    GoogleMapsStub.start(Map.of(DOWNING, new double[] {51.5034, -0.1276}));
  }

  /** Opens screen 5000 for a place, from the first-run screen. */
  private static LocationEditorScreen open(AppDriver app, String address, Double lat, Double lon) {
    app.waitFor(() -> app.screen() == 16);
    Location2 place = new Location2();
    place.setLabel("Place");
    place.setDetails(address);
    place.setLatitude(lat);
    place.setLongitude(lon);
    LocationEditorScreen.openScreen(null, place, app.screen(), (short) -1, true);
    app.waitFor(() -> app.screen() == 5000);
    return (LocationEditorScreen) MainWindow.getInstance().getCurrent().getController();
  }

  /** Runs a command as the screen's menus deliver it, then waits for the stand-in's next request. */
  private static String request(AppDriver app, Runnable command) throws Exception {
    int before = StubServer.log().size();
    command.run();
    app.waitFor(() -> StubServer.log().size() > before);
    return StubServer.log().get(before);
  }

  /** The texts of the text fields on a screen panel. */
  private static String fields(Panel panel) {
    StringBuilder texts = new StringBuilder();
    for (int i = 0; i < panel.getComponentCount(); i++) {
      Component c = panel.getComponent(i);
      texts.append(c instanceof TextInput ? ((TextInput) c).getRawText() + ";" : "");
      texts.append(c instanceof Panel ? fields((Panel) c) : "");
    }
    return texts.toString();
  }

  @Test
  public void addressGeocodesAndMapImageIsKept() throws Exception {
    AppDriver app = AppDriver.launch();
    LocationEditorScreen map = open(app, DOWNING, null, null);
    Component status = AppDriver.findIn((Component) MainWindow.getInstance().getCurrent().getController().getRootPanel(), c -> c.getClass().getSimpleName().equals("DoubleBottomBorder"));
    assertTrue("the section header (DialogBuilder.createSmallPanel) is readable", AppDriver.lightInside(app.snapshot(new java.io.File("target/map-5000-form.png")), status));
    Command marker = SharedSprites.getInstance().getMarkerSprite();
    assertTrue(request(app, () -> map.onCancel(marker)).contains("address=10%20Downing%20Street%2C%20London"));
    app.waitFor(() -> fields(map.getCurrentScreen()).contains("51.5034;-0.1276;"));
    map.onCommand(SharedSprites.getInstance().getEndSprite(), null); // options 5001: maps shown here
    app.waitFor(() -> app.screen() == 5001);
    LocationOptionsPanel options = (LocationOptionsPanel) MainWindow.getInstance().getCurrent().getController();
    ((OptionGroup) options.getItems().elementAt(0)).getItems()[0].setSelected(false);
    options.onCommand(DefinitionTable.getOkCommand(), null);
    app.waitFor(() -> app.screen() == 5000);
    Command line = SharedSprites.getInstance().getLineSprite();
    String url = request(app, () -> map.onCancel(line));
    assertTrue(url, url.contains("center=51.5034%2C-0.1276"));
    Object[] item = (Object[]) map.getValues();
    app.waitFor(() -> item[6] != null);
    assertEquals("image/png", item[2]);
    assertTrue(((String) item[1]).startsWith("map") && ((String) item[1]).endsWith(".png"));
    ByteBuffer png = ByteBuffer.wrap((byte[]) item[6]);
    assertTrue(url, url.contains("size=" + png.getInt(16) + "x" + png.getInt(20)));
    // The map is painted in the screen's image view: the stand-in's land colour fills it.
    app.waitFor(() -> map.getCurrentScreen() == map.getPreviewScreen() && unnamed.Config.getInstance().getLayers().isEmpty());
    android.graphics.Bitmap shot = app.snapshot(new java.io.File("target/map-5000.png"));
    int land = 0;
    for (int y = 0; y < shot.getHeight(); y++) {
      for (int x = 0; x < shot.getWidth(); x++) {
        land += shot.getPixel(x, y) == 0xffe8e4d8 ? 1 : 0;
      }
    }
    assertTrue("map painted: " + land, land > shot.getWidth() * shot.getHeight() / 4);
  }

  @Test
  public void unknownAddressLeavesTheMapToTheAddress() throws Exception {
    AppDriver app = AppDriver.launch();
    LocationEditorScreen map = open(app, "Nowhere Lane 1", null, null);
    request(app, () -> map.onCancel(SharedSprites.getInstance().getMarkerSprite()));
    SystemClock.sleep(500);
    app.waitFor(() -> true);
    assertTrue("no coordinates", fields(map.getCurrentScreen()).endsWith(";;;"));
    MapConfig.getMapParams().put(MapConfig.mapNames[6], Boolean.FALSE);
    String url = request(app, () -> map.onCancel(SharedSprites.getInstance().getLineSprite()));
    assertTrue(url, url.contains("center=Nowhere%20Lane%201"));
  }

  @Test
  public void singlePlaceGoesToTheMapAppAsGeoUri() {
    AppDriver app = AppDriver.launch();
    LocationEditorScreen map = open(app, null, 48.85, 2.35);
    map.onCancel(SharedSprites.getInstance().getLineSprite());
    Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("geo:48.85,2.35?q=48.85,2.35&z=6", String.valueOf(view.getData()));
  }

  @Test
  public void myPositionComesFromTheDevice() throws Exception {
    AppDriver app = AppDriver.launch();
    AppDriver.fix(40.4168, -3.7038);
    LocationEditorScreen map = open(app, null, 48.85, 2.35);
    MapConfig.getMapParams().put(MapConfig.mapNames[6], Boolean.FALSE);
    String url = request(app, () -> map.onCommand(SharedSprites.getInstance().getShadowSprite(), null));
    assertTrue(url, url.contains("center=40.4168%2C-3.7038"));
  }

  @Test
  public void routeRunsFromMyPositionToThePlace() throws Exception {
    AppDriver app = AppDriver.launch();
    AppDriver.fix(40.4168, -3.7038);
    LocationEditorScreen map = open(app, null, 48.85, 2.35);
    String url = request(app, () -> map.onCancel(SharedSprites.getInstance().getArrowSprite()));
    assertTrue(url, url.contains("center=40.4168%2C-3.7038&markers=size%3Amid%7Ccolor%3Ared%7Clabel%3AT%7C40.4168%2C-3.7038"
        + "&markers=size%3Amid%7Ccolor%3Ablue%7Clabel%3AP%7C48.85%2C2.35&format=png8&size="));
  }

  /** An address the geocoder doesn't know says so (5046), and the user is back on the map screen. */
  @Test
  public void unknownAddressSaysTheMapCouldNotBeLoaded() throws Exception {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(569);
    app.openHubRow(5);
    app.waitForScreen(5000);
    java.lang.reflect.Field field = LocationEditorScreen.class.getDeclaredField("inputForm");
    field.setAccessible(true);
    unnamed.ListFieldHolder address = (unnamed.ListFieldHolder) field.get(app.form());
    // Down to the address's text, which takes the typed address.
    for (int i = 0; i < 12 && !(MainWindow.getInstance().getFocused() instanceof unnamed.Renderer
        && AppDriver.findIn(address, c -> c == MainWindow.getInstance().getFocused()) != null); i++) {
      app.key(android.view.KeyEvent.KEYCODE_DPAD_DOWN);
    }
    app.type("Nowhere Lane 1");
    app.tap(address.getSpellChecker());
    app.choose(SharedSprites.getInstance().getMarkerSprite());
    String failed = unnamed.ResourceManager.lookupString((short) 5046);
    app.waitFor(() -> AppDriver.dialogText().contains(failed));
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitFor(() -> MainWindow.getInstance().getActiveDialog() == null);
    assertEquals(5000, app.screen());
    assertEquals("Nowhere Lane 1", address.getRawText());
    assertTrue("the address is painted", app.paintedText(AppDriver.findIn(address, c -> c instanceof unnamed.Renderer)) > 20);
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    app.waitForScreen(569);
  }
}
