package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The activity's media helper: records audio, starts the camera and sound recorder apps, picks
 * from the gallery and opens media with the viewer apps. Results reach the one callback set last
 * through onError(name, data, false, null); failures through onError(null, exception). Media
 * types are 0 image, 1 audio, 2 video. TorActivity routes request codes 1337 to 1339 (capture) and
 * 1343 to 1346 (gallery) back here.
 */
public final class MediaCapture {
    /** Request code of a capture of media type t is CAPTURE_CODE + t. */
    private static final int CAPTURE_CODE = 1337;
    /** Request code of a gallery pick of media type t is GALLERY_CODE + t; 1346 is any file. */
    private static final int GALLERY_CODE = 1343;
    private ErrorListener2 callback;
    private MediaRecorder recorder;
    private String recordingPath;

    public MediaCapture() {
        super();
    }

    public final void setCallback(ErrorListener2 listener) {
        this.callback = listener;
    }

    public final ErrorListener2 getCallback() {
        return this.callback;
    }

    /**
     * Records AMR audio from the microphone into the app's files until stopRecording.
     */
    public final void startRecording() {
        try {
            this.recordingPath = ((TorActivity) ActivityHolder.getActivity()).getFilePath(".amr");
            this.recorder = new MediaRecorder();
            this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            this.recorder.setOutputFile(this.recordingPath);
            this.recorder.prepare();
            this.recorder.start();
        } catch (Exception e) {
            if (this.recorder != null) {
                this.recorder.release();
            }
            this.recorder = null;
            this.callback.onError(null, e);
        }
    }

    /**
     * Ends the recording and hands the recorded bytes to the callback. Does nothing when no
     * recording runs.
     */
    public final void stopRecording() {
        if (this.recorder == null) {
            return;
        }
        try {
            this.recorder.stop();
            this.recorder.release();
            this.recorder = null;
            File file = new File(this.recordingPath);
            byte[] data = readAll(new FileInputStream(file));
            this.callback.onError(file.getName(), data, false, null);
        } catch (Exception e) {
            if (this.recorder != null) {
                this.recorder.release();
            }
            this.recorder = null;
            this.callback.onError(null, e);
        }
    }

    /**
     * Starts the camera (type 0 picture, 2 video) or the sound recorder (type 1).
     */
    public final void startCapture(int index, ErrorListener2 listener) {
        this.callback = listener;
        String action;
        if (index == 0) {
            action = MediaStore.ACTION_IMAGE_CAPTURE;
        } else if (index == 1) {
            action = MediaStore.Audio.Media.RECORD_SOUND_ACTION;
        } else {
            action = MediaStore.ACTION_VIDEO_CAPTURE;
        }
        try {
            ActivityHolder.getActivity().startActivityForResult(new Intent(action), CAPTURE_CODE + index);
        } catch (Exception e) {
            listener.onError(null, e);
        }
    }

    /**
     * Opens the gallery for the media type (3 for any file). With localOnly, only what is on the
     * device is offered.
     */
    public final void pickMedia(int index, ErrorListener2 listener, boolean localOnly) {
        this.callback = listener;
        String type;
        if (index == 0) {
            type = "image/*";
        } else if (index == 1) {
            type = "audio/*";
        } else if (index == 2) {
            type = "video/*";
        } else {
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (localOnly) {
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        }
        try {
            ActivityHolder.getActivity().startActivityForResult(Intent.createChooser(intent, ""), GALLERY_CODE + Math.min(index, 3));
        } catch (Exception e) {
            listener.onError(null, e);
        }
    }

    /**
     * A capture came back. A picture without a stored file comes as the camera's bitmap and is
     * passed on as a JPEG.
     */
    public final void onMediaDataRecorded(int requestCode, Intent data) {
        try {
            if (data.getData() != null) {
                deliver(data.getData(), requestCode - CAPTURE_CODE);
            } else {
                Bitmap picture = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                this.callback.onError("capture" + new DateTime().getMillis() + ".jpg", out.toByteArray(), false, null);
            }
        } catch (Exception e) {
            this.callback.onError(null, e);
        }
    }

    /**
     * A gallery pick came back. code repeats the request code and is not read.
     */
    public final void onGalleryChoiceMade(int requestCode, Intent data, int code) {
        try {
            deliver(data.getData(), requestCode - GALLERY_CODE);
        } catch (Exception e) {
            this.callback.onError(null, e);
        }
    }

    /**
     * Writes the bytes into the app's files and opens them with a viewer for mimeType. The index
     * is the media type and only names the file's extension when the MIME type has none. Failures
     * go to listener.
     */
    public final void saveAndOpenMedia(int index, byte[] content, String mimeType, ErrorListener2 listener) {
        try {
            File file = new File(((TorActivity) ActivityHolder.getActivity()).getFilePath("." + extension(mimeType, index)));
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(content);
            } finally {
                out.close();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), mimeType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityHolder.getActivity().startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            listener.onError(null, e);
        }
    }

    /**
     * The file extension for mimeType; when the type has none, the media type's own (0 jpg, 1 amr,
     * 2 3gp, other bin).
     */
    private static String extension(String mimeType, int index) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (extension == null) {
            extension = index == 0 ? "jpg" : index == 1 ? "amr" : index == 2 ? "3gp" : "bin";
        }
        return extension;
    }

    /**
     * Reads the content the uri names and hands it to the callback under its last path segment.
     * A media store uri's segment is a row number: it gets the extension of the content's type
     * (or of media type index), since the callback takes the item's type from the name.
     */
    private void deliver(Uri uri, int index) throws Exception {
        InputStream in = BaseApplication.getInstance().getContentResolver().openInputStream(uri);
        byte[] data = readAll(in);
        String name = uri.getLastPathSegment();
        if (name.indexOf('.') == -1) {
            name = name + "." + extension(BaseApplication.getInstance().getContentResolver().getType(uri), index);
        }
        this.callback.onError(name, data, false, null);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
