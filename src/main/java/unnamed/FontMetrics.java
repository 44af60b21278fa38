package unnamed;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A font and its measures, over an Android Paint's text size and typeface, scaled to the
 * display's text density. Faces, styles and sizes take the MIDP values: face 0 system, 32 monospace, 64 proportional; style bits 1 bold,
 * 2 italic, 4 underlined; size 8 small, 16 large, anything else medium.
 */
public final class FontMetrics {
	public static final int FACE_SYSTEM = 0;
	public static final int FACE_MONOSPACE = 32;
	public static final int FACE_PROPORTIONAL = 64;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;
	public static final int STYLE_UNDERLINED = 4;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_LARGE = 16;

	/** Text sizes in scaled pixels (sp) for small, medium and large. */
	private static final float SMALL_SP = 14f;
	private static final float MEDIUM_SP = 16f;
	private static final float LARGE_SP = 20f;

	private static FontMetrics defaultFont;

	private final int face;
	private final int style;
	private final int size;
	private final Paint paint;
	private final int ascent;
	private final int height;

	private FontMetrics(int face, int style, int size) {
		this.face = face;
		this.style = style;
		this.size = size;
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		applyTo(this.paint);
		Paint.FontMetricsInt m = this.paint.getFontMetricsInt();
		this.ascent = -m.ascent;
		this.height = m.descent - m.ascent;
	}

	/**
	 * The font of the given face, style and size.
	 */
	public static FontMetrics create(int face, int style, int size) {
		return new FontMetrics(face, style, size);
	}

	/** Medium plain system font. */
	public static FontMetrics getDefault() {
		if (defaultFont == null) {
			defaultFont = new FontMetrics(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
		}
		return defaultFont;
	}

	/**
	 * Sets the typeface and text size of p to this font.
	 */
	final void applyTo(Paint p) {
		Typeface family = this.face == FACE_MONOSPACE ? Typeface.MONOSPACE
				: this.face == FACE_PROPORTIONAL ? Typeface.SANS_SERIF : Typeface.DEFAULT;
		int typefaceStyle = Typeface.NORMAL;
		if ((this.style & STYLE_BOLD) != 0 && (this.style & STYLE_ITALIC) != 0) {
			typefaceStyle = Typeface.BOLD_ITALIC;
		} else if ((this.style & STYLE_BOLD) != 0) {
			typefaceStyle = Typeface.BOLD;
		} else if ((this.style & STYLE_ITALIC) != 0) {
			typefaceStyle = Typeface.ITALIC;
		}
		p.setTypeface(Typeface.create(family, typefaceStyle));
		float sp = this.size == SIZE_SMALL ? SMALL_SP : this.size == SIZE_LARGE ? LARGE_SP : MEDIUM_SP;
		p.setTextSize(sp * Resources.getSystem().getDisplayMetrics().scaledDensity);
	}

	public final int getFace() {
		return this.face;
	}

	public final int getStyle() {
		return this.style;
	}

	/** The MIDP size value the font was created with. */
	public final int getSize() {
		return this.size;
	}

	public final boolean isUnderlined() {
		return (this.style & STYLE_UNDERLINED) != 0;
	}

	/** Line height: ascent plus descent. */
	public final int getHeight() {
		return this.height;
	}

	public final int getLineHeight() {
		return this.height;
	}

	public final int getValue() {
		return this.height;
	}

	/** Distance from the top of a line to its baseline. */
	public final int getAscent() {
		return this.ascent;
	}

	public final int stringWidth(String s) {
		if (s == null || s.length() == 0) {
			return 0;
		}
		return (int) Math.ceil(this.paint.measureText(s));
	}

	public final int getWidth(String s) {
		return stringWidth(s);
	}

	public final int measure(String s) {
		return stringWidth(s);
	}

	public final int substringWidth(String s, int offset, int length) {
		return stringWidth(s.substring(offset, offset + length));
	}

	/**
	 * The text that shows glyph in this font; fonts here draw text as it is, so that is glyph
	 * itself.
	 */
	public final String getGlyph(String glyph) {
		return glyph;
	}

	public final int charWidth(char c) {
		return (int) Math.ceil(this.paint.measureText(String.valueOf(c)));
	}

	public final int charsWidth(char[] chars, int offset, int length) {
		return stringWidth(new String(chars, offset, length));
	}
}
