package unnamed;

/**
 * Static holder for the preference store, its key names and shared boxed constants. init must run
 * before getPrefs is used, since prefs is null until then.
 */
public class ChatBubbleConfig
{
	private static ParamStore prefs;
	private static String keyPrefix = "eim_";
	private static String storeName = "messutils";
	/**
	 * Filled in init as keyPrefix plus index, e.g. keys[9] is "eim_9". Index is the stored
	 * identity, so renumbering orphans saved values.
	 */
	public static final String keys[] = new String[71];
	public static final Integer zeroBox = new Integer(0);
	public static final Integer oneBox = new Integer(1);
	public static Integer sliceZero;
	public static Integer sliceOne;
	public static Integer sliceTwo;
	public static Integer sliceThree;
	public static Integer sliceFour;
	public static Integer sliceFive;
	public static Integer sliceSix;
	public static Integer tierZero;
	public static Integer tierOne;
	public static Integer tierTwo;
	public static final Integer bubbleOne;
	public static final Integer bubbleTwo;
	public static final Integer sideZero;
	public static final Integer sideOne;
	public static final Integer sideTwo;
	public static final Integer posZero;
	public static final Integer posOne;
	public static final Integer posTwo;
	public static Integer colorZero;
	public static Integer colorOne;
	public static Integer colorTwo;
	public static Integer colorThree;
	public static Integer colorFour;
	public static Integer colorFive;
	public static Integer colorSix;
	public static Integer colorZeroAlt;
	public static Integer colorTwoAlt;
	/** keys[5], how a message is laid out: avatar beside it, name on top, or name inline. */
	public static final Integer modeDefault = new Integer(0);
	public static final Integer modeTop = new Integer(1);
	public static final Integer modeCompact = new Integer(2);
	/** Further values of an account's bubble setting, next to modeCompact. */
	public static final Integer modeNone = new Integer(0);
	public static final Integer modeFull = new Integer(1);
	/** keys[2], the bubble style. The three values below bubbleLeft use the keys[5] layout. */
	public static final Integer bubbleLeft = new Integer(3);
	public static final Integer bubbleRight = new Integer(4);
	public static final Integer bubbleSide = new Integer(5);
	public static final Integer bubbleOuter = new Integer(6);
	/** keys[6] and keys[7]: off, on, full. */
	public static final Integer MODE_A = new Integer(0);
	public static final Integer MODE_B = new Integer(1);
	public static final Integer MODE_C = new Integer(2);
	/** keys[16]: icon and text, text only, or icon only. */
	public static final Integer MODE_BOTH = new Integer(0);
	public static final Integer MODE_TEXT = new Integer(1);
	/** keys[30]: no bubble icons, icons, alternating icons. */
	public static final Integer BUBBLE_MODE_OFF = new Integer(0);
	public static final Integer BUBBLE_MODE_DEFAULT = new Integer(1);
	public static final Integer BUBBLE_MODE_ALTERNATE = new Integer(2);
	/** keys[69], the order of room members. */
	public static final Integer SORT_BY_NAME = new Integer(0);
	public static final Integer SORT_BY_AFFILIATION = new Integer(1);
	/** keys[6] and keys[7]: a chat's header shows unless the mode is off. */
	public static final Integer defaultHeaderMode = MODE_B;
	public static final Integer hiddenHeaderMode = MODE_A;
	/**
	 * Default of the list-row layout settings (keys 9, 10 and 18 to 21): the compact row, which
	 * is on while the stored value equals it.
	 */
	public static final Integer defaultSetting = new Integer(0);
	/** Defaults of an account's message-list choices, the first and second of their rows. */
	public static final Integer optionA = new Integer(0);
	public static final Integer optionB = new Integer(1);
	/** Default of account setting 35, the row of 1045's choice of the lines a room keeps: its first row. */
	public static final Integer defaultIntF = new Integer(0);
	/** The same default as a room reads it. */
	public static final Integer defaultInt = defaultIntF;
	/** The lines a room keeps (GameRoomPanel.getMaxItems) for each row of that choice. */
	public static final int[] roomLines = {100, 500};
	private static int bubbleStyle;
	private static boolean rightEnabled;
	private static boolean leftEnabled;

