package unnamed;

/**
 * Look of a component in one state: foreground and background colours, background
 * transparency, image or painter, font, alignment, padding and margin on each side (indexes are
 * Component.TOP, LEFT, BOTTOM, RIGHT), the border, and the gap between icon and text.
 */
public class Style extends ColorScheme {
	/** Background kinds: plain colour, image scaled over the area, painter. */
	public static final int BACKGROUND_COLOR = 0;
	public static final int BACKGROUND_IMAGE_SCALED = 1;
	public static final int BACKGROUND_PAINTER = 2;
	public static final int BACKGROUND_GRADIENT_VERTICAL = 6;
	public static final int BACKGROUND_GRADIENT_HORIZONTAL = 7;
	public static final int BACKGROUND_GRADIENT_RADIAL = 8;

	private int fgColor = 0x000000;
	private int bgColor = 0xffffff;
	private byte bgTransparency = (byte) 0xff;
	private Icon bgImage;
	private int backgroundType = BACKGROUND_COLOR;
	private BackgroundPainter backgroundPainter;
	private FontMetrics font;
	private int alignment = Component.ALIGN_LEFT;
	private final int[] padding = new int[4];
	private final int[] margin = new int[4];
	private StyleBorder border;
	private int gap = 2;
	private int scrollWidth = 4;
	private int gradientStart;
	private int gradientEnd;
	private int modifiedFlags;

	/** Key of the cached background picture a border built for this style. */
	public Object backgroundCacheKey;

	public Style() {
	}

	/**
	 * A copy of another style.
	 */
	public Style(Style other) {
		this.fgColor = other.fgColor;
		this.bgColor = other.bgColor;
		this.bgTransparency = other.bgTransparency;
		this.bgImage = other.bgImage;
		this.backgroundType = other.backgroundType;
		this.backgroundPainter = other.backgroundPainter;
		this.font = other.font;
		this.alignment = other.alignment;
		System.arraycopy(other.padding, 0, this.padding, 0, 4);
		System.arraycopy(other.margin, 0, this.margin, 0, 4);
		this.border = other.border;
		this.gap = other.gap;
		this.scrollWidth = other.scrollWidth;
		this.gradientStart = other.gradientStart;
		this.gradientEnd = other.gradientEnd;
		this.modifiedFlags = other.modifiedFlags;
	}

	// ---------------------------------------------------------------- colours

	public final int getFgColor() {
		return this.fgColor;
	}

	public final void setFgColor(int color) {
		this.fgColor = color & 0xffffff;
	}

	public final int getBgColor() {
		return this.bgColor;
	}

	public final void setBgColor(int color) {
		this.bgColor = color & 0xffffff;
	}

	/** The colour a menu's header and footer space is filled with (setBgColor). */
	public final void setStyle(int color) {
		setBgColor(color);
	}

	/**
	 * Background opacity as a byte: 0 is transparent, -1 (0xff) opaque; mask with 0xff for the
	 * alpha value.
	 */
	public final byte getBgTransparency() {
		return this.bgTransparency;
	}

	public final void setBgTransparency(int transparency) {
		this.bgTransparency = (byte) transparency;
	}

	// ---------------------------------------------------------------- background

	public final Icon getBgImage() {
		return this.bgImage;
	}

	public final void setBgImage(Icon image) {
		this.bgImage = image;
		if (image != null && this.backgroundType == BACKGROUND_COLOR) {
			this.backgroundType = BACKGROUND_IMAGE_SCALED;
		}
	}

	public final int getBackgroundType() {
		return this.backgroundType;
	}

	public final void setBackgroundType(int type) {
		this.backgroundType = type;
	}

	public final BackgroundPainter getBackgroundPainter() {
		return this.backgroundPainter;
	}

	public final void setBackgroundPainter(BackgroundPainter painter) {
		this.backgroundPainter = painter;
		if (painter != null) {
			this.backgroundType = BACKGROUND_PAINTER;
		}
	}

	// ---------------------------------------------------------------- font and alignment

