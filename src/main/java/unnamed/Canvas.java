package unnamed;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * The toolkit's Graphics over an Android canvas. It keeps the MIDP rules: colours are 0xRRGGBB
 * with a separate alpha, an outline rectangle of width w covers w + 1 pixels, strings are placed
 * by their top-left corner, and the clip and the translation are tracked here so that setClip can
 * replace the clip (Android only narrows it).
 */
public class Canvas {
	/** Anchors, as MIDP gives them. */
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final android.graphics.Canvas target;
	private final int baseSave;
	private final Paint fill;
	private final Paint stroke;
	private final Paint text;

	private int color;
	private int alpha = 0xff;
	private FontMetrics font;

	private int translateX;
	private int translateY;
	/** Clip in untranslated (target) coordinates. */
	private int clipX;
	private int clipY;
	private int clipWidth;
	private int clipHeight;

	/**
	 * Wraps target, whose drawable area is width by height pixels.
	 */
	public Canvas(android.graphics.Canvas target, int width, int height) {
		this.target = target;
		this.baseSave = target.save();
		this.fill = new Paint();
		this.fill.setStyle(Paint.Style.FILL);
		this.fill.setAntiAlias(false);
		this.stroke = new Paint();
		this.stroke.setStyle(Paint.Style.STROKE);
		this.stroke.setStrokeWidth(0);
		this.stroke.setAntiAlias(false);
		this.text = new Paint();
		this.text.setAntiAlias(true);
		this.clipX = 0;
		this.clipY = 0;
		this.clipWidth = width;
		this.clipHeight = height;
		setFont(FontMetrics.getDefault());
		applyColor();
		applyClip();
	}

	public final android.graphics.Canvas getTarget() {
		return this.target;
	}

	// ---------------------------------------------------------------- colour

	/**
	 * Sets the colour from 0xRRGGBB; the alpha set by setAlpha stays.
	 */
	public final void setColor(int rgb) {
		this.color = rgb & 0xffffff;
		applyColor();
	}