	/**
	 * Scales image size 11 by the account level setting, which defaults to levelTwo. Example: base
	 * 10 gives 15 at levelOne and 25 at levelTwo. The int cast truncates, so base 11 at levelOne
	 * gives 16. A null account, levelZero or an unmatched level returns the base unscaled.
	 */
	public static int getBubbleWidth(AbstractAccountPanel acctTokens) {
		int insetX2 = ThemeConfig.computeImageSize((short) 11);
		if (acctTokens != null) {
			Integer accountLevel = acctTokens.getSettings().getInteger(acctTokens.keyTable[120], ThemeConfig.levelTwo);
			if (accountLevel.intValue() != ThemeConfig.levelZero.intValue()) {
				if (accountLevel.intValue() == ThemeConfig.levelOne.intValue()) {
					insetX2 = (int) ((double) insetX2 * 1.5D);
				} else if (accountLevel.intValue() == ThemeConfig.levelOne.intValue()) {
					insetX2 *= 2;
				} else if (accountLevel.intValue() == ThemeConfig.levelTwo.intValue()) {
					insetX2 = (int) ((double) insetX2 * 2.5D);
				} else if (accountLevel.intValue() == ThemeConfig.levelThree.intValue()) {
					insetX2 *= 3;
				} else if (accountLevel.intValue() == ThemeConfig.levelFour.intValue()) {
					insetX2 = (int) ((double) insetX2 * 3.5D);
				}
			}
		}
		return insetX2;
	}

	/**
	 * Returns null for shipLevel values without a case, such as 3 and 4.
	 */
	public static final FontMetrics getInset(short shipLevel) {
		FontMetrics metrics = null;
		switch (shipLevel) {
		case 0:
			metrics = ThemeConfig.selectInset(1, ThemeConfig.getImageTier());
			break;

		case 1:
			// Fall-through
		case 2:
			metrics = ThemeConfig.selectInset(0, ThemeConfig.getImageTier());
			break;

		case 5:
			metrics = ThemeConfig.selectInset(1, ThemeConfig.getImageTier());
			break;

		case 6:
			metrics = ThemeConfig.selectInset(0, ThemeConfig.getImageTier());
			break;

		case 7:
			metrics = ThemeConfig.selectInsetAlt(1, (short) 0);
			break;

		case 8:
			metrics = ThemeConfig.selectInset(0, ThemeConfig.getImageTier());
			break;

		case 9:
			metrics = ThemeConfig.selectInset(0, ThemeConfig.getImageTier());
			break;
		}
		return metrics;
	}

	/**
	 * A null icon falls back to the centred default bubble with palette 20.
	 */
	public static Icon withDefaultBubble(Icon arcParam) {
		return arcParam == null ? createBubbleImage((short) 20, true) : DialogBuilder.scaleWithTheme(
				arcParam, (short) 20, true);
	}

	/**
	 * The short is used as palette index only when the icon is null.
	 */
	public static Icon orDefaultBubble(Icon illustrationDxDy, short unusedTypeFlags) {
		return illustrationDxDy == null ? createBubbleImage(unusedTypeFlags, false) : illustrationDxDy;
	}

	/**
	 * Palette 19 uses images 1699 and 1700; any other palette uses 1101 and 1571. center picks the
	 * second of each pair.
	 */
	public static Icon createBubbleImage(short paletteIndex, boolean center) {
		return DialogBuilder.applyDefaultScale(paletteIndex == 19 ? (!center ? ResourceManager.getImage(
				(short) 1699, paletteIndex, true)
				: ResourceManager.getImage((short) 1700, paletteIndex, true)) : (!center ? ResourceManager
				.getImage((short) 1101, paletteIndex, true) : ResourceManager.getImage((short) 1571,
				paletteIndex, true)));
	}

	/**
	 * Keys must be built before the reads below, or they would look up null names. Keys 26 and 27
	 * are the ones the options page writes as 0x1a and 0x1b.
	 */
	public static final void init() {
		prefs = new ParamStore(storeName);
		for (int i = 0; i < keys.length; i++) {
			keys[i] = keyPrefix + i;
		}

		// Read once here; later pref changes are not seen until init runs again.
		leftEnabled = ChatBubbleConfig.getPrefs().getBoolean(keys[26], MidletApp.booleanTrue);
		rightEnabled = ChatBubbleConfig.getPrefs().getBoolean(keys[27], MidletApp.booleanTrue);
	}

