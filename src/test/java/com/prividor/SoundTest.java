package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import unnamed.AlertButton;
import unnamed.DialogBuilder;
import unnamed.FocusStates;
import unnamed.MidletApp;
import unnamed.ObjectAccess;
import unnamed.Panel;
import unnamed.ThemeConfig;
import unnamed.TimeAndSecuritySettingsPage;

/** Notification sounds: the picked tone, the device's default tone and the synthesized fallback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundTest {
  private final Vector<ShadowMediaPlayer> players = new Vector<>();

  /** Menu, fire (1035), its fifth row: the account's alert page (1039). */
  private static void toAlertPage(AppDriver app) {
    app.settle();
    app.tapCommand(unnamed.Commands.menu());
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1035);
    app.openHubRow(4);
    app.waitForScreen(1039);
  }

  /** The device's tone picker the app started answers with the tone. */
  private static void pickerPicks(AppDriver app, Uri tone) {
    ShadowActivity.IntentForResult picker = shadowOf(app.activity.get()).getNextStartedActivityForResult();
    shadowOf(app.activity.get()).receiveResult(picker.intent, Activity.RESULT_OK,
        new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
  }

  /** 1039's component kept in the field of that name. */
  private static unnamed.Component part(unnamed.SettingsScreen page, String name) throws Exception {
    java.lang.reflect.Field field = unnamed.SettingsScreen.class.getDeclaredField(name);
    field.setAccessible(true);
    return (unnamed.Component) field.get(page);
  }

  /** Starts the app with the given sounds on the device; records the players made. */
  private AppDriver start(Uri... sounds) {
    AppDriver app = AppDriver.launchToTabs();
    for (Uri sound : sounds) {
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), sound),
          new ShadowMediaPlayer.MediaInfo(100, 0));
    }
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
    for (int stream : new int[] {AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_ALARM}) {
      audio.setStreamVolume(stream, 5, 0);
    }
    return app;
  }

  /** Raises the new-message notice as a chat does, off the main thread, until it has played. */
  private static void notice(AppDriver app, int code, String sound) {
    Thread chat = new Thread(() -> DialogBuilder.notifyUser(false, false, false, code, sound));
    chat.start();
    app.waitFor(() -> !chat.isAlive());
  }

  /** Whether a player was started, on the given sound when one is named. */
  private boolean played(Uri... sound) {
    for (ShadowMediaPlayer player : players) {
      if ((sound.length == 0 || DataSource.toDataSource(RuntimeEnvironment.getApplication(), sound[0])
              .equals(player.getDataSource()))
          && player.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED
          || player.getState() == ShadowMediaPlayer.State.STARTED) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void pickedToneIsStoredAndPlaysOnANotice() {
    Uri tone = Uri.parse("content://media/internal/audio/media/7");
    AppDriver app = start(tone);
    app.showHub(569);
    app.openHubRow(0); // general settings 593
    app.waitForScreen(593);
    TimeAndSecuritySettingsPage page = app.form();
    Panel sounds = page.getPanel().getSfPage(3);
    AlertButton choose = null;
    for (int i = 0; i < sounds.getChildCount(); i++) {
      if (sounds.getChild(i).getClass().getSimpleName().equals("BottomRuleComponent")) {
        choose = (AlertButton) sounds.getChild(i);
      }
    }
    app.tap(((unnamed.Theme) page.getPanel().getContent()).getTabButton(3)); // the sounds page
    app.tap(choose);
    ShadowActivity.IntentForResult picker = shadowOf(app.activity.get()).getNextStartedActivityForResult();
    assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
    assertEquals(1341, picker.requestCode);
    assertEquals(RingtoneManager.TYPE_NOTIFICATION, picker.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
    shadowOf(app.activity.get()).receiveResult(picker.intent, Activity.RESULT_OK,
        new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
    app.tapCommand(FocusStates.save());
    String stored = MidletApp.getInstance().getPreferences().getString(MidletApp.getInstance().resourceKeys[116], null);
    assertEquals(tone.toString(), stored);

    notice(app, ThemeConfig.noActionCode.intValue(), stored);
    assertTrue("the picked tone played", played(tone));
  }

  @Test
  public void noticeWithoutAPickedTonePlaysTheDefaultOne() {
    Uri tone = Uri.parse("content://media/internal/audio/media/3");
    AppDriver app = start(tone, Settings.System.DEFAULT_NOTIFICATION_URI);
    Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
        Settings.System.NOTIFICATION_SOUND, tone.toString());
    notice(app, ThemeConfig.typeBCode.intValue(), null);
    assertTrue("the default notification tone played", played());
  }

  @Test
  public void deviceWithoutDefaultToneGetsTheSynthesizedOne() {
    Vector<Integer> written = new Vector<>();
    ShadowAudioTrack.addAudioDataListener((track, audio, format) -> written.add(audio.length));
    AppDriver app = start();
    notice(app, ThemeConfig.typeBCode.intValue(), null);
    app.waitFor(() -> !written.isEmpty());
    assertTrue("no player was started", !played());
    // One second of 16-bit PCM at 8 kHz.
    assertEquals(Integer.valueOf(16000), written.get(0));
  }

  /** Play on the account's alert page (1039) plays the picked tone, and the app takes the next key. */
  @Test
  public void playWithAToneLeavesTheAppResponsive() throws Exception {
    Uri tone = Uri.parse("content://media/internal/audio/media/9");
    AppDriver app = start(tone);
    toAlertPage(app);
    unnamed.SettingsScreen page = app.form();
    app.tap(part(page, "firstShownListButton"));
    pickerPicks(app, tone);
    unnamed.Component play = part(page, "firstShownPrimary");
    AccountAddTest.reach(app, play); // Play, below the fold
    app.tap(play);
    assertTrue("Play has the focus", unnamed.MainWindow.getInstance().getFocused() == play);
    assertTrue("the tone played", played(tone));
    // The next key moves the focus up from Play.
    app.key(android.view.KeyEvent.KEYCODE_DPAD_UP);
    assertTrue("the key was taken", unnamed.MainWindow.getInstance().getFocused() != play);
  }

  /**
   * On 1039 a drag from the tone chooser up the page brings Play (below the fold) into
   * view above the bar; its release, on the chooser moved along, opens no picker; a tap on Play then
   * plays the picked tone.
   */
  @Test
  public void dragBringsPlayIntoViewAndATapPlays() throws Exception {
    Uri tone = Uri.parse("content://media/internal/audio/media/9");
    AppDriver app = start(tone);
    toAlertPage(app);
    unnamed.SettingsScreen page = app.form();
    unnamed.Component chooser = part(page, "firstShownListButton");
    app.tap(chooser);
    pickerPicks(app, tone);
    unnamed.Component play = part(page, "firstShownPrimary");
    int y = chooser.getY() + chooser.getHeight() / 2;
    app.drag(160, y, 160, y - 240);
    assertEquals("the drag's release opened no picker", null, shadowOf(app.activity.get()).getNextStartedActivityForResult());
    android.graphics.Bitmap shot = app.snapshot(new java.io.File("target/sound-dragged.png"));
    assertTrue("Play is painted above the bar: " + play.getY(), play.getY() + play.getHeight() <= unnamed.MainWindow.getInstance().getMenuForm().getY()
        && AppDriver.lightInside(shot, play));
    app.tap(play);
    assertTrue("the tone played", played(tone));
  }

  /** Back on 1039 after a tone is picked by keys asks to save; its first button (yes) has the focus, and fire saves and leaves. */
  @Test
  public void backAfterAPickedToneSavesByKeys() throws Exception {
    Uri tone = Uri.parse("content://media/internal/audio/media/9");
    AppDriver app = start(tone);
    toAlertPage(app);
    // Down to the alert's tone chooser, fire opens the device's picker.
    for (int i = 0; i < 20 && !unnamed.MainWindow.getInstance().getFocused().getClass().getSimpleName().equals("BottomRuleComponent"); i++) {
      app.key(android.view.KeyEvent.KEYCODE_DPAD_DOWN);
    }
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    pickerPicks(app, tone);
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    String question = unnamed.ResourceManager.lookupString((short) 1267);
    app.waitFor(() -> AppDriver.dialogText().contains(question));
    unnamed.Event yes = (unnamed.Event) unnamed.MainWindow.getInstance().getActiveDialog().getFocused();
    assertEquals(unnamed.DefinitionTable.getYesButtonCommand(), yes.getCommand());
    // Painted focused: its button's ground differs from the bar's beside it.
    android.graphics.Bitmap shot = app.snapshot(new java.io.File("target/sound-question.png"));
    assertTrue("yes is painted focused", shot.getPixel(yes.getX() + 2, yes.getY() + 2) != shot.getPixel(yes.getX() + yes.getWidth() + 2, yes.getY() + 2));
    app.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
    app.waitForScreen(1035);
    assertTrue("the tone is saved", AppDriver.account().getSettings().values.containsValue(tone.toString()));
  }

  /** Android's process end as Robolectric records it, which first keeps the app's stores (its rms folder's files) as they are then. */
  @org.robolectric.annotation.Implements(android.os.Process.class)
  public static class StoresAtProcessEnd extends org.robolectric.shadows.ShadowProcess {
    static java.util.Map<String, byte[]> stores;

    @org.robolectric.annotation.Implementation
    protected static void killProcess(int pid) {
      if (stores == null) {
        java.util.Map<String, byte[]> files = new java.util.HashMap<>();
        for (java.io.File file : new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "rms").listFiles()) {
          try {
            files.put(file.getName(), java.nio.file.Files.readAllBytes(file.toPath()));
          } catch (java.io.IOException gone) {
            // a temporary file renamed meanwhile
          }
        }
        stores = files;
      }
      org.robolectric.shadows.ShadowProcess.killProcess(pid);
    }
  }

  /**
   * A tone saved on 1039 is kept over Exit and a new start: its chooser paints it (not
   * "Not set") and Play plays it. Exit wrote no account store: it only marked it changed.
   * The user's Exit (the bar's Menu, Exit, Yes on "Quit the app?"), and the new start
   * from the stores as they were when Exit ended the process; restart's own Exit, which saves
   * them, is not run.
   */
  @Test
  @org.robolectric.annotation.Config(shadows = StoresAtProcessEnd.class)
  public void aToneSavedOn1039IsKeptOverARestart() throws Exception {
    StoresAtProcessEnd.stores = null;
    Uri tone = Uri.parse("content://media/internal/audio/media/9");
    AppDriver app = start(tone);
    toAlertPage(app);
    unnamed.SettingsScreen page = app.form();
    app.tap(part(page, "firstShownListButton"));
    pickerPicks(app, tone);
    String chosen = part(page, "firstShownListButton").getText();
    app.ok(FocusStates.getOkCommand());
    app.key(android.view.KeyEvent.KEYCODE_BACK);
    app.waitForScreen(1002);
    app.tapCommand(unnamed.Commands.menu());
    app.choose(FocusStates.exitCommand());
    String quit = unnamed.ResourceManager.lookupString((short) 12023);
    app.waitFor(() -> AppDriver.dialogText().contains(quit));
    app.tapCommand(FocusStates.getUpdateAltCommand());
    app.waitFor(() -> StoresAtProcessEnd.stores != null
        && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("quit")));
    java.io.File rms = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "rms");
    for (java.io.File file : rms.listFiles()) {
      file.delete();
    }
    for (java.util.Map.Entry<String, byte[]> store : StoresAtProcessEnd.stores.entrySet()) {
      java.nio.file.Files.write(new java.io.File(rms, store.getKey()).toPath(), store.getValue());
    }
    app = app.launchAgain();
    toAlertPage(app);
    unnamed.Component chooser = part(app.form(), "firstShownListButton");
    assertEquals(chosen, chooser.getText());
    assertTrue("the tone is painted", app.paintedText(chooser) > 0);
    unnamed.Component play = part(app.form(), "firstShownPrimary");
    AccountAddTest.reach(app, play);
    app.tap(play);
    assertTrue("the tone played", played(tone));
  }
}
