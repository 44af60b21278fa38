package unnamed;

/**
 * Static holder for the preference store, its key names and shared boxed constants. init must run
 * before getPrefs is used, since prefs is null until then.
 */
public final class ChatBubbleConfig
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
			Integer accountLevel = acctTokens.getSettings().getValue(acctTokens.settingKeys[120], ThemeConfig.levelTwo);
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
		leftEnabled = ChatBubbleConfig.getPrefs().getBoolean(keys[26], MidletApp.defaultFlagA);
		rightEnabled = ChatBubbleConfig.getPrefs().getBoolean(keys[27], MidletApp.defaultFlagA);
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
		boolean useNight = getPrefs().getBoolean(keys[60], MidletApp.defaultFlagA);
		boolean useBorder = getPrefs().getBoolean(keys[61], MidletApp.defaultFlagB);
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
		ColorScheme scheme = Registry.getInstance().get("Custom_Chat_Text_Bubble1_Left");
		scheme.setColor(ThemeConfig.getColorForLevel(leftColor));
		Registry.getInstance().put("Custom_Chat_Text_Bubble1_Left", scheme);
		ColorScheme scheme2 = Registry.getInstance().get(
				"Custom_Chat_Text_Bubble1_Border_Left");
		scheme2.setColor(ThemeConfig.getColorForLevel(leftBorderColor));
		Registry.getInstance().put("Custom_Chat_Text_Bubble1_Border_Left", scheme2);
		ColorScheme scheme3 = Registry.getInstance().get("Custom_Chat_Text_Bubble1_Right");
		scheme3.setColor(ThemeConfig.getColorForLevel(rightColor));
		Registry.getInstance().put("Custom_Chat_Text_Bubble1_Right", scheme3);
		ColorScheme scheme4 = Registry.getInstance().get(
				"Custom_Chat_Text_Bubble1_Border_Right");
		scheme4.setColor(ThemeConfig.getColorForLevel(rightBorderColor));
		Registry.getInstance().put("Custom_Chat_Text_Bubble1_Border_Right", scheme4);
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
