package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaDataSource;
import android.media.MediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The in-app media view: a component that shows what the camera sees (made by create from a
 * "capture://" locator: video, image, audio_video, with "?encoding=..." options) or plays media
 * data of a content type (made by MenuConfig.createLocator). Its parts are reached by name through
 * getControl: "Player" is the TrackSource (elapsed and total time in microseconds, and its parts)
 * and "VideoControl" the window peer whose getSnapshot takes a picture of the camera view. The
 * camera or player is held until close.
 */
public class Locator extends Component {

    /** Time not known, as getEndTime reports it. */
    private static final long TIME_UNKNOWN = -1L;

    private final String device;
    private final String encoding;
    private final String contentType;
    private final byte[] data;
    private Camera camera;
    private MediaPlayer mediaPlayer;
    private boolean displayVisible;
    private boolean prepared;
    private long startedAt = -1L;
    /** Last preview frame (NV21) and its size; guarded by this. */
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;
    private Icon frameIcon;
    private final VideoControl videoControl = new VideoControl();
    private final Player player = new Player();

    private Locator(String device, String encoding, String contentType, byte[] data) {
        super();
        this.device = device;
        this.encoding = encoding;
        this.contentType = contentType;
        this.data = data;
    }

    /**
     * A camera view for a capture locator such as "capture://video" or
     * "capture://audio_video?encoding=mpeg4". Throws IllegalArgumentException for any other
     * locator and IllegalStateException when the device has no camera to open.
     */
    public static Locator create(String locator) {
        if (locator == null || !locator.startsWith("capture://")) {
            throw new IllegalArgumentException("unsupported locator: " + locator);
        }
        String rest = locator.substring("capture://".length());
        String options = null;
        int q = rest.indexOf('?');
        if (q != -1) {
            options = rest.substring(q + 1);
            rest = rest.substring(0, q);
        }
        if (!rest.equals("video") && !rest.equals("image") && !rest.equals("audio_video")) {
            throw new IllegalArgumentException("unsupported capture device: " + rest);
        }
        Locator l = new Locator(rest, option(options, "encoding"), rest.equals("image") ? "image/png" : "video/mp4", null);
        l.openCamera();
        return l;
    }

