package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image over an Android Bitmap: decoded from bytes or a stream, created blank or from ARGB
 * pixels, painted on through getGraphics, and turned into scaled, rotated or cut copies. Copies are
 * new icons; an icon is never changed by them.
 */
public class Icon extends unnamed.Bitmap {
	private Bitmap bitmap;
	private final boolean scaled;
	private int holds;

	public Icon(Bitmap bitmap) {
		this(bitmap, false);
	}

	private Icon(Bitmap bitmap, boolean scaled) {
		this.bitmap = bitmap;
		this.scaled = scaled;
	}

	/**
	 * An icon of the given ARGB pixels, width per row.
	 */
	public Icon(int[] argb, int width, int height) {
		this(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true), false);
	}

	// ---------------------------------------------------------------- creation

	/**
	 * Decodes the PNG, JPEG or GIF held in data from offset, length bytes long. Throws
	 * IllegalArgumentException when the bytes are no image.
	 */
	public static Icon fromBytes(byte[] data, int offset, int length) {
		Bitmap decoded = BitmapFactory.decodeByteArray(data, offset, length);
		if (decoded == null) {
			throw new IllegalArgumentException("not an image");
		}
		return new Icon(decoded);
	}

	public static Icon decode(byte[] data, int offset, int length) {
		return fromBytes(data, offset, length);
	}

	public static Icon createImage(byte[] data, int offset, int length) {
		return fromBytes(data, offset, length);
	}

	/**
	 * Reads the whole stream and decodes it.
	 */
	public static Icon load(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		byte[] data = out.toByteArray();
		return fromBytes(data, 0, data.length);
	}

	/**
	 * A mutable icon of width by height filled with the ARGB colour fill.
	 */
	public static Icon createImage(int width, int height, int fill) {
		Bitmap b = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
		b.eraseColor(fill);
		return new Icon(b);
	}

	/**
	 * A mutable icon of the given ARGB pixels.
	 */
	public static Icon createImage(int[] argb, int width, int height) {
		return new Icon(argb, width, height);
	}

	// ---------------------------------------------------------------- measures

	public final Bitmap getBitmap() {
		return this.bitmap;
	}

	public final int getWidth() {
		return this.bitmap.getWidth();
	}

	public final int getHeight() {
		return this.bitmap.getHeight();
	}

	/** Edge length the icon was made for: its width (theme icons are square). */
	public final int getSize() {
		return this.bitmap.getWidth();
	}

	public final int getBaseSize() {
		return this.bitmap.getWidth();
	}

	/** Whether the icon is a scaled copy of another. */
	public final boolean isScaled() {
		return this.scaled;
	}

	// ---------------------------------------------------------------- pixels

	/**
	 * A Canvas painting onto this icon. A decoded (immutable) bitmap is copied first, so painting
	 * always works.
	 */
	public final Canvas getGraphics() {
		if (!this.bitmap.isMutable()) {
			this.bitmap = this.bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		return new Canvas(new android.graphics.Canvas(this.bitmap), getWidth(), getHeight());
	}

	public final Canvas getCanvas() {
		return getGraphics();
	}

	/** The ARGB pixels, row by row. */
	public final int[] getRGB() {
		int w = getWidth();
		int h = getHeight();
		int[] pixels = new int[w * h];
		this.bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		return pixels;
	}

	public final int[] getRGBData() {
		return getRGB();
	}

	/** The icon as a mask source for composeWith. */
	public final Icon getImage() {
		return this;
	}

	/**
	 * A copy of this icon whose alpha comes from the mask: each pixel keeps the opacity of the
	 * mask's blue channel at the same place (a white mask keeps it, a black one clears it). The
	 * mask must be at least as large as the icon.
	 */
	public final Icon composeWith(Icon mask) {
		int[] pixels = getRGB();
		int[] maskPixels = mask.getRGB();
		int w = getWidth();
		int mw = mask.getWidth();
		for (int i = 0; i < pixels.length; i++) {
			int m = maskPixels[(i / w) * mw + (i % w)] & 0xff;
			int a = ((pixels[i] >>> 24) * m) / 0xff;
			pixels[i] = (a << 24) | (pixels[i] & 0xffffff);
		}
		return new Icon(pixels, w, getHeight());
	}

	// ---------------------------------------------------------------- copies

	/**
	 * A copy scaled to width by height; this icon when it already has that size.
	 */
	public final Icon scale(int width, int height) {
		if (width <= 0 || height <= 0 || (width == getWidth() && height == getHeight())) {
			return this;
		}
		return new Icon(Bitmap.createScaledBitmap(this.bitmap, width, height, true), true);
	}

	/**
	 * A copy scaled to the given width, the height following in proportion.
	 */
	public final Icon scaleToWidth(int width) {
		return scale(width, getHeight() * width / Math.max(1, getWidth()));
	}

	public final Icon scaled(int width, int height) {
		return scale(width, height);
	}

	/**
	 * A copy scaled by percent (100 keeps the size).
	 */
	public final Icon scaleBy(int percent) {
		return scale(getWidth() * percent / 100, getHeight() * percent / 100);
	}

	/**
	 * A copy turned clockwise by degrees (90, 180 or 270).
	 */
	public final Icon rotate(int degrees) {
		if (degrees % 360 == 0) {
			return this;
		}
		Matrix m = new Matrix();
		m.postRotate(degrees);
		return new Icon(Bitmap.createBitmap(this.bitmap, 0, 0, getWidth(), getHeight(), m, true), this.scaled);
	}

	/**
	 * The part at x, y of width by height. Without processAlpha the part is made opaque.
	 */
	public final Icon subImage(int x, int y, int width, int height, boolean processAlpha) {
		Bitmap part = Bitmap.createBitmap(this.bitmap, x, y, width, height);
		if (!processAlpha) {
			int[] pixels = new int[width * height];
			part.getPixels(pixels, 0, width, 0, 0, width, height);
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] |= 0xff000000;
			}
			return new Icon(pixels, width, height);
		}
		return new Icon(part, this.scaled);
	}

	// ---------------------------------------------------------------- holding

	/**
	 * Marks the icon as in use by a painter (a border's pieces hold their icons while shown).
	 */
	public final void prepare() {
		this.holds++;
	}

	/**
	 * Ends one prepare; the last release of a held icon lets its pixels go back to the system once
	 * nothing else refers to it.
	 */
	public final void release() {
		if (this.holds > 0) {
			this.holds--;
		}
	}

	public final boolean isHeld() {
		return this.holds > 0;
	}
}