	public final void setColor(int r, int g, int b) {
		setColor(((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff));
	}

	public final int getColor() {
		return this.color;
	}

	/** Alpha of everything painted next, 0 (invisible) to 255 (opaque). */
	public final void setAlpha(int alpha) {
		this.alpha = alpha & 0xff;
		applyColor();
	}

	public final int getAlpha() {
		return this.alpha;
	}

	public final boolean isAlphaSupported() {
		return true;
	}

	/**
	 * Makes the current colour darker by the given amount on each channel (not below 0).
	 */
	public final void darkerColor(int amount) {
		int r = Math.max(0, ((this.color >> 16) & 0xff) - amount);
		int g = Math.max(0, ((this.color >> 8) & 0xff) - amount);
		int b = Math.max(0, (this.color & 0xff) - amount);
		setColor(r, g, b);
	}

	/**
	 * Makes the current colour lighter by the given amount on each channel (not above 255).
	 */
	public final void lighterColor(int amount) {
		int r = Math.min(0xff, ((this.color >> 16) & 0xff) + amount);
		int g = Math.min(0xff, ((this.color >> 8) & 0xff) + amount);
		int b = Math.min(0xff, (this.color & 0xff) + amount);
		setColor(r, g, b);
	}

	private void applyColor() {
		int argb = (this.alpha << 24) | this.color;
		this.fill.setColor(argb);
		this.stroke.setColor(argb);
		this.text.setColor(argb);
	}

	// ---------------------------------------------------------------- font

	public final void setFont(FontMetrics font) {
		if (font == null) {
			font = FontMetrics.getDefault();
		}
		this.font = font;
		font.applyTo(this.text);
	}

	public final FontMetrics getFont() {
		return this.font;
	}

	// ---------------------------------------------------------------- translation and clip

	public final void translate(int dx, int dy) {
		this.translateX += dx;
		this.translateY += dy;
	}

	public final int getTranslateX() {
		return this.translateX;
	}

	public final int getTranslateY() {
		return this.translateY;
	}

	public final int getClipX() {
		return this.clipX - this.translateX;
	}

	public final int getClipY() {
		return this.clipY - this.translateY;
	}

	public final int getClipWidth() {
		return this.clipWidth;
	}

	public final int getClipHeight() {
		return this.clipHeight;
	}

	/** Replaces the clip with the given rectangle. */
	public final void setClip(int x, int y, int width, int height) {
		this.clipX = x + this.translateX;
		this.clipY = y + this.translateY;
		this.clipWidth = Math.max(0, width);
		this.clipHeight = Math.max(0, height);
		applyClip();
	}

	/** Narrows the clip to its intersection with the given rectangle. */
	public final void clipRect(int x, int y, int width, int height) {
		int x1 = Math.max(this.clipX, x + this.translateX);
		int y1 = Math.max(this.clipY, y + this.translateY);
		int x2 = Math.min(this.clipX + this.clipWidth, x + this.translateX + width);
		int y2 = Math.min(this.clipY + this.clipHeight, y + this.translateY + height);
		this.clipX = x1;
		this.clipY = y1;
		this.clipWidth = Math.max(0, x2 - x1);
		this.clipHeight = Math.max(0, y2 - y1);
		applyClip();
	}

	private void applyClip() {
		this.target.restoreToCount(this.baseSave);
		this.target.save();
		this.target.clipRect(this.clipX, this.clipY, this.clipX + this.clipWidth, this.clipY + this.clipHeight);
	}

	// ---------------------------------------------------------------- shapes

	/** Line from one pixel to the other, both ends included. */
	public final void drawLine(int x1, int y1, int x2, int y2) {
		float ax = x1 + this.translateX + 0.5f;
		float ay = y1 + this.translateY + 0.5f;
		float bx = x2 + this.translateX + 0.5f;
		float by = y2 + this.translateY + 0.5f;
		this.target.drawLine(ax, ay, bx, by, this.stroke);
		this.target.drawPoint(bx, by, this.stroke);
	}

	/** Outline covering width + 1 by height + 1 pixels. */
	public final void drawRect(int x, int y, int width, int height) {
		if (width < 0 || height < 0) {
			return;
		}
		float l = x + this.translateX + 0.5f;
		float t = y + this.translateY + 0.5f;
		this.target.drawRect(l, t, l + width, t + height, this.stroke);
	}

	public final void fillRect(int x, int y, int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		int l = x + this.translateX;
		int t = y + this.translateY;
		this.target.drawRect(l, t, l + width, t + height, this.fill);
	}

	/** Rounded outline; the arcs are the full width and height of the corner ovals. */
	public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		if (width < 0 || height < 0) {
			return;
		}
		float l = x + this.translateX + 0.5f;
		float t = y + this.translateY + 0.5f;
		this.target.drawRoundRect(new RectF(l, t, l + width, t + height), arcWidth / 2f, arcHeight / 2f, this.stroke);
	}

