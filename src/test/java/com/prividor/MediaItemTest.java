package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import unnamed.DefinitionTable;
import unnamed.FocusStates;
import unnamed.MainWindow;
import unnamed.MediaUtils;
import unnamed.MidletApp;
import unnamed.RecordForm;
import unnamed.Workspace;

/** Media items: the camera or recorder gives a file, it is kept in arcbmma and opens in 563. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaItemTest {

  private static AppDriver start() {
    AppDriver app = AppDriver.launch();
    app.waitFor(() -> app.screen() == 16);
    return app;
  }

  /** The media item stored in row 1 of arcbmma, or null when the table holds none. */
  private static Object[] storedItem() {
    if (!new File(RuntimeEnvironment.getApplication().getFilesDir(), "rms/arcbmma.rms").exists()) {
      return null;
    }
    Object[] row = new Object[7];
    Workspace.runStatement("arcbmma", null, 1, row, null);
    return row;
  }

  /** Starts a capture of item form kind (5 picture, 3 sound, 4 video) as the media list does. */
  private static ShadowActivity.IntentForResult capture(AppDriver app, int kind) {
    MidletApp.getInstance().getViewport()
        .showPicker((short) 16, (short) 3, kind, null, false, "arcbmma", -1, null, null, true, false);
    return shadowOf(app.activity.get()).getNextStartedActivityForResult();
  }

  @Test
  public void cameraPhotoBecomesMediaItemThatOpensIn563AndInTheViewer() {
    AppDriver app = start();
    ShadowActivity.IntentForResult camera = capture(app, 5);
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
    assertEquals(1337, camera.requestCode);
    Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    shadowOf(app.activity.get()).receiveResult(camera.intent, Activity.RESULT_OK, photo);

    Object[] item = storedItem();
    assertNotNull("the photo is kept as a media item", item);
    assertEquals(0, item[0]);
    assertEquals("image/jpg", item[2]);
    byte[] jpeg = (byte[]) item[6];
    assertEquals((long) jpeg.length, item[5]);
    assertEquals("a JPEG", 0xFF, jpeg[0] & 0xFF);

    // The media list opens row 1 in the item editor, which shows the picture in the viewer.
    MediaUtils.scheduleTask((short) 563, (short) 16, null, false, 1, false, -1);
    app.waitFor(() -> app.screen() == 563);
    RecordForm form = (RecordForm) MainWindow.getInstance().getCurrent().getController();
    assertEquals(item[1], form.getNameField().getBinding().getValue());
    Intent viewer = shadowOf(app.activity.get()).getNextStartedActivity();
    Intent view = viewer.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("image/jpg", view.getType());
    assertTrue(new File(view.getData().getPath()).length() == jpeg.length);
    app.key(KeyEvent.KEYCODE_BACK); // the form's Back, not the message menu's send-text row
    app.waitForScreen(16);
  }

  @Test
  public void exportFrom563SharesTheFileThroughTheChooser() {
    AppDriver app = start();
    shadowOf(app.activity.get()).receiveResult(capture(app, 5).intent, Activity.RESULT_OK,
        new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
    MediaUtils.scheduleTask((short) 563, (short) 16, null, false, 1, false, -1);
    app.waitFor(() -> app.screen() == 563);
    shadowOf(app.activity.get()).clearNextStartedActivities();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    assertNotNull("563 offers export", MainWindow.getInstance().getCurrent().containsItem(DefinitionTable.exportCommand()));
    MainWindow.getInstance().execute(DefinitionTable.exportCommand());
    app.waitFor(() -> true);
    Intent chooser = shadowOf(app.activity.get()).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpg", send.getType());
    Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals(((byte[]) storedItem()[6]).length, new File(file.getPath()).length());
  }

  @Test
  public void saveAsWritesTheItemIntoTheChosenFolder() {
    AppDriver app = start();
    File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
    pictures.mkdirs();
    shadowOf(app.activity.get()).receiveResult(capture(app, 5).intent, Activity.RESULT_OK,
        new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
    MediaUtils.scheduleTask((short) 563, (short) 16, null, false, 1, false, -1);
    app.waitFor(() -> app.screen() == 563);
    MainWindow.getInstance().execute(DefinitionTable.saveAsCommand());
    app.waitFor(() -> app.screen() == 2);
    MainWindow.getInstance().execute(FocusStates.getOkCommand());
    File saved = new File(pictures, (String) storedItem()[1]);
    app.waitFor(() -> saved.length() == ((byte[]) storedItem()[6]).length);
  }

  @Test
  public void cancelledCaptureKeepsNoItem() {
    AppDriver app = start();
    ShadowActivity.IntentForResult recorder = capture(app, 3);
    assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, recorder.intent.getAction());
    assertEquals(1338, recorder.requestCode);
    shadowOf(app.activity.get()).receiveResult(recorder.intent, Activity.RESULT_CANCELED, null);
    assertFalse("nothing is stored", storedItem() != null);
  }
}