	/**
	 * Picks colour levels for each side, then border levels offset by 4: up in the default theme,
	 * down otherwise. Example: default theme, night and border on gives left 4/8 and right 6/10.
	 * Another theme with night on gives right 13/9 and left 11/7. Off night in another theme, left
	 * keeps its initial 14.
	 */
	public static void applyBubbleColors() {
		int rightColor, rightBorderColor, leftColor, leftBorderColor;
		leftColor = 14;
		boolean useNight = getPrefs().getBoolean(keys[60], MidletApp.booleanTrue);
		boolean useBorder = getPrefs().getBoolean(keys[61], MidletApp.booleanFalse);
		if (ThemeConfig.getCurrentTheme().intValue() == ThemeConfig.themeDefault.intValue()) {
			if (useNight) {
				rightColor = 6;
				leftColor = 4;
			} else {
				leftColor = rightColor = 4;
			}
		} else if (useNight) {
			if (useNight) {
				rightColor = 13;
				leftColor = 11;
			} else {
				leftColor = rightColor = 11;
			}
		} else if (useNight) {
			rightColor = 12;
		} else {
			rightColor = 14;
		}

		if (useBorder) {
			if (ThemeConfig.getCurrentTheme().intValue() == ThemeConfig.themeDefault.intValue()) {
				leftBorderColor = leftColor + 4;
				rightBorderColor = rightColor + 4;
			} else {
				leftBorderColor = leftColor - 4;
				rightBorderColor = rightColor - 4;
			}
		} else {
			leftBorderColor = leftColor;
			rightBorderColor = rightColor;
		}

		// Each scheme is fetched, recoloured and put back under the same name.
		Style scheme = StyleRegistry.getInstance().get("Custom_Chat_Text_Bubble1_Left");
		scheme.setColor(ThemeConfig.getColorForLevel(leftColor));
		Registry.getInstance().put("Custom_Chat_Text_Bubble1_Left", scheme);
		Style scheme2 = StyleRegistry.getInstance().get(
				"Custom_Chat_Text_Bubble1_Border_Left");
		scheme2.setColor(ThemeConfig.getColorForLevel(leftBorderColor));
		Registry.getInstance().put("Custom_Chat_Text_Bubble1_Border_Left", scheme2);
		Style scheme3 = StyleRegistry.getInstance().get("Custom_Chat_Text_Bubble1_Right");
		scheme3.setColor(ThemeConfig.getColorForLevel(rightColor));
		Registry.getInstance().put("Custom_Chat_Text_Bubble1_Right", scheme3);
		Style scheme4 = StyleRegistry.getInstance().get(
				"Custom_Chat_Text_Bubble1_Border_Right");
		scheme4.setColor(ThemeConfig.getColorForLevel(rightBorderColor));
		StyleRegistry.getInstance().put("Custom_Chat_Text_Bubble1_Border_Right", scheme4);
	}

	/**
	 * Whether bubbles carry their icons: keys[30] off turns them off, its other modes show them.
	 * The setting is global, so every account gets the same answer.
	 */
	public static boolean isEnabledFor(AbstractAccountPanel account) {
		return getPrefs().getInteger(keys[30], BUBBLE_MODE_DEFAULT).intValue() != BUBBLE_MODE_OFF.intValue();
	}

	/**
	 * The widest a picture sent in a chat of the account is shown in its message: half the screen
	 * while bubbles with icons are on (the icon and the bubble frame take room), two thirds
	 * otherwise.
	 */
	public static int getPreviewWidth(AbstractAccountPanel account) {
		int width = AppContext.getInstance().getScreenManager().getWidth();
		return isEnabledFor(account) ? width / 2 : width * 2 / 3;
	}

	/**
	 * The icon for a list row: source itself when it is an icon, scaled to the size of palette,
	 * and the palette's default bubble image otherwise (a name, or nothing).
	 */
	public static Icon getIconByIndexFor(Object source, short palette) {
		return source instanceof Icon ? DialogBuilder.scaleWithTheme((Icon) source, palette, false) : createBubbleImage(palette, false);
	}

	public static int getBubbleStyle() {
		return bubbleStyle;
	}

	public static ParamStore getPrefs() {
		return prefs;
	}

	public static boolean isRightEnabled() {
		return rightEnabled;
	}

	public static boolean isLeftEnabled() {
		return leftEnabled;
	}

	public static Icon getNotificationIcon() {
		return ThemeConfig.isTitleVisible() ? ResourceManager.getImage((short) 12555, (short) 0, true)
				: ResourceManager.getImage((short) 13535, (short) 0, true);
	}

	public static int getNotificationLabelWidth() {
		return ThemeConfig.isTitleVisible() ? Registry.getInstance().get(
				"Custom_NotificationLabel_Std").getWidth() : Registry.getInstance()
				.get("Custom_NotificationLabel_Cst").getWidth();
	}

	static {
		new Integer(2);
		sliceZero = new Integer(0);
		sliceOne = new Integer(1);
		sliceTwo = new Integer(2);
		sliceThree = new Integer(3);
		sliceFour = new Integer(4);
		sliceFive = new Integer(5);
		sliceSix = new Integer(6);
		tierZero = new Integer(0);
		tierOne = new Integer(1);
		tierTwo = new Integer(2);
		new Integer(0);
		bubbleOne = new Integer(1);
		bubbleTwo = new Integer(2);
		sideZero = new Integer(0);
		sideOne = new Integer(1);
		sideTwo = new Integer(2);
		posZero = new Integer(0);
		posOne = new Integer(1);
		posTwo = new Integer(2);
		colorZero = new Integer(0);
		colorOne = new Integer(1);
		colorTwo = new Integer(2);
		colorThree = new Integer(3);
		colorFour = new Integer(4);
		colorFive = new Integer(5);
		colorSix = new Integer(6);
		colorZeroAlt = new Integer(0);
		new Integer(1);
		colorTwoAlt = new Integer(2);
		// Fixed at 7; nothing in this class changes it.
		bubbleStyle = 7;
		rightEnabled = false;
		leftEnabled = false;
	}
}
