package unnamed;

/**
 * The colour, font, spacing and border attributes of a style as the theme code reads and sets
 * them; Style extends it. Sides are Component.TOP, LEFT, BOTTOM and RIGHT.
 */
public abstract class ColorScheme {

	public abstract int getForeground();

	public abstract int getForegroundColor();

	public abstract int getBackground();

	public abstract int getBackgroundColor();

	public abstract StyleBorder getBorder();

	public abstract StyleBorder getAltBorder();

	public abstract void setBorder(StyleBorder border);

	public abstract void setColor(int color);

	public abstract void setAlpha(int transparency);

	public abstract void setFont(FontMetrics font);

	public abstract int getInset(int side);

	public abstract int getOffset(boolean rtl, int side);

	public abstract int getFirst(int side);

	public abstract int getSecond(int side);

	public abstract void setPadding(int top, int bottom, int left, int right);

	public abstract void setMargins(int top, int bottom, int left, int right);

	public abstract void setFlag(int flag, boolean on);

	public abstract void setFlagByte(byte type, boolean override);

	public abstract void setTopInset(int color, boolean override);

	public abstract void setLeftInset(int color, boolean override);
}
