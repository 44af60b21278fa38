package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The theme: named styles (an unselected, a selected and a pressed one per name) built from the
 * theme table of a .res bundle, plus the localised soft-key names.
 *
 * Theme table keys are "Name.attribute" for the unselected style, "Name.sel#attribute" for the
 * selected one and "Name.press#attribute" for the pressed one; a key without a name (".fgColor"
 * or "fgColor") sets the default every style starts from. Attributes: fgColor and bgColor (hex
 * string or Integer), transparency (0-255), padding and margin ("top,bottom,left,right"), align
 * (1 left, 3 right, 4 centre), font (FontMetrics), border (StyleBorder, or one of line, round,
 * bevel, etched, shadow, none), bgImage (Icon).
 */
public final class StyleRegistry extends Registry {
	private static StyleRegistry instance;

	private final Hashtable unselected = new Hashtable();
	private final Hashtable selected = new Hashtable();
	private final Hashtable pressed = new Hashtable();
	private final Style rootStyle = new Style();
	private Hashtable localization = new Hashtable();
	private Hashtable themeTable = new Hashtable();
	private PaneHeaderFactory headerFactory;
	private BorderPainter lookAndFeel;
	private long tickerInterval = 50L;
	private int tickerSpeed = 100;

	private StyleRegistry() {
	}

	public static StyleRegistry getInstance() {
		if (instance == null) {
			instance = new StyleRegistry();
		}
		return instance;
	}

	// ---------------------------------------------------------------- styles by name

	private static Style lookup(Hashtable table, Style base, String name) {
		Style style = (Style) table.get(name);
		if (style == null) {
			style = new Style(base);
			table.put(name, style);
		}
		return style;
	}

	/**
	 * The unselected style of name; a copy of the default style when the theme has none.
	 */
	public final Style getStyle(String name) {
		return lookup(this.unselected, this.rootStyle, name);
	}

	/** The selected style of name, starting from its unselected style when the theme has none. */
	public final Style getSelectedStyle(String name) {
		return lookup(this.selected, getStyle(name), name);
	}

	/** The pressed style of name, starting from its selected style when the theme has none. */
	public final Style getPressedStyle(String name) {
		return lookup(this.pressed, getSelectedStyle(name), name);
	}

	public final void setStyle(String name, Style style) {
		this.unselected.put(name, style);
	}

	public final void setSelectedStyle(String name, Style style) {
		this.selected.put(name, style);
	}

	public final void setPressedStyle(String name, Style style) {
		this.pressed.put(name, style);
	}

	/** The default style every named style starts from. */
	public final Style getDefaultStyle() {
		return this.rootStyle;
	}

	/** The look and feel in use: the theme's header factory, or the plain one. */
	public final BorderPainter getRootStyle() {
		if (this.headerFactory != null) {
			return this.headerFactory;
		}
		if (this.lookAndFeel == null) {
			this.lookAndFeel = new BorderPainter(this);
		}
		return this.lookAndFeel;
	}

	/**
	 * The style of name in a state: "sel" selected, "press" pressed, anything else unselected.
	 */
	public final Style getCustomStyle(String name, String state) {
		if ("press".equals(state)) {
			return getPressedStyle(name);
		}
		if ("sel".equals(state)) {
			return getSelectedStyle(name);
		}
		return getStyle(name);
	}

	// The unselected style of a name under the further names callers use for it.

	public final Style find(String name) {
		return getStyle(name);
	}

	public final Style findStyle(String name) {
		return getStyle(name);
	}

	public final Style get(String name) {
		return getStyle(name);
	}

	public final Style getStyleFor(String name) {
		return getStyle(name);
	}

	public final Style getColorFor(String name) {
		return getStyle(name);
	}

	public final Style lookup(String name) {
		return getStyle(name);
	}

	public final Style lookupStyle(String name) {
		return getStyle(name);
	}

	public final Style getStyleEntry(String name) {
		return getStyle(name);
	}

	public final Style getString(String name) {
		return getStyle(name);
	}

	public final Style getValue(String name) {
		return getStyle(name);
	}

	public final Style lookupValue(String name) {
		return getStyle(name);
	}

	public final void put(String name, ColorScheme style) {
		setStyle(name, (Style) style);
	}

	// The selected style of a name under the further names callers use for it.

	public final Style getFocusStyle(String name) {
		return getSelectedStyle(name);
	}

	public final Style getSecondaryStyle(String name) {
		return getSelectedStyle(name);
	}

	// ---------------------------------------------------------------- theme table