	/** The font; the default font when none was set. */
	public final FontMetrics getFont() {
		return this.font != null ? this.font : FontMetrics.getDefault();
	}

	public final void setFont(FontMetrics font) {
		this.font = font;
	}

	public final int getAlignment() {
		return this.alignment;
	}

	public final void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	/** Space between the icon and the text of a caption. */
	public final int getGap() {
		return this.gap;
	}

	/** A slot spaced by a theme font: the font is applied to the slot. */
	public final void setGap(FontMetrics font) {
		setFont(font);
	}

	public final void setGap(int gap) {
		this.gap = gap;
	}

	// ---------------------------------------------------------------- padding and margin

	public final int getPadding(int side) {
		return this.padding[side];
	}

	public final void setPadding(int side, int value) {
		this.padding[side] = value;
	}

	public final void setPadding(int top, int bottom, int left, int right) {
		this.padding[Component.TOP] = top;
		this.padding[Component.BOTTOM] = bottom;
		this.padding[Component.LEFT] = left;
		this.padding[Component.RIGHT] = right;
	}

	public final int getMargin(int side) {
		return this.margin[side];
	}

	public final void setMargin(int side, int value) {
		this.margin[side] = value;
	}

	public final void setMargin(int top, int bottom, int left, int right) {
		this.margin[Component.TOP] = top;
		this.margin[Component.BOTTOM] = bottom;
		this.margin[Component.LEFT] = left;
		this.margin[Component.RIGHT] = right;
	}

	public final void setMargins(int top, int bottom, int left, int right) {
		setMargin(top, bottom, left, right);
	}

	public final void setMargins(int side, int value) {
		setMargin(side, value);
	}

	/**
	 * Space between the component's edge and its content on one side, the padding. Margins lie
	 * outside the component's bounds.
	 */
	public final int getInset(int side) {
		return this.padding[side];
	}

	// ---------------------------------------------------------------- bar width

	/** Width of a bar or line drawn in this style. */
	public final int getSpacing() {
		return this.scrollWidth;
	}

	public final void setSpacing(int width) {
		this.scrollWidth = width;
	}

	/** getSpacing under the name the notification label's theme entry is read by. */
	public final int getWidth() {
		return getSpacing();
	}

	// ---------------------------------------------------------------- border

	public final StyleBorder getBorder() {
		return this.border;
	}

	public final void setBorder(StyleBorder border) {
		this.border = border;
	}

	/** A rounded frame with the given corner radius (a rounded border in the paint colour). */
	public final void setRadius(int radius) {
		setBorder(StyleBorder.createRoundedPaint(radius * 2, radius * 2));
	}

	// ---------------------------------------------------------------- gradient and flags

	public final int getGradientStart() {
		return this.gradientStart;
	}

	public final int getGradientEnd() {
		return this.gradientEnd;
	}

	/**
	 * Background kind (see the BACKGROUND_ constants); override marks it as set by the code, so
	 * a theme applied later keeps it.
	 */
	public final void setBackgroundType(int type, boolean override) {
		this.backgroundType = type;
		markModified(BACKGROUND_TYPE_MODIFIED, override);
	}

	/** Start colour of a gradient background. */
	public final void setGradientStart(int color, boolean override) {
		this.gradientStart = color & 0xffffff;
		markModified(GRADIENT_MODIFIED, override);
	}

	/** End colour of a gradient background. */
	public final void setGradientEnd(int color, boolean override) {
		this.gradientEnd = color & 0xffffff;
		markModified(GRADIENT_MODIFIED, override);
	}

	/** Flag bits of the attributes the code has set. */
	public static final int FG_COLOR_MODIFIED = 1;
	public static final int BG_COLOR_MODIFIED = 2;
	public static final int FONT_MODIFIED = 4;
	public static final int TRANSPARENCY_MODIFIED = 8;
	public static final int BORDER_MODIFIED = 16;
	public static final int BACKGROUND_TYPE_MODIFIED = 32;
	public static final int GRADIENT_MODIFIED = 64;

