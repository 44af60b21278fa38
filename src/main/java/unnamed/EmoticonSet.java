package unnamed;

/**
 * The arrays are static but filled by the constructor. The static getters return null, and
 * getCodeForIcon throws, until getInstance has run once.
 */
public final class EmoticonSet {

	private static EmoticonSet instance;
	private static Icon[] icons;
	private static Icon[] scaledIcons;

	/**
	 * Row i matches sprite cell i in a 16-wide grid of 32-pixel cells, so adding a row needs a new
	 * cell. The first code of a row is the one getCodeForIcon returns.
	 */
	private static final String[][] codes = {
		{ ":)", ":-)", "=)" },
		{ ";)", ";-)", ";=)" },
		{ ":P", ":-P", ":=P", ":p", ":-p", ":=p" },
		{ ":D", ":-D", ":=D" },
		{ ":(", ":-(", "=(" },
		{ ";(", ";-(", ";=(" },
		{ ":O", ":-O", ":=O", ":o", ":-o", ":=o" },
		{ ":@", ":-@", ":=@", "x(", "x-(", "x=(", "X(", "X-(", "X=(" },
		{ "(blush)", ":$", ":-$", ":=$", ":\">" },
		{ ":S", ":-S", ":s", ":-s" },
		{ "8)", "8-)", "8=)", "B)", "B-)", "B=)", "(cool)" },
		{ "(devil)", "(6)" },
		{ ":x", ":-x", ":X", ":-X", ":-#", ":=x", ":=X", ":=#" },
		{ "|-)", "I-)", "I=)", "(snooze)" },
		{ "(coffee)" },
		{ "(beer)" },
		{ "(h)", "(H)", "(l)", "(L)" },
		{ "(y)", "(Y)", "(ok)" },
		{ "(n)", "(N)" },
		{ "(d)", "(D)" },
		{ "8-x" },
		{ "(i)", "*-" },
		{ "(F)", "(f)" },
		{ "(%)" },
		{ "(u)", "(U)" },
		{ "(girl)" },
		{ "(boy)" },
		{ "(k)" },
		{ "(p)" },
		{ "(mp)", "(phone)" },
		{ "(e)", "(m)" },
		{ "(8)", "(music)" }
	};

	public EmoticonSet() {
		Icon image = ResourceManager.getImage((short) 12042, (short) -1, true);
		icons = new Icon[codes.length];
		scaledIcons = new Icon[codes.length];
		for (int i = 0; i < codes.length; ++i) {
			// Cell origin example: i = 17 gives x = 32, y = 32.
			icons[i] = DialogBuilder.scaleToDefault(image.subImage(32 * (i % 16), 32 * (i / 16), 32, 32, true), 24, (short) 24, false);
		}
		rebuildScaledIcons();
	}

	/** Makes sure the icon arrays are built (the getters return null until then). */
	public static void load() {
		getInstance();
	}

	/** Makes sure the icon arrays are built (load), as the text editors ask before a lookup. */
	public static void init() {
		load();
	}

	/** The code of a picked emoticon, given as a button's value (its icon). */
	public static String getCodeForIcon(Object ico) {
		return getCodeForIcon((Icon) ico);
	}

	public static String getCodeForIcon(Icon ico) {
		for (int i = 0; i < icons.length; i++) {
			// Identity comparison: only instances from icons match, not scaledIcons.
			if (icons[i] == ico)
				return codes[i][0];
		}
		return null;
	}

	/**
	 * The size is twice the width of "M" at the configured font size. Call again after that size
	 * changes. This needs scaledIcons to be allocated by the constructor.
	 */
	public static void rebuildScaledIcons() {
		Icon icon = ResourceManager.getImage((short) 12042, (short) -1, true);
		short tx = ChatBubbleConfig.getPrefs().getValue(ChatBubbleConfig.keys[31], ThemeConfig.defaultFontSize).shortValue();
		for (int i = 0; i < codes.length; i++) {
			scaledIcons[i] = DialogBuilder.scaleToSize(icon.subImage((i % 16) * 32, (i / 16) * 32, 32, 32, true), 2 * ThemeConfig.resolveInsetFor((short) 22, tx).measure("M"), 2 * ThemeConfig.resolveInsetFor((short) 22, tx).measure("M"));
		}
	}

	public static EmoticonSet getInstance() {
		if (instance == null) {
			instance = new EmoticonSet();
		}
		return instance;
	}

	public static Icon[] getIcons() {
		return icons;
	}

	public static String[][] getCodes() {
		return codes;
	}
	
	public static Icon[] getScaledIcons() {
		return scaledIcons;
	}

	/**
	 * Drops the scaled icons, as the display options do before rebuildScaledIcons makes them
	 * again at the new font size. The arrays are built first if they are not yet.
	 */
	public static void clear() {
		getInstance();
		for (int i = 0; i < scaledIcons.length; i++) {
			scaledIcons[i] = null;
		}
	}
}