	/**
	 * Builds the styles from a theme table (see the class comment). Styles built before keep
	 * the attributes the table does not name.
	 */
	public final void apply(Hashtable table) {
		this.themeTable = table;
		// the default style first, so named styles created below start from it
		Enumeration keys = table.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			int dot = key.indexOf('.');
			if (dot <= 0 && key.indexOf('#') == -1) {
				setAttribute(this.rootStyle, dot < 0 ? key : key.substring(dot + 1), table.get(key));
			}
		}
		// then the unselected styles, so that selected and pressed ones start from complete
		// unselected ones, then the selected, then the pressed ones
		for (int state = 0; state < 3; state++) {
			keys = table.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				int dot = key.indexOf('.');
				if (dot <= 0) {
					continue;
				}
				String name = key.substring(0, dot);
				String attribute = key.substring(dot + 1);
				int keyState = attribute.startsWith("sel#") ? 1 : attribute.startsWith("press#") ? 2 : 0;
				if (keyState != state) {
					continue;
				}
				Style style;
				if (state == 1) {
					style = getSelectedStyle(name);
					attribute = attribute.substring(4);
				} else if (state == 2) {
					style = getPressedStyle(name);
					attribute = attribute.substring(6);
				} else {
					style = getStyle(name);
				}
				setAttribute(style, attribute, table.get(key));
			}
		}
	}

	/** A value of the last theme table applied, or null. */
	public final Object getThemeValue(String key) {
		return this.themeTable.get(key);
	}

	/** An image of the theme table ("@name" keys), or null. */
	public final Icon getImage(String name) {
		Object value = this.themeTable.get("@" + name);
		if (value == null) {
			value = this.themeTable.get(name);
		}
		return value instanceof Icon ? (Icon) value : null;
	}

	/**
	 * A flag of the theme table ("@name" keys): "true" or "1" is true; default when absent.
	 */
	public final boolean getBoolean(String name, boolean defaultValue) {
		Object value = this.themeTable.get("@" + name);
		if (value == null) {
			return defaultValue;
		}
		String text = value.toString();
		return "true".equalsIgnoreCase(text) || "1".equals(text);
	}

	// ---------------------------------------------------------------- ticker animation

	/** The registry holds the caption ticker's timing as well. */
	public final StyleRegistry getAnimationSettings() {
		return this;
	}

	/** Time between two ticker steps, in ms. */
	public final void setInterval(long interval) {
		this.tickerInterval = interval;
	}

	public final long getInterval() {
		return this.tickerInterval;
	}

	/** Ticker speed in percent of the normal step. */
	public final void setSpeed(int speed) {
		this.tickerSpeed = speed;
	}

	public final int getSpeed() {
		return this.tickerSpeed;
	}

	private static int toInt(Object value, int radix) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		return (int) Long.parseLong(value.toString().trim(), radix);
	}

	private static int[] toSides(Object value) {
		int[] sides = new int[4];
		if (value instanceof int[]) {
			System.arraycopy((int[]) value, 0, sides, 0, 4);
			return sides;
		}
		String[] parts = StringUtil.split(value.toString(), ",");
		for (int i = 0; i < 4 && i < parts.length; i++) {
			sides[i] = Integer.parseInt(parts[i].trim());
		}
		return sides;
	}

	/**
	 * A border named in a theme table: line, round, bevel, etched, shadow, or none. The named
	 * borders paint in the colour the component sets, its foreground colour.
	 */
	private static StyleBorder toBorder(String name) {
		if ("line".equals(name)) {
			return StyleBorder.createStepped(1);
		}
		if ("round".equals(name)) {
			return StyleBorder.createRoundedPaint(8, 8);
		}
		if ("bevel".equals(name)) {
			return StyleBorder.createBevelPaint();
		}
		if ("etched".equals(name)) {
			return StyleBorder.createFramePaint();
		}
		if ("shadow".equals(name)) {
			return StyleBorder.createShadowPaint();
		}
		return null;
	}

	private static void setAttribute(Style style, String attribute, Object value) {
		if ("fgColor".equals(attribute)) {
			style.setFgColor(toInt(value, 16));
		} else if ("bgColor".equals(attribute)) {
			style.setBgColor(toInt(value, 16));
		} else if ("transparency".equals(attribute)) {
			style.setBgTransparency(toInt(value, 10));
		} else if ("padding".equals(attribute)) {
			int[] p = toSides(value);
			style.setPadding(p[0], p[1], p[2], p[3]);
		} else if ("margin".equals(attribute)) {
			int[] m = toSides(value);
			style.setMargin(m[0], m[1], m[2], m[3]);
		} else if ("align".equals(attribute)) {
			style.setAlignment(toInt(value, 10));
		} else if ("font".equals(attribute) && value instanceof FontMetrics) {
			style.setFont((FontMetrics) value);
		} else if ("border".equals(attribute) && value instanceof StyleBorder) {
			style.setBorder((StyleBorder) value);
		} else if ("border".equals(attribute)) {
			style.setBorder(toBorder(value.toString().trim()));
		} else if ("bgImage".equals(attribute) && value instanceof Icon) {
			style.setBgImage((Icon) value);
		} else if ("bgType".equals(attribute)) {
			style.setBackgroundType(toInt(value, 10));
		}
	}

	// ---------------------------------------------------------------- soft keys and headers

	/**
	 * Localised names of the soft keys ("ok", "cancel", "menu"...).
	 */
	public final void register(Hashtable names) {
		this.localization = names;
	}

	/** The localised name for key, or fallback when none was registered. */
	public final String localize(String key, String fallback) {
		Object value = this.localization.get(key);
		return value != null ? value.toString() : fallback;
	}

	public final void setHeaderFactory(PaneHeaderFactory factory) {
		this.headerFactory = factory;
	}

	public final PaneHeaderFactory getHeaderFactory() {
		return this.headerFactory;
	}
}