	/**
	 * Sets or clears one of the *_MODIFIED flags.
	 */
	public final void setFlag(int flag, boolean on) {
		markModified(flag, on);
	}

	public final boolean isModified(int flag) {
		return (this.modifiedFlags & flag) != 0;
	}

	private void markModified(int flag, boolean on) {
		if (on) {
			this.modifiedFlags |= flag;
		} else {
			this.modifiedFlags &= ~flag;
		}
	}

	/** The background colour, under the name the button and list code set it by. */
	public final void setBorder(int color) {
		setBgColor(color);
	}

	/** Takes border, which is a StyleBorder or null. */
	public final void setBorder(SkinPainter border) {
		setBorder((StyleBorder) border);
	}

	public final void setBorder(StyleBorder border, boolean override) {
		this.border = border;
		markModified(BORDER_MODIFIED, override);
	}

	public final void setFont(FontMetrics font, boolean override) {
		this.font = font;
		markModified(FONT_MODIFIED, override);
	}

	/**
	 * Font size in MIDP terms (8 small, 0 medium, 16 large), keeping the face and style.
	 */
	public final void setSizeIndex(int size) {
		FontMetrics f = getFont();
		this.font = FontMetrics.create(f.getFace(), f.getStyle(), size);
	}

	// ---------------------------------------------------------------- the same attributes
	// under the further names callers use for them

	/** Padding on every side. */
	public final void setInset(int value) {
		setPadding(value, value, value, value);
	}

	public final void setInset(int side, int value) {
		setPadding(side, value);
	}

	public final void setInsets(int top, int bottom, int left, int right) {
		setPadding(top, bottom, left, right);
	}

	public final void setPadding(int value) {
		setPadding(value, value, value, value);
	}

	public final void setUniform(int value) {
		setPadding(value, value, value, value);
	}

	public final void setInsets(int side, int value) {
		setPadding(side, value);
	}

	public final void setSize(int side, int value) {
		setPadding(side, value);
	}

	public final int getThickness(int side) {
		return getPadding(side);
	}

	public final void setGap(int side, int value) {
		setMargin(side, value);
	}

	public final int getGap(int side) {
		return getMargin(side);
	}

	public final void setGaps(int side, int value) {
		setMargin(side, value);
	}

	public final void setPaddingAll(int value) {
		setPadding(value, value, value, value);
	}

	public final void setSlot(int side, int value) {
		setPadding(side, value);
	}

	public final int getSlot(int side) {
		return getPadding(side);
	}

	public final void setSpacing(int side, int value) {
		setPadding(side, value);
	}

	public final int getSpacing(int side) {
		return getPadding(side);
	}

	public final void setBorderSize(int side, int value) {
		setPadding(side, value);
	}

	public final void setTop(int value) {
		setPadding(Component.TOP, value);
	}

	public final int getFirst(int side) {
		return getPadding(side);
	}

	/** The padding on one side, under the names the chat header sizes its rows by. */
	public final void setGridSize(int side, int value) {
		setPadding(side, value);
	}

	public final int getSize(int side) {
		return getPadding(side);
	}

	public final void setFirst(int top, int bottom, int left, int right) {
		setPadding(top, bottom, left, right);
	}

	public final void setOffset(int side, int value) {
		setMargin(side, value);
	}

	public final void setOffsets(int top, int bottom, int left, int right) {
		setMargin(top, bottom, left, right);
	}

	/** Padding on a side, under the name the dialog frames use (offsets are the margins). */
	public final void setPosition(int side, int value) {
		setPadding(side, value);
	}

	/** Padding on a side, as the list pages space their header and footer rows. */
	public final void setAnchor(int side, int value) {
		setPadding(side, value);
	}

	/** The same margin on every side. */
	public final void setOffset(int value) {
		setMargin(value, value, value, value);
	}

	/** Margin on a side; rtl is accepted for callers that pass it and does not swap sides. */
	public final int getOffset(boolean rtl, int side) {
		return getMargin(side);
	}