	public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		if (width <= 0 || height <= 0) {
			return;
		}
		float l = x + this.translateX;
		float t = y + this.translateY;
		this.target.drawRoundRect(new RectF(l, t, l + width, t + height), arcWidth / 2f, arcHeight / 2f, this.fill);
	}

	public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		Path path = new Path();
		path.moveTo(x1 + this.translateX, y1 + this.translateY);
		path.lineTo(x2 + this.translateX, y2 + this.translateY);
		path.lineTo(x3 + this.translateX, y3 + this.translateY);
		path.close();
		this.target.drawPath(path, this.fill);
	}

	/**
	 * Fills the rectangle with a gradient from startColor to endColor, left to right when
	 * horizontal, otherwise top to bottom. The current colour is left unchanged.
	 */
	public final void fillLinearGradient(int startColor, int endColor, int x, int y, int width, int height, boolean horizontal) {
		if (width <= 0 || height <= 0) {
			return;
		}
		float l = x + this.translateX;
		float t = y + this.translateY;
		int a = this.alpha << 24;
		Shader shader = horizontal
				? new LinearGradient(l, t, l + width, t, a | (startColor & 0xffffff), a | (endColor & 0xffffff), Shader.TileMode.CLAMP)
				: new LinearGradient(l, t, l, t + height, a | (startColor & 0xffffff), a | (endColor & 0xffffff), Shader.TileMode.CLAMP);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(shader);
		this.target.drawRect(l, t, l + width, t + height, paint);
	}

	/**
	 * Fills the rectangle with a gradient from startColor at its centre to endColor at half its
	 * larger side. The current colour is left unchanged.
	 */
	public final void fillRadialGradient(int startColor, int endColor, int x, int y, int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		float l = x + this.translateX;
		float t = y + this.translateY;
		int a = this.alpha << 24;
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(new RadialGradient(l + width / 2f, t + height / 2f, Math.max(width, height) / 2f,
				a | (startColor & 0xffffff), a | (endColor & 0xffffff), Shader.TileMode.CLAMP));
		this.target.drawRect(l, t, l + width, t + height, paint);
	}

	// ---------------------------------------------------------------- text

	/** Draws s with its top-left corner at x, y. */
	public final void drawString(String s, int x, int y) {
		if (s == null) {
			return;
		}
		this.target.drawText(s, x + this.translateX, y + this.translateY + this.font.getAscent(), this.text);
		if (this.font.isUnderlined()) {
			int lineY = y + this.font.getAscent() + 1;
			drawLine(x, lineY, x + this.font.stringWidth(s) - 1, lineY);
		}
	}

	/**
	 * Draws s placed by the MIDP anchor (a horizontal and a vertical flag; 0 is top-left).
	 */
	public final void drawString(String s, int x, int y, int anchor) {
		if (s == null) {
			return;
		}
		if ((anchor & HCENTER) != 0) {
			x -= this.font.stringWidth(s) / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= this.font.stringWidth(s);
		}
		if ((anchor & BOTTOM) != 0) {
			y -= this.font.getHeight();
		} else if ((anchor & BASELINE) != 0) {
			y -= this.font.getAscent();
		} else if ((anchor & VCENTER) != 0) {
			y -= this.font.getHeight() / 2;
		}
		drawString(s, x, y);
	}

	public final void drawText(String s, int x, int y) {
		drawString(s, x, y);
	}

	public final void drawChar(char c, int x, int y) {
		drawString(String.valueOf(c), x, y);
	}

	// ---------------------------------------------------------------- images

	/** Draws the image with its top-left corner at x, y. */
	public final void drawImage(Icon image, int x, int y) {
		if (image == null) {
			return;
		}
		Paint paint = null;
		if (this.alpha != 0xff) {
			paint = new Paint();
			paint.setAlpha(this.alpha);
		}
		this.target.drawBitmap(image.getBitmap(), x + this.translateX, y + this.translateY, paint);
	}

	/** Draws the image placed by the MIDP anchor. */
	public final void drawImage(Icon image, int x, int y, int anchor) {
		if (image == null) {
			return;
		}
		if ((anchor & HCENTER) != 0) {
			x -= image.getWidth() / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= image.getWidth();
		}
		if ((anchor & VCENTER) != 0) {
			y -= image.getHeight() / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= image.getHeight();
		}
		drawImage(image, x, y);
	}

	/** Draws the image scaled to width by height. */
	public final void drawImage(Icon image, int x, int y, int width, int height) {
		if (image == null || width <= 0 || height <= 0) {
			return;
		}
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAlpha(this.alpha);
		int l = x + this.translateX;
		int t = y + this.translateY;
		this.target.drawBitmap(image.getBitmap(), null, new android.graphics.Rect(l, t, l + width, t + height), paint);
	}

	/** Draws ARGB pixels, scanlength apart per row, with their top-left corner at x, y. */
	public final void drawRGB(int[] rgb, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha) {
		if (width <= 0 || height <= 0) {
			return;
		}
		int[] pixels = rgb;
		if (!processAlpha) {
			pixels = new int[width * height];
			for (int row = 0; row < height; row++) {
				for (int col = 0; col < width; col++) {
					pixels[row * width + col] = rgb[offset + row * scanlength + col] | 0xff000000;
				}
			}
			offset = 0;
			scanlength = width;
		}
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(pixels, offset, scanlength, width, height, android.graphics.Bitmap.Config.ARGB_8888);
		this.target.drawBitmap(bitmap, x + this.translateX, y + this.translateY, null);
	}
}
