package unnamed;

/**
 * Colours and switches of the current look, set by ThemeConfig when a theme or colour preference
 * is applied and read by the painters.
 */
public final class ColorSettings {
	/** Whether the theme in use is not the default (light) one. */
	public static boolean invertedTheme;

	public static int backgroundColor = 0xffffff;
	public static int secondaryTextColor = 0x808080;
	public static int borderColor = 0xc0c0c0;
	public static int hintColor = 0x808080;
	public static int frameColor = 0xc0c0c0;
	public static int shadowColor = 0x404040;

	public static int accentColor = 0x3070c0;
	public static int accentTextColor = 0xffffff;
	public static int linkColor = 0x3070c0;
	public static int selectionColor = 0x3070c0;
	public static int pressedColor = 0x204880;
	public static int pressedTextColor = 0xffffff;
	public static int disabledColor = 0xa0a0a0;
	public static int primaryColor = 0x3070c0;
	public static int titleColor = 0xffffff;

	/** Headers painted with a gradient instead of a flat colour. */
	public static boolean gradientHeaders;
	/** Text inputs without a frame. */
	public static boolean plainTextInputs;
	public static boolean roundedCorners;
	public static boolean smoothScroll;
	public static boolean compactStyle;

	/** Horizontal offset of the tab row, in pixels. */
	public static int tabOffset;

	private ColorSettings() {
	}
}