    /**
     * A player view over media data of the given content type; it plays once enabled.
     */
    public static Locator create(InputStream stream, String contentType) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = stream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new Locator("player", null, contentType, out.toByteArray());
    }

    /** The value of name in "a=1&b=2" options, or null. */
    private static String option(String options, String name) {
        if (options == null) {
            return null;
        }
        StringList parts = new StringList(options, "&");
        String value = null;
        for (int i = 0; i < parts.size(); i++) {
            if (parts.itemAt(i).startsWith(name + "=")) {
                value = parts.itemAt(i).substring(name.length() + 1);
            }
        }
        parts.dispose();
        return value;
    }

    private void openCamera() {
        Camera c = Camera.open();
        if (c == null) {
            throw new IllegalStateException("no camera");
        }
        this.camera = c;
        try {
            c.setPreviewTexture(new SurfaceTexture(0));
        } catch (IOException e) {
            c.release();
            this.camera = null;
            throw new IllegalStateException(e.getMessage());
        }
        c.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] bytes, Camera cam) {
                Camera.Size size = cam.getParameters().getPreviewSize();
                synchronized (Locator.this) {
                    frame = bytes;
                    frameWidth = size.width;
                    frameHeight = size.height;
                    frameIcon = null;
                    Locator.this.notifyAll();
                }
                repaint();
            }
        });
    }

    /**
     * The named part: "Player" (a TrackSource) or "VideoControl" (a ConnectionCallback, for
     * camera and video views); null for any other name.
     */
    public Object getControl(String name) {
        if ("Player".equals(name)) {
            return this.player;
        }
        if ("VideoControl".equals(name) && (this.camera != null || isVideo())) {
            return this.videoControl;
        }
        return null;
    }

    private boolean isVideo() {
        return this.contentType != null && this.contentType.startsWith("video/");
    }

    /**
     * Shows or hides the picture; the camera preview runs only while it is shown.
     */
    public void setDisplayVisible(boolean visible) {
        this.displayVisible = visible;
        if (this.camera != null) {
            if (visible) {
                this.camera.startPreview();
                if (this.startedAt == -1L) {
                    this.startedAt = System.currentTimeMillis();
                }
            } else {
                this.camera.stopPreview();
            }
        }
        repaint();
    }

    /**
     * Enabling a player view prepares its media and starts playing it; disabling pauses it.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (this.data == null) {
            return;
        }
        if (enabled) {
            prepare();
            if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.start();
                if (this.startedAt == -1L) {
                    this.startedAt = System.currentTimeMillis();
                }
            }
        } else if (this.mediaPlayer != null && this.prepared && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
    }

    private void prepare() {
        if (this.prepared) {
            return;
        }
        final byte[] bytes = this.data;
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(new MediaDataSource() {
                @Override
                public int readAt(long position, byte[] buffer, int offset, int size) {
                    if (position >= bytes.length) {
                        return -1;
                    }
                    int n = (int) Math.min(size, bytes.length - position);
                    System.arraycopy(bytes, (int) position, buffer, offset, n);
                    return n;
                }

                @Override
                public long getSize() {
                    return bytes.length;
                }

                @Override
                public void close() {
                }
            });
            mp.prepare();
        } catch (IOException e) {
            mp.release();
            throw new IllegalStateException(e.getMessage());
        }
        this.mediaPlayer = mp;
        this.prepared = true;
    }

    /** Frees the camera or the player; the view shows nothing afterwards. */
    public void close() {
        if (this.camera != null) {
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.prepared = false;
        }
        synchronized (this) {
            this.frame = null;
            this.frameIcon = null;
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (this.camera != null && this.displayVisible) {
            this.camera.stopPreview();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        if (this.camera != null && this.displayVisible) {
            this.camera.startPreview();
        }
    }

    /** The last camera frame as JPEG, or null before the first frame. */
    private synchronized byte[] frameJpeg() {
        if (this.frame == null) {
            return null;
        }
        YuvImage yuv = new YuvImage(this.frame, ImageFormat.NV21, this.frameWidth, this.frameHeight, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuv.compressToJpeg(new Rect(0, 0, this.frameWidth, this.frameHeight), 90, out);
        return out.toByteArray();
    }

    /**
     * Black, with the latest camera frame scaled into the bounds while the picture is shown.
     */
    @Override
    public void paint(Canvas g) {
        g.setColor(0x000000);
        g.fillRect(getX(), getY(), getWidth(), getHeight());
        if (!this.displayVisible) {
            return;
        }
        Icon icon;
        synchronized (this) {
            if (this.frameIcon == null && this.frame != null) {
                byte[] jpeg = frameJpeg();
                this.frameIcon = Icon.fromBytes(jpeg, 0, jpeg.length);
            }
            icon = this.frameIcon;
        }
        if (icon != null) {
            g.drawImage(icon, getX(), getY(), getWidth(), getHeight());
        }
    }

    /**
     * The camera view as the window's peer: it keeps the form's commands and takes snapshots.
     */
    private final class VideoControl implements ConnectionCallback, TrackSample {
        @Override
        public boolean allowsCommands() {
            return true;
        }

        @Override
        public boolean requiresMenu() {
            return false;
        }

        @Override
        public String getContentType() {
            return contentType;
        }

        /**
         * The current camera frame, as PNG unless the locator asked for "jpeg"; waits up to two
         * seconds for a first frame and returns null when none came.
         */
        @Override
        public byte[] getSnapshot() {
            byte[] jpeg;
            synchronized (Locator.this) {
                if (frame == null && camera != null) {
                    try {
                        Locator.this.wait(2000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                jpeg = frameJpeg();
            }
            if (jpeg == null || "jpeg".equals(encoding) || "jpg".equals(encoding)) {
                return jpeg;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        }
    }

    /** The played track, listed as a point of a player that can be positioned. */
    private static final class Track implements TrackPoint {
    }

    /**
     * Times of the view in microseconds: the media position and duration of a player, the time
     * since the preview started (and no duration) of a camera.
     */
    private final class Player implements TrackSource {
        @Override
        public TrackSample[] getPoints() {
            if (mediaPlayer != null && mediaPlayer.getDuration() > 0) {
                return isVideo() ? new TrackSample[] { videoControl, new Track() } : new TrackSample[] { new Track() };
            }
            return (camera != null || isVideo()) ? new TrackSample[] { videoControl } : new TrackSample[0];
        }

        @Override
        public long getStartTime() {
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition() * 1000L;
            }
            return startedAt == -1L ? 0L : (System.currentTimeMillis() - startedAt) * 1000L;
        }

        @Override
        public long getEndTime() {
            if (mediaPlayer != null && mediaPlayer.getDuration() > 0) {
                return mediaPlayer.getDuration() * 1000L;
            }
            return TIME_UNKNOWN;
        }
    }
}