	public final void setSlotAlt(int side, int value) {
		setMargin(side, value);
	}

	public final int getSlotAlt(int side) {
		return getMargin(side);
	}

	public final int getSecond(int side) {
		return getMargin(side);
	}

	public final void setSecond(int top, int bottom, int left, int right) {
		setMargin(top, bottom, left, right);
	}

	public final void setColor(int color) {
		setFgColor(color);
	}

	public final void setColor(Integer color) {
		setFgColor(color.intValue());
	}

	public final void setTextColor(int color) {
		setFgColor(color);
	}

	public final void setColorIndex(int color) {
		setFgColor(color);
	}

	public final int getColor() {
		return getFgColor();
	}

	public final int getValue() {
		return getFgColor();
	}

	public final int getHeight() {
		return getFgColor();
	}

	public final int getThickness() {
		return getFgColor();
	}

	public final int getForegroundColor() {
		return getFgColor();
	}

	public final void setBackgroundColor(int color) {
		setBgColor(color);
	}

	public final int getBackgroundColor() {
		return getBgColor();
	}

	public final void setAlpha(int transparency) {
		setBgTransparency(transparency);
	}

	public final void setTransparency(int transparency) {
		setBgTransparency(transparency);
	}

	public final void setOpacity(int transparency) {
		setBgTransparency(transparency);
	}

	public final void setBorderStyle(int transparency) {
		setBgTransparency(transparency);
	}

	public final void setBorderType(int transparency) {
		setBgTransparency(transparency);
	}

	public final void setAlign(int alignment) {
		setAlignment(alignment);
	}

	public final void setBorderWidth(int alignment) {
		setAlignment(alignment);
	}

	public final int getBorderWidth() {
		return getAlignment();
	}

	public final void setBackground(Icon image) {
		setBgImage(image);
	}

	/** The image painted behind the component (the startup screen's picture). */
	public final void setBackgroundImage(Icon image) {
		setBgImage(image);
	}

	public final FontMetrics getLayout() {
		return getFont();
	}

	public final StyleBorder getPrimaryBorder() {
		return getBorder();
	}

	public final StyleBorder getAltBorder() {
		return getBorder();
	}

	public final StyleBorder getDecoration() {
		return getBorder();
	}

	public final void setBorderWithFlag(StyleBorder border, boolean override) {
		setBorder(border, override);
	}

	public final void setFlagByte(byte type, boolean override) {
		setBackgroundType(type, override);
	}

	public final void setPaddingSide(byte type, boolean override) {
		setBackgroundType(type, override);
	}

	public final void setTopInset(int color, boolean override) {
		setGradientStart(color, override);
	}

	public final void setBorderFlag(int color, boolean override) {
		setGradientStart(color, override);
	}

	public final void setLeftInset(int color, boolean override) {
		setGradientEnd(color, override);
	}

	public final void setTitleFlag(int color, boolean override) {
		setGradientEnd(color, override);
	}

	public final void setOption(int flag, boolean on) {
		setFlag(flag, on);
	}

	public final void setSlotFlag(int flag, boolean on) {
		setFlag(flag, on);
	}

	public final int getForeground() {
		return getFgColor();
	}

	public final int getColorValue() {
		return getFgColor();
	}

	public final int getBackground() {
		return getBgColor();
	}

	/** Applies color as the background colour (the editable and read-only field looks). */
	public final void apply(int color) {
		setBgColor(color);
	}

	public final FontMetrics getFontValue() {
		return getFont();
	}

	public final void setIcon(FontMetrics font) {
		setFont(font);
	}

	public final void setIcon(FontMetrics font, boolean override) {
		setFont(font, override);
	}

	public final void setThickness(int width) {
		setSpacing(width);
	}

	/** The border, for callers that hand it on to another style. */
	public final StyleBorder copy() {
		return getBorder();
	}

	/** A copy of this style. */
	public final Style createStyle() {
		return new Style(this);
	}

	public final Style getSelf() {
		return this;
	}
}
