/*
 * Holds the application's whole look as shared static state and pushes it into the style registry,
 * ColorSettings, TabContainer and Theme: grey-ramp colours, layout flags, uiScale, font-metric
 * sets and decoration images. applyTheme first loads the theme number, style levels, largeLayout
 * and uiScale from the preferences store. applyPlatformTheme then derives colours, flags and
 * registry styles from that state and ends by calling initializeSkinCatalog to build the images.
 * applyDefaultTheme writes a full first-run preference set and runs that same chain.
 * initializeIcons must run before any font lookup, because selectInset, selectInsetAlt and
 * buildIconForKey hand out the FontMetrics objects it creates and give null before it has run. The
 * size helpers such as computeImageSize and computeFontSize read currentStyleLevel, largeLayout
 * and uiScale on every call, so their results follow the latest applyTheme.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Every member is static, so all callers share one configuration, and a change made by applyTheme,
 * applyPlatformTheme or a setter is seen everywhere at once.
 */
public class ThemeConfig extends SkinConfig {

    /**
     * Twelve font-metric sets, named by family (Zero, Small, Medium, Large) and variant (A, B, C).
     * initializeIcons creates them with third argument 0, 4, 8 or 16 for the family and second
     * argument 0, 1 or 2 for A, B or C. Until it runs they are null, and so is every font that
     * selectInset, selectInsetAlt or buildIconForKey returns.
     */
    private static FontMetrics insetSmallA;
    private static FontMetrics insetSmallB;
    private static FontMetrics insetSmallC;
    private static FontMetrics insetZeroA;
    private static FontMetrics insetZeroB;
    private static FontMetrics insetZeroC;
    private static FontMetrics insetMediumA;
    private static FontMetrics insetMediumB;
    private static FontMetrics insetMediumC;
    private static FontMetrics insetLargeA;
    private static FontMetrics insetLargeB;
    private static FontMetrics insetLargeC;
    /**
     * No initializer, so it reads 0 until applyPlatformTheme sets it to ramp level 13 (0xD1D4D9)
     * in the alternate theme. Only that theme passes it on, to the command-popup centre container
     * and the two alert button-bar styles.
     */
    private static int toolbarPaddingStep;
    /**
     * These decoration images start null. initializeSkinCatalog builds them through
     * buildDecoration, buildDecorationAlt or buildDecorationSwapped, or sets every one back to
     * null when the skin-image preference (key 143) is off.
     */
    private static Icon2 pressedTabImage;
    private static Icon2 stateBadgeImage;
    private static Icon2 secondaryBadgeImage;
    private static Icon2 infoBadgeImage;
    private static Icon2 infoBadgeAltImage;
    private static Icon2 pressedNavImage;
    private static Icon2 listIconImage;
    private static Icon2 headerIconImage;
    private static Icon2 warningIconImage;
    private static Icon2 errorIconImage;
    private static Icon2 dialogTabImage;
    private static Icon2 dialogSelectedImage;
    /**
     * largeLayout, maxItemCount, panelVisible, altColorEnabled and compactStyle have no
     * initializer and read false or 0 until loaded from the preferences. applyTheme loads keys 41
     * and 71, and applyPlatformTheme loads keys 15, 76 and 178.
     */
    private static boolean largeLayout;
    private static int maxItemCount;
    private static boolean panelVisible;
    /**
     * Decides whether variant 1 in selectInset resolves to the B metrics or falls back to A.
     * selectInsetAlt returns B regardless of this flag.
     */
    private static boolean altColorEnabled;
    private static boolean compactStyle;
    private static Icon2 softButtonImage;
    private static Icon2 textEntryImage;
    private static Icon2 textEntryAltImage;
    private static Icon2 menuIconImage;
    private static Icon2 menuIconAltImage;
    private static Icon2 listHeaderImage;
    private static Icon2 listFooterImage;
    /**
     * Style numbers compared through intValue. Holding them as Integer objects lets them double as
     * default values for the Integer-typed preference reads.
     */
    public static Integer styleZero;
    public static Integer styleOne;
    public static Integer styleTwo;
    public static boolean fadeEnabled;
    public static boolean shadowEnabled;
    public static boolean blinkEnabled;
    /**
     * themeDefault (0) and themeAlternate (1) are compared with currentTheme by value. A stored
     * theme number other than 0 or 1 counts as non-default for invertedTheme and the background
     * colours, but it matches neither per-theme branch in applyPlatformTheme.
     */
    public static Integer themeDefault;
    public static Integer themeAlternate;
    /**
     * Starts at themeDefault. applyTheme replaces it with the Integer read from key 165 or key
     * 162, and every theme test in the class goes through intValue.
     */
    private static Integer currentTheme;
    private static boolean themeOverridden;
    /**
     * Public presentation switches. applyPlatformTheme overwrites most of them: tabsEnabled,
     * iconsOnly, alternateLayout, gradientEnabled, shadowsDisabled, bordersEnabled, textWrapped,
     * highlightEnabled, nightMode, subtitleVisible, softKeysHidden, dualPanelMode and
     * inlineLabels. The static-block values hold only until that first run.
     */
    public static boolean roundedCorners;
    public static boolean compactHeaders;
    public static boolean inlineLabels;
    public static boolean animatedTransitions;
    public static boolean softKeysHidden;
    public static boolean dualPanelMode;
    public static boolean tabsEnabled;
    public static boolean iconsOnly;
    public static boolean alternateLayout;
    public static boolean gradientEnabled;
    public static boolean shadowsDisabled;
    public static boolean bordersEnabled;
    public static boolean textWrapped;
    /**
     * applyPlatformTheme replaces scrollbarHidden through refreshTextFlag, which reads key 148
     * with false as the default.
     */
    public static boolean scrollbarHidden;
    public static boolean highlightEnabled;
    private static boolean hiddenFlag;
    public static boolean nightMode;
    public static boolean subtitleVisible;
    /**
     * primaryColor and secondaryColor are 24-bit RGB values. The default* copies keep the starting
     * values, and applyPlatformTheme derives primaryColorCurrent from defaultPrimaryColor.
     */
    public static int primaryColor;
    private static int defaultPrimaryColor;
    public static int secondaryColor;
    private static int defaultSecondaryColor;
    /**
     * Despite the names, each of these int fields holds a colour. The static block fills every one
     * from getColorForLevel, and applyPlatformTheme refills many of them in the alternate theme,
     * setting outerGapA to secondaryColor. For example, headerTextSize is level 13 (0xD1D4D9) at
     * start and level 8 (0x818489) after the alternate theme is applied.
     */
    public static int headerTextSize;
    public static int subTextSize;
    public static int labelTextSize;
    public static int titleTextSize;
    public static int dialogTextSize;
    public static int borderWidthThin;
    public static int highlightSize;
    public static int buttonTextSize;
    public static int listTextSize;
    public static int tabTextSize;
    public static int menuTextSize;
    public static int hintTextSize;
    public static int iconPaddingSmall;
    public static int iconPaddingMedium;
    public static int leftGap;
    public static int rightGap;
    public static int sideGap;
    public static int bottomGap;
    public static int innerGapA;
    public static int innerGapB;
    public static int outerGapA;
    public static int outerGapB;
    public static int marginLeft;
    public static int marginRight;
    /**
     * listRowGap becomes Theme.separatorColor when the menu flag (key 110) is on. It is level 6
     * (0x616469) at start and level 10 (0xA1A4A9) in the alternate theme.
     */
    private static int listRowGap;
    /**
     * textEntryInset and textEntryPad colour the selected and normal text inputs when
     * plainTextInputs is on. Both are level 0 (black) at start and level 16 (white) in the
     * alternate theme.
     */
    private static int textEntryInset;
    private static int textEntryPad;
    public static int buttonGap;
    public static int headerGap;
    public static int footerGap;
    /**
     * dialogGap feeds TextConfig.highlightColor. commandGap is the background of the command popup
     * on large layouts, and touchGap is the background of the touch-screen command style on
     * non-standard devices.
     */
    private static int dialogGap;
    public static int contentGap;
    private static int commandGap;
    public static int frameGapA;
    public static int frameGapB;
    public static int frameGapC;
    public static int frameGapD;
    public static int toolbarGap;
    public static int statusGap;
    private static int touchGap;
    /**
     * highContrast comes from key 149 but is forced false whenever footerFlag is on. It only
     * changes the tile-header pair in the non-footer branches: black in the default theme, white
     * in the alternate one.
     */
    public static boolean highContrast;
    /**
     * bordersHidden comes from key 138 and is reported by isBorderless.
     */
    private static boolean bordersHidden;
    /**
     * applyPlatformTheme sets both menuPopupEnabled and splitEnabled to true.
     */
    public static boolean menuPopupEnabled;
    public static boolean splitEnabled;
    public static boolean scrollEnabled;
    public static boolean autoRefresh;
    /**
     * applyDefaultTheme and applyPlatformTheme reset both of these Boolean objects to
     * MidletApp.booleanTrue.
     */
    public static Boolean primaryToggle;
    public static Boolean secondaryToggle;
    public static boolean deferredInit;
    /**
     * Starts at 5. applyTheme replaces it with screen size / 15, so a 720-pixel screen gives 48.
     */
    public static int maxRetries;
    /**
     * Fixed Integer indexes 0 to 7. They are compared by value or used as preference values.
     */
    public static final Integer indexZero;
    public static final Integer indexOne;
    public static final Integer indexTwo;
    public static final Integer indexThree;
    public static final Integer indexFour;
    public static final Integer indexFive;
    public static final Integer indexSix;
    public static final Integer indexSeven;
    /**
     * Boolean defaults for footer and header preferences. footerFlag takes alertFlagD as the
     * default for key 133 before applyPlatformTheme resets the flags (A, B and D false, C true).
     * It then uses B and C as the defaults for keys 134 and 136.
     */
    public static Boolean alertFlagA;
    public static Boolean alertFlagB;
    public static Boolean alertFlagC;
    public static Boolean alertFlagD;
    public static boolean fullScreenFlag;
    /**
     * Header and tile colour pairs. The literals equal grey-ramp values: 0x818489 is level 8,
     * 0x515459 level 5, 0x313439 level 3 and 0x111419 level 1. applyPlatformTheme recomputes them
     * for each theme and for footerFlag.
     */
    public static int colorPrimaryA;
    public static int colorSecondaryA;
    public static int colorTertiaryA;
    public static int colorQuaternaryA;
    public static int colorQuinaryA;
    public static int colorPrimaryB;
    public static int colorSecondaryB;
    public static int colorSecondaryC;
    public static int colorTertiaryB;
    public static int colorPrimaryC;
    public static int colorSecondaryD;
    /**
     * Colour pairs that applyPlatformTheme hands to DialogBuilder.setSizeOffsets together: tile
     * header for Custom_HeaderBar, dialog label for Custom_Dialog_Label and alert label for
     * Custom_Alert_Label.
     */
    private static int tileHeaderColor;
    private static int tileHeaderAltColor;
    public static int colorSenaryA;
    public static int colorSenaryB;
    public static int colorSeptenaryA;
    public static int colorSeptenaryB;
    private static int dialogLabelColor;
    private static int dialogLabelAltColor;
    private static int alertLabelColor;
    private static int alertLabelAltColor;
    /**
     * Grey-ramp colours, not insets. applyPlatformTheme copies sideInsetA to D into ColorSettings
     * as the selection, pressed, pressed-text and disabled colours, and sideInsetE as the accent
     * text colour.
     */
    private static int sideInsetA;
    private static int sideInsetB;
    private static int sideInsetC;
    private static int sideInsetD;
    private static int sideInsetE;
    public static int sideInsetF;
    public static int sideInsetG;
    public static int sideInsetH;
    /**
     * Each A field and its Alt partner are set in the same branch of applyPlatformTheme and passed
     * as one pair to DialogBuilder.setSizeOffsets for a named chat, message, command, tweet or
     * highlight style.
     */
    private static int chatHeaderColorA;
    private static int chatHeaderAltA;
    private static int chatTextColorA;
    private static int chatTextAltA;
    private static int messageHeaderColorA;
    private static int messageHeaderAltA;
    public static int commandColorA;
    public static int commandAltA;
    private static int tweetColorA;
    private static int tweetAltA;
    private static int highlightColorA;
    private static int highlightAltA;
    /**
     * Shade pair recomputed per theme and footerFlag. In the flat branches both halves get the
     * same level.
     */
    public static int shadeColorA;
    public static int shadeColorB;
    /**
     * Integer positions 0 and 2, used as plain values.
     */
    public static Integer defaultIndexZero;
    public static Integer pendingIndex;
    /**
     * 1 until applyPlatformTheme loads key 163, with the app's default revision as fallback.
     */
    private static int revision;
    /**
     * Name of the dynamic-label style. The alternate theme switches it to Custom_DynamicLabel1_Cst
     * after restyling that entry.
     */
    public static String dynamicLabelName;
    public static final Integer pixelWidth700;
    /**
     * Defaults for preference reads. visibleDefault is the default for key 17 (visibleFlag), and
     * handlerDefault for key 95, which decides whether Config keeps its screen handler.
     */
    public static Boolean visibleDefault;
    public static Boolean optionDefault;
    public static Boolean handlerDefault;
    /**
     * Start values that applyTheme resets. maxSpacing becomes 9 and is then the default for key
     * 96, the update level. cacheLimit becomes 3.
     */
    public static int minSpacing;
    public static int maxSpacing;
    public static int cacheLimit;
    /**
     * Defaults for the four Theme speed preferences (keys 128, 129, 175, 176). applyTheme
     * recomputes C and D as a tenth of a sixth of the screen size, so a 1080-pixel screen gives
     * 180 / 10 = 18.
     */
    public static int sliderStepA;
    public static int sliderStepB;
    public static int sliderStepC;
    public static int sliderStepD;
    /**
     * Default for key 101, the nested-dialog setting read by applyTheme and refreshDialogFlag.
     */
    public static final Boolean nestedDialogsDefault;
    /**
     * Integer codes that buildDecoration and buildDecorationAlt compare by value, and that
     * applyDefaultTheme writes as decoration types. hundredValue serves as the default image size.
     */
    public static final Integer zeroValue;
    public static final Integer oneValue;
    public static final Integer twoValue;
    public static final Integer threeValue;
    public static final Integer fourValue;
    private static Integer fiveValue;
    private static Integer sixValue;
    private static Integer sevenValue;
    private static Integer eightValue;
    private static Integer nineValue;
    private static Integer tenValue;
    private static Integer elevenValue;
    public static final Integer twelveValue;
    public static final Integer hundredValue;
    /**
     * Default animation speed for key 66. applyTheme sets it to 0, so after that an unset key
     * gives speed 0.
     */
    public static Integer hundredMutable;
    /**
     * Copy of defaultPrimaryColor that applyPlatformTheme refreshes on each run.
     */
    public static int primaryColorCurrent;
    /**
     * overlayFlag comes from key 86. titleVisible comes from key 99 and only changes on a
     * non-reload applyTheme.
     */
    private static boolean overlayFlag;
    private static boolean titleVisible;
    /**
     * Style-level constants 0 to 4, compared by value with currentStyleLevel and styleLevelA to F.
     * levelZeroAlt and levelOneAlt are the icon-size preference values that initializeIcons
     * recognises.
     */
    public static final Integer levelZero;
    public static final Integer levelOne;
    public static final Integer levelTwo;
    public static final Integer levelThree;
    public static final Integer levelFour;
    public static final Integer levelZeroAlt;
    private static Integer levelOneAlt;
    /**
     * getNarrowSize returns one of A, B or C and getWideSize one of D, E or F, chosen by
     * currentStyleLevel. applyPlatformTheme resets A, B and C to 16, 20 and 24, while D, E and F
     * stay 12.
     */
    private static short shortSizeA;
    private static short shortSizeB;
    private static short shortSizeC;
    private static short shortSizeD;
    private static short shortSizeE;
    private static short shortSizeF;
    public static short shortFlagA;
    public static short shortFlagB;
    /**
     * 16 until applyPlatformTheme picks 14, 18, 20 or 24 by device tier.
     */
    public static int menuHeight;
    /**
     * Default for key 15, which applyPlatformTheme loads into maxItemCount.
     */
    public static int maxListIndex;
    /**
     * From key 17, reported by isContentVisible. applyDefaultTheme stores false for it.
     */
    private static boolean visibleFlag;
    /**
     * currentStyleLevel (key 18) drives computeImageSize, computeFontSize, getImageTier and
     * getNarrowSize. styleLevelA to F come from keys 120, 119, 121, 132, 126 and 135 and feed the
     * resolve* helpers and buildIconForKey. In every lookup, a level other than 0, 1 or 2 takes
     * the last branch.
     */
    private static int currentStyleLevel;
    private static int styleLevelA;
    private static int styleLevelB;
    private static int styleLevelC;
    private static int styleLevelD;
    private static int styleLevelE;
    private static int styleLevelF;
    /**
     * footerFlag comes from key 133. flatFlag becomes !largeLayout in applyPlatformTheme.
     * compactMode comes from key 74, which applyTheme resets after reading.
     */
    private static boolean footerFlag;
    private static boolean flatFlag;
    private static boolean compactMode;
    public static int offsetX;
    public static int offsetY;
    /**
     * Assigned from key 110 inside applyPlatformTheme. It decides whether list separators get a
     * colour, and whether applyButtonStyle strips the border and adds bottom padding on tab
     * styles.
     */
    private static boolean menuFlag;
    public static int gridCols;
    public static int gridRows;
    /**
     * nestedDialogs comes from key 101 and wrapText from key 54, both loaded by applyTheme.
     */
    private static boolean nestedDialogs;
    private static boolean wrapText;
    /**
     * Either "Center" or "South". applyPlatformTheme picks them from keys 91 and 125 (0 means
     * "South"), and the setters override them until the next run.
     */
    private static String titleAlignment;
    private static String footerAlignment;
    /**
     * Scale factor for every pixel size here. applyTheme derives it from the key-61 string v as 1
     * + (v - 5) / 10, so "5" gives 1.0, "10" gives 1.5 and "1" gives 0.6.
     */
    private static double uiScale;
    /**
     * Gate for the applyFocusAction family. While false, those methods return 0 without prompting.
     */
    private static boolean interactionFlag;

    static {
        // The values set in this block hold until applyTheme and applyPlatformTheme run, and many
        // of them are then replaced from the preferences or per theme.
        styleZero = new Integer(0);
        styleOne = new Integer(1);
        styleTwo = new Integer(2);
        fadeEnabled = true;
        shadowEnabled = true;
        blinkEnabled = true;
        themeDefault = new Integer(0);
        themeAlternate = new Integer(1);
        currentTheme = themeDefault;
        themeOverridden = false;
        roundedCorners = true;
        compactHeaders = false;
        inlineLabels = false;
        animatedTransitions = false;
        softKeysHidden = false;
        dualPanelMode = false;
        tabsEnabled = true;
        iconsOnly = true;
        alternateLayout = false;
        gradientEnabled = false;
        shadowsDisabled = false;
        bordersEnabled = false;
        textWrapped = true;
        scrollbarHidden = true;
        highlightEnabled = true;
        hiddenFlag = false;
        nightMode = false;
        subtitleVisible = false;
        // The default* copies keep the starting accent colours. applyPlatformTheme changes
        // defaultPrimaryColor to 0x33B5E5 for non-default themes and then copies it into
        // primaryColorCurrent.
        primaryColor = 0x287AA9;
        defaultPrimaryColor = 0x287AA9;
        secondaryColor = 0x33B5E5;
        defaultSecondaryColor = 0x33B5E5;
        // Grey-ramp colours despite the names: level 13 gives 0xD1D4D9, level 10 gives 0xA1A4A9
        // and level 2 gives 0x212429.
        headerTextSize = getColorForLevel(13);
        subTextSize = getColorForLevel(10);
        labelTextSize = getColorForLevel(12);
        titleTextSize = getColorForLevel(13);
        dialogTextSize = getColorForLevel(13);
        borderWidthThin = getColorForLevel(2);
        highlightSize = getColorForLevel(16);
        buttonTextSize = getColorForLevel(13);
        listTextSize = getColorForLevel(13);
        tabTextSize = getColorForLevel(12);
        menuTextSize = getColorForLevel(13);
        hintTextSize = getColorForLevel(12);
        iconPaddingSmall = getColorForLevel(8);
        iconPaddingMedium = getColorForLevel(8);
        // Level 0 is black (0) and level 16 is white (0xFFFFFF), because getColorForLevel
        // special-cases both ends of the ramp.
        leftGap = getColorForLevel(0);
        rightGap = getColorForLevel(2);
        sideGap = getColorForLevel(6);
        bottomGap = getColorForLevel(6);
        innerGapA = getColorForLevel(6);
        innerGapB = getColorForLevel(10);
        outerGapA = getColorForLevel(4);
        outerGapB = getColorForLevel(8);
        marginLeft = getColorForLevel(0);
        marginRight = getColorForLevel(0);
        listRowGap = getColorForLevel(6);
        textEntryInset = getColorForLevel(0);
        textEntryPad = getColorForLevel(0);
        buttonGap = getColorForLevel(0);
        headerGap = getColorForLevel(16);
        footerGap = getColorForLevel(7);
        dialogGap = getColorForLevel(13);
        contentGap = getColorForLevel(16);
        commandGap = getColorForLevel(0);
        frameGapA = getColorForLevel(4);
        frameGapB = getColorForLevel(4);
        frameGapC = getColorForLevel(4);
        frameGapD = getColorForLevel(5);
        toolbarGap = getColorForLevel(0);
        statusGap = getColorForLevel(0);
        touchGap = getColorForLevel(3);
        highContrast = false;
        bordersHidden = false;
        menuPopupEnabled = false;
        splitEnabled = false;
        scrollEnabled = true;
        autoRefresh = true;
        // Shared Boolean objects from MidletApp, so these can be compared with other preference
        // Booleans or stored directly.
        primaryToggle = MidletApp.booleanTrue;
        secondaryToggle = MidletApp.booleanTrue;
        deferredInit = false;
        maxRetries = 5;
        indexZero = new Integer(0);
        indexOne = new Integer(1);
        indexTwo = new Integer(2);
        indexThree = new Integer(3);
        indexFour = new Integer(4);
        indexFive = new Integer(5);
        indexSix = new Integer(6);
        indexSeven = new Integer(7);
        // alertFlagD starts true. An applyDefaultTheme call made before the first
        // applyPlatformTheme therefore stores true under key 133; once applyPlatformTheme has run
        // it stores false.
        alertFlagA = MidletApp.booleanFalse;
        alertFlagB = MidletApp.booleanFalse;
        alertFlagC = MidletApp.booleanFalse;
        alertFlagD = MidletApp.booleanTrue;
        fullScreenFlag = true;
        // Colour literals that mostly sit on the grey ramp: 0x111419 is level 1, 0x313439 level 3,
        // 0x515459 level 5 and 0x818489 level 8.
        colorPrimaryA = 0x818489;
        colorSecondaryA = 0x313439;
        colorTertiaryA = 0x2B4F7B;
        colorQuaternaryA = 0x5DA9F6;
        colorQuinaryA = 0x111419;
        colorPrimaryB = 0x818489;
        colorSecondaryB = 0x515459;
        colorSecondaryC = 0x313439;
        colorTertiaryB = 0x111419;
        colorPrimaryC = 0x818489;
        colorSecondaryD = 0x515459;
        tileHeaderColor = 0x414449;
        tileHeaderAltColor = 0x212429;
        colorSenaryA = 0x414449;
        colorSenaryB = 0x212429;
        colorSeptenaryA = 0x515459;
        colorSeptenaryB = 0x212429;
        dialogLabelColor = 0x313439;
        dialogLabelAltColor = 0x111419;
        alertLabelColor = 0x313439;
        alertLabelAltColor = 0x111419;
        // Ramp levels for the ColorSettings selection and pressed colours. Level 9 is 0x919499,
        // and level 1 is 0x111419, the darkest non-black step.
        sideInsetA = getColorForLevel(9);
        sideInsetB = getColorForLevel(8);
        sideInsetC = getColorForLevel(8);
        sideInsetD = getColorForLevel(1);
        sideInsetE = getColorForLevel(3);
        sideInsetF = getColorForLevel(8);
        sideInsetG = getColorForLevel(9);
        sideInsetH = getColorForLevel(12);
        // Starting chat, message, command and tweet colour pairs. applyPlatformTheme recomputes
        // each pair with getColorForLevel.
        chatHeaderColorA = 0x313439;
        chatHeaderAltA = 0x212429;
        chatTextColorA = 0x313439;
        chatTextAltA = 0x111419;
        messageHeaderColorA = 0x313439;
        messageHeaderAltA = 0x111419;
        commandColorA = 0x313439;
        commandAltA = 0x111419;
        tweetColorA = 0x313439;
        tweetAltA = 0x000000;
        highlightColorA = 0x515459;
        highlightAltA = 0x212429;
        shadeColorA = 0x111419;
        shadeColorB = 0x313439;
        defaultIndexZero = new Integer(0);
        new Integer(1);
        pendingIndex = new Integer(2);
        revision = 1;
        // Default dynamic-label style. The alternate theme replaces it in applyPlatformTheme.
        dynamicLabelName = "Custom_DynamicLabel2_Cst";
        pixelWidth700 = new Integer(700);
        visibleDefault = MidletApp.booleanFalse;
        optionDefault = MidletApp.booleanFalse;
        handlerDefault = MidletApp.booleanFalse;
        // Spacing and cache values that applyTheme resets to 0, 9 and 3.
        minSpacing = 0;
        maxSpacing = 3;
        cacheLimit = 20;
        sliderStepA = 10;
        sliderStepB = 7;
        sliderStepC = 10;
        sliderStepD = 10;
        nestedDialogsDefault = MidletApp.booleanFalse;
        zeroValue = new Integer(0);
        oneValue = new Integer(1);
        twoValue = new Integer(2);
        threeValue = new Integer(3);
        fourValue = new Integer(4);
        fiveValue = new Integer(5);
        sixValue = new Integer(6);
        sevenValue = new Integer(7);
        eightValue = new Integer(8);
        nineValue = new Integer(9);
        tenValue = new Integer(10);
        elevenValue = new Integer(11);
        twelveValue = new Integer(12);
        hundredValue = new Integer(100);
        hundredMutable = new Integer(100);
        // Copied now so that it holds a value before applyPlatformTheme first runs.
        primaryColorCurrent = defaultPrimaryColor;
        overlayFlag = false;
        titleVisible = true;
        levelZero = new Integer(0);
        levelOne = new Integer(1);
        levelTwo = new Integer(2);
        levelThree = new Integer(3);
        levelFour = new Integer(4);
        levelZeroAlt = new Integer(0);
        levelOneAlt = new Integer(1);
        new Integer(2);
        // Start sizes. applyPlatformTheme changes A, B and C to 16, 20 and 24.
        shortSizeA = 16;
        shortSizeB = 16;
        shortSizeC = 16;
        shortSizeD = 12;
        shortSizeE = 12;
        shortSizeF = 12;
        shortFlagA = 1;
        shortFlagB = 1;
        menuHeight = 16;
        maxListIndex = 2;
        visibleFlag = true;
        // Every style level starts at 2, the middle bucket of each lookup, until applyTheme reads
        // the stored levels.
        currentStyleLevel = levelTwo.intValue();
        styleLevelA = levelTwo.intValue();
        styleLevelB = levelTwo.intValue();
        styleLevelC = levelTwo.intValue();
        styleLevelD = levelTwo.intValue();
        styleLevelE = levelTwo.intValue();
        styleLevelF = levelTwo.intValue();
        footerFlag = true;
        flatFlag = true;
        compactMode = false;
        offsetX = 0;
        offsetY = 0;
        menuFlag = true;
        gridCols = 1;
        gridRows = 3;
        nestedDialogs = false;
        wrapText = false;
        titleAlignment = "Center";
        footerAlignment = "Center";
        // Static scale 1.5. applyTheme replaces it from key 61, and every size method multiplies
        // by whatever value it holds at call time.
        uiScale = 1.5d;
        interactionFlag = true;
    }

    /**
     * Null until initializeSkinCatalog runs. With skin images on, it holds buildDecorationAlt of
     * the key-25 type; type 4 gives a filled image of the key-27 size.
     */
    public static Icon2 getMenuIcon() {
        return menuIconImage;
    }

    /**
     * Built from key 32. Its default type is 2 when compactStyle is on, which buildDecorationAlt
     * draws as createGradient(1, true, size), and 0 otherwise, which gives null.
     */
    public static Icon2 getMenuIconAlt() {
        return menuIconAltImage;
    }

    /**
     * Places the caption of a startup screen part (Component.ALIGN_*: 1 left, 4 centre) in every
     * state of the component.
     */
    public static void applyFillFor(Component component, int alignment) {
        component.setAlignment(alignment);
    }

    /** Removes the setting key from store, so its default applies again (saved by the caller). */
    public static void clear(ParamStore store, String key) {
        store.put(key, null);
    }

    /**
     * Built by buildDecorationAlt from the key-35 type and key-37 size.
     */
    public static Icon2 getListHeader() {
        return listHeaderImage;
    }

    /**
     * Built by buildDecorationAlt from the key-38 type and key-40 size.
     */
    public static Icon2 getListFooter() {
        return listFooterImage;
    }

    /**
     * True until applyPlatformTheme sets it to !largeLayout.
     */
    public static boolean isFlatLayout() {
        return flatFlag;
    }

    /**
     * Built by buildDecorationAlt from the key-43 type and key-45 size.
     */
    public static Icon2 getListIcon() {
        return listIconImage;
    }

    /**
     * Built from the key-46 type. applyDefaultTheme stores 0 there, for which buildDecorationAlt
     * has no case, so the icon is null.
     */
    public static Icon2 getWarningIcon() {
        return warningIconImage;
    }

    /**
     * False until applyTheme loads key 54, whose default is true.
     */
    public static boolean isTextWrapEnabled() {
        return wrapText;
    }

    /** The key code of the select (fire) key. */
    public static int getSelectKey() {
        return Config.KEY_FIRE;
    }

    /**
     * False until applyTheme reads key 41. applyDefaultTheme stores true and also sets the field
     * directly.
     */
    public static boolean isLargeLayout() {
        return largeLayout;
    }

    /**
     * 0 until applyPlatformTheme loads key 15, whose default is maxListIndex (2).
     */
    public static int getMaxItemCount() {
        return maxItemCount;
    }

    /**
     * 1.5 until applyTheme recomputes it. A stored "18" then gives 1 + 13 / 10 = 2.3.
     */
    public static double getUiScale() {
        return uiScale;
    }

    /**
     * Only set when the key-43 type is 1. It is then a type-12 gradient, createGradient(0, true,
     * size); for any other type it is null.
     */
    public static Icon2 getHeaderIcon() {
        return headerIconImage;
    }

    /**
     * Only set when the key-46 type is 1, as a type-12 gradient of the key-48 size; for any other
     * type it is null.
     */
    public static Icon2 getErrorIcon() {
        return errorIconImage;
    }

    /**
     * Reflects key 74 as applyTheme read it, before that method wrote false back under the same
     * key.
     */
    public static boolean isCompactMode() {
        return compactMode;
    }

    /**
     * Loaded from key 76 by applyPlatformTheme, which also passes it to AlertBase.setPanelVisible
     * in the same step.
     */
    public static boolean isPanelVisible() {
        return panelVisible;
    }

    /**
     * While false, the applyFocusAction family returns 0 without prompting.
     */
    public static boolean isInteractionEnabled() {
        return interactionFlag;
    }

    /**
     * From key 86 in applyPlatformTheme, or from setOverlayEnabled until the next run.
     */
    public static boolean isOverlayEnabled() {
        return overlayFlag;
    }

    /**
     * "Center" or "South". applyPlatformTheme derives it from key 91, overriding any earlier
     * setTitleAlignment call.
     */
    public static String getTitleAlignment() {
        return titleAlignment;
    }

    /**
     * Built by buildDecoration from the key-25 type. buildDecoration handles only types 1, 2, 3,
     * 10, 11 and 12, so the type 4 stored by applyDefaultTheme leaves it null.
     */
    public static Icon2 getStateBadge() {
        return stateBadgeImage;
    }

    /**
     * Null when compactStyle is on; otherwise built by buildDecoration from the key-32 type.
     */
    public static Icon2 getSecondaryBadge() {
        return secondaryBadgeImage;
    }

    /**
     * Built by buildDecoration from the key-35 type and key-37 size.
     */
    public static Icon2 getInfoBadge() {
        return infoBadgeImage;
    }

    /**
     * Built by buildDecoration from the key-38 type and key-40 size.
     */
    public static Icon2 getInfoBadgeAlt() {
        return infoBadgeAltImage;
    }

    /**
     * Loaded by applyTheme and refreshDialogFlag from key 101. applyDefaultTheme sets it false
     * directly.
     */
    public static boolean isDialogsNested() {
        return nestedDialogs;
    }

    /**
     * Returns the character code of the first character of the key-104 string, so the default "*"
     * gives 42. A stored empty string makes charAt(0) throw StringIndexOutOfBoundsException.
     */
    public static int getSeparator() {
        return MidletApp.getInstance().getPreferences().getString(MidletApp.getInstance().resourceKeys[104], "*").charAt(0);
    }

    /**
     * Only a non-reload applyTheme updates it: true when key 99 holds 0, false otherwise.
     */
    public static boolean isTitleVisible() {
        return titleVisible;
    }

    /**
     * "Center" or "South". applyPlatformTheme derives it from key 125, which applyDefaultTheme
     * sets to 1 ("Center").
     */
    public static String getFooterAlignment() {
        return footerAlignment;
    }

    /** Places and shows an alert by type and anchor (see DialogBuilder.layoutPopupPanel). */
    public static Command showAligned(AlertBase alert, String anchor, boolean flag, boolean flag1, short type, int width, boolean flag2, Panel panel, int k, boolean flag3, int margin, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8, boolean flag9) {
        // All seventeen arguments are passed through unchanged and in the same order.
        return DialogBuilder.layoutPopupPanel(alert, anchor, flag, flag1, type, width, flag2, panel, k, flag3, margin, flag4, flag5, flag6, flag7, flag8, flag9);
    }

    /**
     * Classifies the screen size into four tiers: below 720 gives 0, 720 to 1079 gives 1, 1080 to
     * 1199 gives 2, and 1200 or more gives 3; a 1100-pixel screen gives 2. The third test is
     * reached only at 1080 or more, so its ">= 720" part always holds there.
     */
    public static int getDeviceTier() {
        return Config.getInstance().getScreenSize() < 720 ? 0
                : Config.getInstance().getScreenSize() >= 720 && Config.getInstance().getScreenSize() < 1080 ? 1
                : Config.getInstance().getScreenSize() >= 720 && Config.getInstance().getScreenSize() < 1200 ? 2 : 3;
    }

    /**
     * Base size 18, adjusted by layout and style level, then multiplied by scale and truncated.
     * Large layouts give 20, 22, 24 or 28 for levels 0, 1, 2 and others. Small layouts give 16 for
     * level 0, 18 for levels 1 and 2, and 20 otherwise. For example, a small layout at level 2
     * with scale 1.5 gives (int) 27.0 = 27.
     */
    public static int computeFontSize(double scale) {
        int size = 18;
        if (largeLayout) {
            if (currentStyleLevel != levelZero.intValue()) {
                size = currentStyleLevel == levelOne.intValue() ? 22
                        : currentStyleLevel == levelTwo.intValue() ? 24 : 28;
            } else {
                size = 20;
            }
        } else if (currentStyleLevel == levelZero.intValue()) {
            size = 16;
        } else if (currentStyleLevel != levelOne.intValue() && currentStyleLevel != levelTwo.intValue()) {
            size = 20;
        }
        return (int) ((double) size * scale);
    }

    // Grey ramp: level 0 is black, 16 is white, the rest step by 0x101010 from 0x111419.
    public static int getColorForLevel(int level) {
        int color = 0x111419;
        // The two ends of the ramp are fixed values rather than steps of the formula, so level 16
        // is pure white instead of 0xF1F4F9 + 0x101010.
        if (level == 0) {
            color = 0;
        } else if (level == 16) {
            color = 0xffffff;
        } else if (level != 1) {
            // Each channel grows by 0x10 per level. For example, level 5 is 0x111419 + 4 *
            // 0x101010 = 0x515459 and level 15 is 0xF1F4F9. Levels outside 0 to 16 are not
            // checked: 17 gives 0x1121519, which exceeds 24 bits, and negative levels give
            // negative values.
            color = 0x111419 + (level - 1) * 0x101010;
        }
        return color;
    }

    /**
     * Prompts before running a command when interactionFlag is on and the form has auto focus and
     * pending changes. It returns 0 when no prompt is shown or the answer is no or cancel, 1 after
     * running the command on yes or ok, and 2 in the remaining cases.
     */
    public static int applyFocusAction(MultiItemForm form, Command command) {
        int result = 0;
        if (interactionFlag && form.isAutoFocus() && form.hasChanges()) {
            // Without a command only a check dialog is shown. A true result returns 0, and a false
            // result falls through to 2.
            if (command == null) {
                if (AlertDialog.showCodedCheck((short) 0x4F3, (String) null)) {
                    return result;
                }
            } else {
                Command selected = AlertDialog.showCodedButton((short) 0x4F3, null);
                // Yes and OK are accepted from both FocusStates and DefinitionTable. The form then
                // runs the command with a null argument, and the method returns 1.
                if (selected == FocusStates.getYesCommand() || selected == FocusStates.getOkCommand() || selected == DefinitionTable.getYesButtonCommand()) {
                    form.onCommand(command, (Object) null);
                    return 1;
                }
                // No and Cancel from either source return 0. Any other selection falls through to
                // 2 without running the command.
                if (selected == FocusStates.getNoCommand() || selected == FocusStates.getCancelCommand() || selected == DefinitionTable.getNoButtonCommand()) {
                    return result;
                }
            }
            result = 2;
        }
        return result;
    }

    /**
     * Same flow as applyFocusAction, but the dialogs are shown with message code 0x34B0 instead of
     * 0x4F3.
     */
    public static int applyFocusActionKeyed(MultiItemForm form, Command command, short key) {
        int result = 0;
        if (interactionFlag && form.isAutoFocus() && form.hasChanges()) {
            if (command == null) {
                if (AlertDialog.showCodedCheck((short) 0x34b0, (String) null)) {
                    return result;
                }
            } else {
                Command selected = AlertDialog.showCodedButton((short) 0x34b0, null);
                if (selected == FocusStates.getYesCommand() || selected == FocusStates.getOkCommand() || selected == DefinitionTable.getYesButtonCommand()) {
                    form.onCommand(command, (Object) null);
                    return 1;
                }
                if (selected == FocusStates.getNoCommand() || selected == FocusStates.getCancelCommand() || selected == DefinitionTable.getNoButtonCommand()) {
                    return result;
                }
            }
            result = 2;
        }
        return result;
    }

    /**
     * Maps a spacing code to a base step (0 gives 3, 2 gives 2, and 4, 5, 7 and 9 give 1; others
     * give 0) and multiplies it by uiScale, truncating. When uiScale is above 1, a zero step is
     * raised to 1 first, so code 3 at 1.5 gives 1, while at 1.0 it stays 0. Code 0 at 1.5 gives
     * (int) 4.5 = 4.
     */
    public static final int scaleForCode(short code) {
        int value = 0;
        switch (code) {
            case 0:
                value = 3;
                break;

            case 2:
                value = 2;
                break;

            case 4:
                value = 1;
                break;

            case 5:
                value = 1;
                break;

            case 7:
                value = 1;
                break;

            case 9:
                value = 1;
                break;

            default:
                break;
        }
        return (int) ((uiScale > 1.0D && value == 0 ? 1 : value) * uiScale);
    }

    /**
     * The first argument picks the variant: 0 gives A, 1 gives B if altColorEnabled or A
     * otherwise, and anything else gives C. The second picks the family: 0 gives Medium, 1 Small,
     * 2 Zero and any other value Large. For example, selectInset(1, (short) 3) with
     * altColorEnabled gives insetLargeB, created with 1 and 16.
     */
    public static final FontMetrics selectInset(int level, short code) {
        return code == 0 ? (level == 0 ? insetMediumA : level == 1 ? (altColorEnabled
                ? insetMediumB : insetMediumA) : insetMediumC) : code == 1 ? (level == 0
                        ? insetSmallA : level == 1 ? (altColorEnabled ? insetSmallB : insetSmallA) : insetSmallC)
                        : code == 2 ? (level == 0
                                ? insetZeroA : level == 1 ? (altColorEnabled ? insetZeroB : insetZeroA) : insetZeroC)
                                : (level == 0 ? insetLargeA : level == 1
                                        ? (altColorEnabled ? insetLargeB : insetLargeA) : insetLargeC);
    }

    /**
     * Font lookup by usage code with an explicit family. Codes 22 and 25 use variant A, 23 variant
     * B-or-A, and 53 variant C. Code 58 chooses between two fixed families, and any other code
     * gives null.
     */
    public static final FontMetrics resolveInsetFor(short code, short variant) {
        FontMetrics font = null;
        if (variant == -1) {
            // -1 stands for "use the current tier", so the family follows currentStyleLevel
            // through getImageTier.
            variant = getImageTier();
        }
        switch (code) {
            case 22:
                font = selectInset(0, variant);
                break;

            case 23:
                // Every branch of this chain calls selectInset(1, variant), so the style level
                // does not change the result for code 23.
                font = (currentStyleLevel == levelZero.intValue() ? selectInset(1, variant)
                        : currentStyleLevel == levelTwo.intValue() ? selectInset(1, variant)
                                : currentStyleLevel == levelOne.intValue() ? selectInset(1, variant)
                                        : selectInset(1, variant));
                break;

            case 25:
                font = selectInset(0, variant);
                break;

            case 53:
                font = selectInset(2, variant);
                break;

            case 58:
                // Code 58 ignores the family passed in. A variant of 0 or 2, or a style level of
                // 1, gives insetMediumA, and everything else gives insetZeroA; for example,
                // variant 1 at level 3 gives insetZeroA.
                font = variant == levelZero.intValue() ? selectInset(0, (short) 0)
                        : variant == levelTwo.intValue() ? selectInset(0, (short) 0)
                                : currentStyleLevel == levelOne.intValue() ? selectInset(0, (short) 0)
                                        : selectInset(0, (short) 2);
                break;

            default:
                break;
        }
        return font;
    }

    /**
     * Builds a decoration image from a type code. Types 1 and 12 give gradient style 0, with false
     * and true as the second argument. Types 2 and 3 give gradient style 1, with false and true.
     * Types 10 and 11 give a blank icon, and any other type, such as 0 or 4, gives null. A null
     * type or size throws NullPointerException on intValue.
     */
    public static Icon2 buildDecoration(Integer type, Integer size, boolean flag) {
        Icon2 icon = null;
        if (type.intValue() == oneValue.intValue()) {
            icon = ImageFactory.createGradient(0, false, size.intValue());
        } else if (type.intValue() == twelveValue.intValue()) {
            icon = ImageFactory.createGradient(0, true, size.intValue());
        } else if (type.intValue() == twoValue.intValue()) {
            icon = ImageFactory.createGradient(1, false, size.intValue());
        } else if (type.intValue() == threeValue.intValue()) {
            icon = ImageFactory.createGradient(1, true, size.intValue());
        } else if (type.intValue() == elevenValue.intValue()) {
            size.intValue();
            icon = IconFactory.createBlank();
        } else if (type.intValue() == tenValue.intValue()) {
            size.intValue();
            icon = IconFactory.createBlank();
        }
        return icon;
    }

    /**
     * Sets tab-button spacing. Large layouts use margin (2, 2, 3, 3), padding 8 * uiScale on sides
     * 1 and 3, and 5 * uiScale on sides 0 and 2; at 1.5 that is 12 and 7. Small layouts use margin
     * (1, 1, 2, 2) and padding 4 on every side. The font always comes from buildIconForKey(4).
     */
    private static Style applyButtonStyle(Style style, boolean flag) {
        if (largeLayout) {
            style.setMargin(2, 2, 3, 3);
            style.setPadding(1, (int) (8.0D * uiScale));
            style.setPadding(3, (int) (8.0D * uiScale));
            style.setPadding(0, (int) (5.0D * uiScale));
            style.setPadding(2, (int) (5.0D * uiScale));
        } else {
            style.setMargin(1, 1, 2, 2);
            style.setPadding(1, 4);
            style.setPadding(3, 4);
            style.setPadding(0, 4);
            style.setPadding(2, 4);
        }
        style.setOption(4, true);
        style.setFont(buildIconForKey((short) 4));
        // Only when the menu flag and the caller's flag are both set. For the plain tab styles it
        // removes the border, makes the style transparent and pads side 2 by a third of size code
        // 1 plus 6: a small layout at level 2 with uiScale 1 gives 18 / 3 + 6 = 12.
        if (menuFlag && flag) {
            style.setBorder((StyleBorder) null);
            style.setPadding(2, computeImageSize((short) 1) / 3 + 6);
            style.setTransparency(0);
        }
        return style;
    }

    /**
     * The second argument is the preference key. It receives the app's default label as its value.
     */
    public static void setLabelText(ParamStore store, String text) {
        store.put(text, (Object) MidletApp.getInstance().getDefaultLabel());
    }

    /**
     * Holds until the next applyPlatformTheme, which re-derives the alignment from key 91.
     */
    public static void setTitleAlignment(String alignment) {
        ThemeConfig.titleAlignment = alignment;
    }

    /**
     * Sets sides 2 and 0 of both the normal and the selected style of one registry entry to the
     * same padding, and writes each style back. For example, applyPlatformTheme gives "CheckBox" 8
     * on large layouts.
     */
    private static final void applyTabStyle(String key, int value) {
        Style style = StyleRegistry.getInstance().getStyle(key);
        style.setPadding(2, value);
        style.setPadding(0, value);
        StyleRegistry.getInstance().setStyle(key, style);
        Style otherStyle = StyleRegistry.getInstance().getSelectedStyle(key);
        otherStyle.setPadding(2, value);
        otherStyle.setPadding(0, value);
        StyleRegistry.getInstance().setSelectedStyle(key, otherStyle);
    }

    // Maps the default theme's colours to their alternate-theme counterparts.
    public static void remapColors(Hashtable hashtable) {
        // Acts only for the alternate theme; otherwise the table is left untouched. Each ramp
        // level n from 1 to 7 maps to level 17 - n: 0x313439 (level 3) maps to E1E4E9 (level 14).
        // Levels 8 and 9 map to themselves, and black and white swap. White appears in both letter
        // cases, so lookups must match case exactly.
        if (currentTheme.intValue() == themeAlternate.intValue()) {
            hashtable.put("ffffff", "0");
            hashtable.put("FFFFFF", "0");
            hashtable.put("0", "FFFFFF");
            hashtable.put("111419", "FFFFFF");
            hashtable.put("212429", "F1F4F9");
            hashtable.put("313439", "E1E4E9");
            hashtable.put("414449", "D1D4D9");
            hashtable.put("515459", "C1C4C9");
            hashtable.put("616469", "B1B4B9");
            hashtable.put("717479", "A1A4A9");
            hashtable.put("818489", "818489");
            hashtable.put("919499", "919499");
            hashtable.put("333333", "E1E4E9");
            hashtable.put("287aa9", "33B5E5");
        }
    }

    /**
     * A null panel is ignored. Otherwise side 2 of the panel margin becomes the height of the
     * key-46 font, selectInset(0, resolveMargin()), which needs initializeIcons to have run.
     */
    public static final void applyHeaderSpacing(Panel panel) {
        if (panel != null) {
            panel.getStyle().setMargin(2, buildIconForKey((short) 46).getHeight());
        }
    }

    /**
     * Loads the theme number and the scale, layout, style-level and speed preferences into the
     * static fields and Theme. applyPlatformTheme, which reads those fields, should run after it.
     */
    public static final void applyTheme(boolean reload) {
        boolean yes = true;
        // A reload reads key 165, the theme saved by the last non-reload call. Otherwise the
        // chosen theme under key 162 is read, copied to key 165 and saved at once, so a later
        // reload sees the same theme.
        if (reload) {
            currentTheme = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[165], MidletApp.getInstance().getDefaultTheme());
        } else {
            currentTheme = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[162], MidletApp.getInstance().getDefaultTheme());
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[165], (Object) currentTheme);
            MidletApp.getInstance().getPreferences().save(true);
        }
        // Derived from the screen size: 720 / 15 = 48.
        maxRetries = Config.getInstance().getScreenSize() / 15;
        FormConfig.configured = true;
        sliderStepA = 10;
        sliderStepB = 7;
        // A sixth of the screen size, divided by 10 for the two slider defaults: 1080 gives 180,
        // then 18.
        int value = Config.getInstance().getScreenSize() / 6;
        sliderStepC = value / 10;
        sliderStepD = value / 10;
        minSpacing = 0;
        maxSpacing = 9;
        gridCols = 1;
        gridRows = 3;
        cacheLimit = 3;
        // From here on an unset key 66 gives animation speed 0 in applyPlatformTheme.
        hundredMutable = new Integer(0);
        MidletApp.getInstance().setPrimaryOption(true);
        MidletApp.getInstance().setSecondaryOption(true);
        ScrollPanel.themeEnabled = true;
        // Only a non-reload call updates titleVisible: key 99 holding 0 gives true, and any other
        // value false.
        if (!reload) {
            titleVisible = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[99], new Integer(0)).intValue() == 0
                    ? yes : false;
        }
        nestedDialogs = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[101], nestedDialogsDefault);
        // Read with default true, then false is written under the same key. The true value is seen
        // once, and the write is saved whenever the store is next saved.
        compactMode = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[74], MidletApp.booleanTrue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[74], (Object) MidletApp.booleanFalse);
        altColorEnabled = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[71], MidletApp.booleanTrue);
        wrapText = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[54], MidletApp.booleanTrue);
        visibleFlag = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[17], visibleDefault);
        // The Integer from the store is unboxed into the int field. Later size lookups compare it
        // with levelZero to levelTwo and put every other value in the last branch.
        currentStyleLevel = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[18], levelTwo);
        styleLevelB = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[119], levelOne);
        styleLevelA = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[120], levelZero);
        styleLevelC = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[121], levelTwo);
        styleLevelD = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[132], levelTwo);
        styleLevelF = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[135], levelTwo);
        styleLevelE = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[126], levelTwo);
        largeLayout = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[41], MidletApp.booleanFalse);
        // Key 61 holds a decimal string with default "1". A non-numeric value makes parseDouble
        // throw NumberFormatException.
        uiScale = Double.parseDouble(MidletApp.getInstance().getPreferences().getString(MidletApp.getInstance().resourceKeys[61], "1"));
        // Maps the stored value v to 1 + (v - 5) / 10: "10" gives 1.5, "18" gives 2.3, "30" gives
        // 3.5, and the default "1" gives 0.6.
        uiScale = new Double(1.0D + (uiScale - 5.0D) / 10.0D);
        // Unless key 95 is true (its default handlerDefault is false), Config's screen handler is
        // cleared.
        if (!MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[95], handlerDefault)) {
            Config.getInstance().setHandler((ScreenHandler) null);
        }
        // Key 78, default 0, reaches MenuConfig.offset plus 200.
        setMenuOffset(MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[78], new Integer(0)).intValue());
        // Its default is the maxSpacing value of 9 assigned a few lines above, so that assignment
        // has to stay before this read.
        int intValue = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[96], new Integer(maxSpacing));
        Config.getInstance().setUpdateLevel(intValue);
        Theme.stepSize = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[128], new Integer(sliderStepA));
        // The stored setting is inverted, so 7 gives a delay of 3 and 10 gives 0.
        Theme.stepDelay = 10 - MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[129], new Integer(sliderStepB)).intValue();
        // Both speeds store a tenth of the value Theme uses: a stored 18 gives 180.
        Theme.horizontalSpeed = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[175], new Integer(sliderStepC)).intValue() * 10;
        Theme.verticalSpeed = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[176], new Integer(sliderStepD)).intValue() * 10;
        Theme.animationTime = 250;
    }

    /**
     * Built with buildDecorationAlt(12, 500), a gradient of style 0 with true, when skin images
     * are on.
     */
    public static Icon2 getTextEntry() {
        return textEntryImage;
    }

    /**
     * Built with buildDecorationAlt(1, 500), a gradient of style 0 with false, when skin images
     * are on.
     */
    public static Icon2 getTextEntryAlt() {
        return textEntryAltImage;
    }

    /**
     * From key 133 in applyPlatformTheme. It chooses the graded (footer) or flat colour pairs and
     * forces highContrast off.
     */
    public static boolean isFooterVisible() {
        return footerFlag;
    }

    /**
     * Type 12 gradient, or a filled image when alternateLayout is on; sized from key 40.
     */
    public static Icon2 getPressedTab() {
        return pressedTabImage;
    }

    /**
     * buildDecoration of type 1 gives a gradient. Under alternateLayout it is given type 4, for
     * which buildDecoration returns null.
     */
    public static Icon2 getPressedNav() {
        return pressedNavImage;
    }

    /**
     * Filled image (type 4) of the key-27 size when skin images are on.
     */
    public static Icon2 getDialogTab() {
        return dialogTabImage;
    }

    /**
     * Built exactly like the dialog tab image, from the same type and size.
     */
    public static Icon2 getDialogSelected() {
        return dialogSelectedImage;
    }

    /**
     * Returns the live field, which applyTheme replaces on every call.
     */
    public static Integer getCurrentTheme() {
        return currentTheme;
    }

    /**
     * 1 until applyPlatformTheme loads key 163.
     */
    public static int getRevision() {
        return revision;
    }

    /**
     * From key 167, default true, in applyPlatformTheme, or from setThemeOverridden until the next
     * run.
     */
    public static boolean isThemeOverridden() {
        return themeOverridden;
    }

    /**
     * From key 138, default false, in applyPlatformTheme.
     */
    public static boolean isBorderless() {
        return bordersHidden;
    }

    /**
     * From key 178, default false. applyDefaultTheme stores isCompactDevice there before calling
     * applyPlatformTheme.
     */
    public static boolean isCompactStyle() {
        return compactStyle;
    }

    /**
     * Style levels 0 and 1 give family 2. Every other level gives 3, including level 2, whose
     * branch also returns 3.
     */
    private static short resolveShadowType() {
        return currentStyleLevel != levelZero.intValue() && currentStyleLevel != levelOne.intValue() ? (currentStyleLevel == levelTwo.intValue() ? (short) 3 : (short) 3) : (short) 2;
    }

    /**
     * Maps styleLevelB to a family index 0 to 3, with any level other than 0, 1 or 2 giving 3. The
     * other resolve* helpers apply the same mapping to their own level.
     */
    private static short resolveFontWeight() {
        return styleLevelB == levelZero.intValue() ? (short) 0
                : styleLevelB == levelOne.intValue() ? (short) 1 : styleLevelB == levelTwo.intValue() ? (short) 2 : (short) 3;
    }

    /**
     * Same mapping, applied to styleLevelD (key 132).
     */
    private static short resolveFontSize() {
        return styleLevelD == levelZero.intValue() ? (short) 0
                : styleLevelD == levelOne.intValue() ? (short) 1 : styleLevelD == levelTwo.intValue() ? (short) 2 : (short) 3;
    }

    /**
     * Same mapping, applied to styleLevelF (key 135), the level most font keys use.
     */
    private static short resolveMargin() {
        return styleLevelF == levelZero.intValue() ? (short) 0
                : styleLevelF == levelOne.intValue() ? (short) 1 : styleLevelF == levelTwo.intValue() ? (short) 2 : (short) 3;
    }

    /**
     * Same mapping, applied to styleLevelE (key 126).
     */
    private static short resolveBorderWidth() {
        return styleLevelE == levelZero.intValue() ? (short) 0
                : styleLevelE == levelOne.intValue() ? (short) 1 : styleLevelE == levelTwo.intValue() ? (short) 2 : (short) 3;
    }

    /**
     * Same mapping, applied to styleLevelA (key 120).
     */
    private static short resolveCornerRadius() {
        return styleLevelA == levelZero.intValue() ? (short) 0
                : styleLevelA == levelOne.intValue() ? (short) 1 : styleLevelA == levelTwo.intValue() ? (short) 2 : (short) 3;
    }

    /**
     * A third of size code 1: a large layout at level 2 with uiScale 1.5 gives 33 / 3 = 11.
     */
    public static final int getSmallSpacing() {
        return computeImageSize((short) 1) / 3;
    }

    /**
     * Same prompt flow as applyFocusAction, but it does not require pending changes, so an
     * auto-focus form with nothing changed is still asked.
     */
    public static int applyFocusActionAlt(MultiItemForm form, Command command) {
        int result = 0;
        if (interactionFlag && form.isAutoFocus()) {
            if (command == null) {
                if (AlertDialog.showCodedCheck((short) 0x4F3, (String) null)) {
                    return result;
                }
            } else {
                Command selected = AlertDialog.showCodedButton((short) 0x4F3, null);
                if (selected == FocusStates.getYesCommand() || selected == FocusStates.getOkCommand() || selected == DefinitionTable.getYesButtonCommand()) {
                    form.onCommand(command, (Object) null);
                    return 1;
                }
                if (selected == FocusStates.getNoCommand() || selected == FocusStates.getCancelCommand() || selected == DefinitionTable.getNoButtonCommand()) {
                    return result;
                }
            }
            result = 2;
        }
        return result;
    }

    /**
     * Same as applyFocusActionAlt, with message code 0x34B0.
     */
    public static int applyFocusActionKeyedAlt(MultiItemForm form, Command command, short key) {
        int result = 0;
        if (interactionFlag && form.isAutoFocus()) {
            if (command == null) {
                if (AlertDialog.showCodedCheck((short) 0x34b0, (String) null)) {
                    return result;
                }
            } else {
                Command selected = AlertDialog.showCodedButton((short) 0x34b0, null);
                if (selected == FocusStates.getYesCommand() || selected == FocusStates.getOkCommand() || selected == DefinitionTable.getYesButtonCommand()) {
                    form.onCommand(command, (Object) null);
                    return 1;
                }
                if (selected == FocusStates.getNoCommand() || selected == FocusStates.getCancelCommand() || selected == DefinitionTable.getNoButtonCommand()) {
                    return result;
                }
            }
            result = 2;
        }
        return result;
    }

    /**
     * Steps by code (0 and 2 give 2; 4, 5, 7, 8 and 9 give 1; others give 0), multiplied by
     * uiScale and truncated. Unlike scaleForCode there is no raise to 1, so code 3 gives 0 at any
     * scale, and code 0 at 2.3 gives (int) 4.6 = 4.
     */
    public static final int scaleForCodeAlt(short code) {
        int value = 0;
        switch (code) {
            case 0:
                value = 2;
                break;

            case 2:
                value = 2;
                break;

            case 4:
                value = 1;
                break;

            case 5:
                value = 1;
                break;

            case 7:
                value = 1;
                break;

            case 8:
                value = 1;
                break;

            case 9:
                value = 1;
                break;

            default:
                break;
        }
        return (int) ((double) value * uiScale);
    }

    /**
     * The variant argument is not consulted and altColorEnabled is not checked: the result is
     * always the B metrics of the family picked by code (0 Medium, 1 Small, 2 Zero, otherwise
     * Large).
     */
    public static final FontMetrics selectInsetAlt(int level, short code) {
        return code == 0 ? insetMediumB : code == 1 ? insetSmallB : code == 2 ? insetZeroB : insetLargeB;
    }

    /**
     * Like resolveInsetFor, but -1 is not replaced by the current tier. Code 58 has no case here,
     * while code 57 always takes the B metrics of the family passed in.
     */
    public static final FontMetrics resolveInsetForAlt(short code, short variant) {
        FontMetrics font = null;
        switch (code) {
            case 22:
                font = selectInset(0, variant);
                break;

            case 23:
                font = (currentStyleLevel == levelZero.intValue() ? selectInset(1, variant)
                        : currentStyleLevel == levelTwo.intValue() ? selectInset(1, variant)
                                : currentStyleLevel == levelOne.intValue() ? selectInset(1, variant)
                                        : selectInset(1, variant));
                break;

            case 25:
                font = selectInset(0, variant);
                break;

            case 53:
                font = selectInset(2, variant);
                break;

            case 57:
                font = currentStyleLevel == levelZero.intValue() ? selectInsetAlt(1, variant)
                        : currentStyleLevel == levelTwo.intValue() ? selectInsetAlt(1, variant)
                                : currentStyleLevel == levelOne.intValue() ? selectInsetAlt(1, variant)
                                        : selectInsetAlt(1, variant);
                break;

            default:
                break;
        }
        return font;
    }

    /**
     * Broader decoration factory than buildDecoration. Here type 2 gives gradient style 1 with
     * true and type 3 with false, the reverse of buildDecoration. Types 4 to 9 add filled,
     * default, dotted, striped, checked and waved images, while 0 and unknown types give null.
     */
    public static Icon2 buildDecorationAlt(Integer type, Integer size, boolean flag) {
        Icon2 icon = null;
        if (type.intValue() == oneValue.intValue()) {
            icon = ImageFactory.createGradient(0, false, size.intValue());
        } else if (type.intValue() == twelveValue.intValue()) {
            icon = ImageFactory.createGradient(0, true, size.intValue());
        } else if (type.intValue() == twoValue.intValue()) {
            icon = ImageFactory.createGradient(1, true, size.intValue());
        } else if (type.intValue() == threeValue.intValue()) {
            icon = ImageFactory.createGradient(1, false, size.intValue());
        } else if (type.intValue() == fourValue.intValue()) {
            icon = ImageFactory.createFilled(size.intValue());
        } else if (type.intValue() == sixValue.intValue()) {
            size.intValue();
            icon = IconFactory.createDotted();
        } else if (type.intValue() == sevenValue.intValue()) {
            size.intValue();
            icon = IconFactory.createStriped();
        } else if (type.intValue() == eightValue.intValue()) {
            size.intValue();
            icon = IconFactory.createChecked();
        } else if (type.intValue() == nineValue.intValue()) {
            size.intValue();
            icon = IconFactory.createWaved();
        } else if (type.intValue() == elevenValue.intValue()) {
            size.intValue();
            icon = IconFactory.createBlank();
        } else if (type.intValue() == tenValue.intValue()) {
            size.intValue();
            icon = IconFactory.createBlank();
        } else if (type.intValue() == fiveValue.intValue()) {
            icon = ImageFactory.createDefault();
        }
        return icon;
    }

    /**
     * The stored offset is shifted by 200, so the applyTheme default of 0 gives MenuConfig.offset
     * 200.
     */
    public static void setMenuOffset(int offset) {
        MenuConfig.offset = offset + 200;
    }

    /**
     * Holds until applyPlatformTheme re-derives the footer alignment from key 125.
     */
    public static void setFooterAlignment(String alignment) {
        ThemeConfig.footerAlignment = alignment;
    }

    /**
     * Zeroes sides 2 and 0 on the normal and selected styles. applyPlatformTheme calls it right
     * after applyTabStyle(key, 0), so both leave those sides at 0.
     */
    private static final void resetTabStyle(String key, int value) {
        Style style = StyleRegistry.getInstance().getStyle(key);
        style.setPadding(2, 0);
        style.setPadding(0, 0);
        StyleRegistry.getInstance().setStyle(key, style);
        Style otherStyle = StyleRegistry.getInstance().getSelectedStyle(key);
        otherStyle.setPadding(2, 0);
        otherStyle.setPadding(0, 0);
        StyleRegistry.getInstance().setSelectedStyle(key, otherStyle);
    }

    /**
     * Writes a complete first-run preference set sized for the screen, saves it, then rebuilds the
     * look with applyTheme(false) and applyPlatformTheme. Because applyTheme(false) runs, the
     * theme under key 162 is also copied to key 165.
     */
    public static final void applyDefaultTheme(boolean flag) {
        // applyPlatformTheme later reads this key into compactStyle.
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[178], new Boolean(MidletApp.isCompactDevice()));
        largeLayout = true;
        primaryToggle = MidletApp.booleanTrue;
        secondaryToggle = MidletApp.booleanTrue;
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[160], MidletApp.booleanTrue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[161], MidletApp.booleanFalse);
        // Stores 1, 2, 2 or 3 under key 147 for device tiers 0, 1, 2 and 3.
        if (getDeviceTier() == 0) {
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[147], new Integer(1));
        } else if (getDeviceTier() == 1) {
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[147], new Integer(2));
        } else if (getDeviceTier() == 2) {
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[147], new Integer(2));
        } else {
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[147], new Integer(3));
        }
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[159], MidletApp.booleanTrue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[125], new Integer(1));
        // Cleared both in the store and in the live field, so the setting applies before
        // applyTheme re-reads it.
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[101], MidletApp.booleanFalse);
        nestedDialogs = false;
        // The value stored depends on earlier calls: alertFlagD is true only until
        // applyPlatformTheme first runs, which sets it false.
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[133], alertFlagD);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[134], MidletApp.booleanFalse);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[136], MidletApp.booleanTrue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[124], MidletApp.booleanFalse);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[110], MidletApp.booleanTrue);
        // Resets the splash form's title to resource string 1582 and removes its icon.
        MidletApp.getInstance().getSplashForm().getTitleLabel().setText(ResourceManager.lookupString((short) 1582));
        MidletApp.getInstance().getSplashForm().getTitleLabel().setIcon(null);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[18], levelTwo);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[18], levelOne);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[119], levelOne);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[120], levelZero);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[121], levelTwo);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[132], levelTwo);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[126], levelTwo);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[135], levelTwo);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[100], MidletApp.booleanTrue);
        MidletApp.isStandardDevice();
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[149], MidletApp.booleanFalse);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[71], MidletApp.booleanFalse);
        // compactStyle here still holds the value from the previous applyPlatformTheme run (false
        // before any run), because the key-178 value written above is only read later. Compact
        // devices get soft-button type 2, which initializeSkinCatalog swaps to 3, giving
        // createGradient(1, false, size).
        if (compactStyle) {
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[19], twoValue);
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[32], fourValue);
        } else {
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[19], zeroValue);
        }
        // Type 4 (filled) for the menu, list-header, list-footer and list-icon decorations, each
        // with size 100 and its paired flag set true. initializeSkinCatalog reads these keys.
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[25], fourValue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[35], fourValue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[38], fourValue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[43], fourValue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[21], hundredValue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[20], MidletApp.booleanTrue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[27], hundredValue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[26], MidletApp.booleanTrue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[37], hundredValue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[36], MidletApp.booleanTrue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[40], hundredValue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[39], MidletApp.booleanTrue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[45], hundredValue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[44], MidletApp.booleanTrue);
        // Type 0 for the warning decoration, for which buildDecorationAlt returns null, so no
        // warning or error icon is built.
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[46], zeroValue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[48], hundredValue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[47], MidletApp.booleanTrue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[41], MidletApp.booleanTrue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[73], MidletApp.booleanTrue);
        // Scale settings per tier. After applyTheme's mapping 1 + (v - 5) / 10, they give uiScale
        // 1.5, 2.3, 2.9 or 3.5.
        if (getDeviceTier() == 0) {
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[61], "10");
        } else if (getDeviceTier() == 1) {
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[61], "18");
        } else if (getDeviceTier() == 2) {
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[61], "24");
        } else {
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[61], "30");
        }
        // Only when native tabs are already on, from an earlier applyPlatformTheme on a large
        // layout.
        if (TabContainer.useNativeTabs) {
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[75], MidletApp.booleanTrue);
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[130], MidletApp.booleanTrue);
        }
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[13], MidletApp.booleanFalse);
        // The writes above come before onResume and those below after it, and all of them are
        // saved together further down.
        MidletApp.getInstance().onResume();
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[17], MidletApp.booleanFalse);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[95], MidletApp.booleanTrue);
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[29], MidletApp.getInstance().getPlatformFlag());
        MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[99], new Integer(0));
        setLabelText(MidletApp.getInstance().getPreferences(), MidletApp.getInstance().resourceKeys[116]);
        setLabelText(MidletApp.getInstance().getPreferences(), MidletApp.getInstance().resourceKeys[158]);
        // Saves everything before onDestroy and before the theme is rebuilt from the stored
        // values.
        MidletApp.getInstance().getPreferences().save(true);
        MidletApp.getInstance().onDestroy();
        // applyTheme must come first: applyPlatformTheme reads the currentTheme, largeLayout,
        // uiScale and style levels it loads from the keys just written.
        applyTheme(false);
        applyPlatformTheme();
        // Re-asserted after the rebuild so that the style level is 1 and the layout large whatever
        // the reads above produced.
        currentStyleLevel = levelOne.intValue();
        largeLayout = true;
    }

    /**
     * A ninth of size code 1: 33 / 9 = 3 at level 2 on a large layout with uiScale 1.5.
     */
    public static final int getLargeSpacing() {
        return computeImageSize((short) 1) / 9;
    }

    /**
     * Looks up a pixel size for a size code from currentStyleLevel and, for many codes,
     * largeLayout, then multiplies by uiScale and truncates. Branches that assign nothing keep the
     * start value 14, and unknown codes throw. For example, code 1 on a large layout at level 2
     * with uiScale 1.5 gives (int)(22 * 1.5) = 33.
     */
    public static int computeImageSize(short code) {
        int size = 14;
        // The loop lets code 38 re-enter the switch as code 8. Every other path leaves through the
        // return at the bottom or the throw.
        while (true) {
            switch (code) {
                // Level 1 assigns nothing and keeps 14, so the steps are 12, 14, 16 and 20.
                case 0:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 12;
                        break;
                    }
                    if (currentStyleLevel != levelOne.intValue()) {
                        if (currentStyleLevel == levelTwo.intValue()) {
                            size = 16;
                            break;
                        }
                        size = 20;
                    }
                    break;

                case 1:
                    if (largeLayout) {
                        if (currentStyleLevel == levelZero.intValue()) {
                            size = 18;
                            break;
                        }
                        if (currentStyleLevel == levelOne.intValue()) {
                            size = 20;
                            break;
                        }
                        if (currentStyleLevel == levelTwo.intValue()) {
                            size = 22;
                            break;
                        }
                        size = 26;
                        break;
                    }
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 16;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 18;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 18;
                        break;
                    }
                    size = 20;
                    break;

                case 2:
                    if (largeLayout) {
                        if (currentStyleLevel == levelZero.intValue()) {
                            size = 18;
                            break;
                        }
                        if (currentStyleLevel == levelOne.intValue()) {
                            size = 22;
                            break;
                        }
                        if (currentStyleLevel == levelTwo.intValue()) {
                            size = 22;
                            break;
                        }
                        size = 28;
                        break;
                    }
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 16;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 18;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 20;
                        break;
                    }
                    size = 26;
                    break;

                case 3:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 24;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 30;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 32;
                        break;
                    }
                    size = 36;
                    break;

                case 4:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 16;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 16;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 16;
                        break;
                    }
                    size = 22;
                    break;

                case 5:
                    if (largeLayout) {
                        if (currentStyleLevel == levelZero.intValue()) {
                            size = 28;
                            break;
                        }
                        if (currentStyleLevel == levelOne.intValue()) {
                            size = 30;
                            break;
                        }
                        if (currentStyleLevel == levelTwo.intValue()) {
                            size = 32;
                            break;
                        }
                        size = 36;
                        break;
                    }
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 20;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 22;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 24;
                        break;
                    }
                    size = 32;
                    break;

                // Levels 0 to 2 keep 14, and any other level gives 16.
                case 6:
                    if (currentStyleLevel != levelZero.intValue()
                            && currentStyleLevel != levelOne.intValue()
                            && currentStyleLevel != levelTwo.intValue()) {
                        size = 16;
                    }
                    break;

                case 7:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 30;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 32;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 32;
                        break;
                    }
                    size = 34;
                    break;

                // Depends on uiScale being exactly 1.0: level 2 gives 18 at 1.0 and 20 at any
                // other scale.
                case 8:
                    if (uiScale == 1.0D) {
                        if (currentStyleLevel == levelZero.intValue()) {
                            size = 16;
                            break;
                        }
                        if (currentStyleLevel == levelOne.intValue()) {
                            size = 18;
                            break;
                        }
                        if (currentStyleLevel == levelTwo.intValue()) {
                            size = 18;
                            break;
                        }
                        size = 20;
                        break;
                    }
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 16;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 18;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 20;
                        break;
                    }
                    size = 22;
                    break;

                case 9:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 58;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 74;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 74;
                        break;
                    }
                    size = 78;
                    break;

                // Level 0 keeps 14, and every other level gives 16.
                case 10:
                    if (currentStyleLevel != levelZero.intValue()) {
                        if (currentStyleLevel == levelOne.intValue()) {
                            size = 16;
                            break;
                        }
                        if (currentStyleLevel == levelTwo.intValue()) {
                            size = 16;
                            break;
                        }
                        size = 16;
                    }
                    break;

                case 11:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 40;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 48;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 48;
                        break;
                    }
                    size = 60;
                    break;

                case 12:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 42;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 58;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 58;
                        break;
                    }
                    size = 60;
                    break;

                case 13:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 12;
                        break;
                    }
                    if (currentStyleLevel != levelOne.intValue()) {
                        if (currentStyleLevel == levelTwo.intValue()) {
                            size = 16;
                            break;
                        }
                        size = 20;
                    }
                    break;

                case 14:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 16;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 20;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 20;
                        break;
                    }
                    size = 24;
                    break;

                case 15:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 48;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 58;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 58;
                        break;
                    }
                    size = 64;
                    break;

                // Both layouts give the same values: 12 for level 0, 14 for levels 1 and 2, and 16
                // otherwise.
                case 16:
                    if (largeLayout) {
                        if (currentStyleLevel == levelZero.intValue()) {
                            size = 12;
                            break;
                        }
                        if (currentStyleLevel != levelOne.intValue()
                                && currentStyleLevel != levelTwo.intValue()) {
                            size = 16;
                        }
                        break;
                    }
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 12;
                        break;
                    }
                    if (currentStyleLevel != levelOne.intValue()
                            && currentStyleLevel != levelTwo.intValue()) {
                        size = 16;
                    }
                    break;

                case 17:
                    if (largeLayout) {
                        if (currentStyleLevel == levelZero.intValue()) {
                            size = 16;
                            break;
                        }
                        if (currentStyleLevel == levelOne.intValue()) {
                            size = 20;
                            break;
                        }
                        if (currentStyleLevel == levelTwo.intValue()) {
                            size = 24;
                            break;
                        }
                        size = 32;
                        break;
                    }
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 16;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 16;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 18;
                        break;
                    }
                    size = 20;
                    break;

                case 18:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 12;
                        break;
                    }
                    if (currentStyleLevel != levelOne.intValue()
                            && currentStyleLevel != levelTwo.intValue()) {
                        size = 16;
                    }
                    break;

                case 19:
                    if (largeLayout) {
                        if (currentStyleLevel == levelZero.intValue()) {
                            size = 16;
                            break;
                        }
                        if (currentStyleLevel == levelOne.intValue()) {
                            size = 18;
                            break;
                        }
                        if (currentStyleLevel == levelTwo.intValue()) {
                            size = 20;
                            break;
                        }
                        size = 24;
                        break;
                    }
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 16;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 16;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 16;
                        break;
                    }
                    size = 18;
                    break;

                case 20:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 44;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 54;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 54;
                        break;
                    }
                    size = 58;
                    break;

                case 21:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 30;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 32;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 32;
                        break;
                    }
                    size = 34;
                    break;

                case 22:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 140;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 180;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 180;
                        break;
                    }
                    size = 220;
                    break;

                case 23:
                    if (largeLayout) {
                        if (currentStyleLevel == levelZero.intValue()) {
                            size = 18;
                            break;
                        }
                        if (currentStyleLevel == levelOne.intValue()) {
                            size = 20;
                            break;
                        }
                        if (currentStyleLevel == levelTwo.intValue()) {
                            size = 22;
                            break;
                        }
                        size = 26;
                        break;
                    }
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 16;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 18;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 18;
                        break;
                    }
                    size = 20;
                    break;

                case 24:
                    if (largeLayout) {
                        if (currentStyleLevel == levelZero.intValue()) {
                            size = 22;
                            break;
                        }
                        if (currentStyleLevel == levelOne.intValue()) {
                            size = 28;
                            break;
                        }
                        if (currentStyleLevel == levelTwo.intValue()) {
                            size = 32;
                            break;
                        }
                        size = 36;
                        break;
                    }
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 16;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 18;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 18;
                        break;
                    }
                    size = 20;
                    break;

                case 25:
                    if (largeLayout) {
                        if (currentStyleLevel == levelZero.intValue()) {
                            size = 16;
                            break;
                        }
                        if (currentStyleLevel == levelOne.intValue()) {
                            size = 18;
                            break;
                        }
                        if (currentStyleLevel == levelTwo.intValue()) {
                            size = 20;
                            break;
                        }
                        size = 24;
                        break;
                    }
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 16;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 18;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 18;
                        break;
                    }
                    size = 20;
                    break;

                // Levels other than 0 to 2 keep 14. A scale below 1 adds 4 before scaling, so
                // level 0 at uiScale 0.6 gives (int)((8 + 4) * 0.6) = 7.
                case 26:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 8;
                    } else if (currentStyleLevel == levelOne.intValue()) {
                        size = 10;
                    } else if (currentStyleLevel == levelTwo.intValue()) {
                        size = 12;
                    }
                    if (uiScale < new Double(1.0D)) {
                        size += 4;
                    }
                    break;

                case 27:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 20;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 24;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 24;
                        break;
                    }
                    size = 32;
                    break;

                case 28:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 100;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 120;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 120;
                        break;
                    }
                    size = 140;
                    break;

                case 29:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 32;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 42;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 42;
                        break;
                    }
                    size = 48;
                    break;

                // On large layouts level 0 keeps 14. On small layouts level 2 keeps 14.
                case 30:
                    if (largeLayout) {
                        if (currentStyleLevel != levelZero.intValue()) {
                            if (currentStyleLevel == levelOne.intValue()) {
                                size = 16;
                                break;
                            }
                            if (currentStyleLevel == levelTwo.intValue()) {
                                size = 20;
                                break;
                            }
                            size = 28;
                        }
                        break;
                    }
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 12;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 12;
                        break;
                    }
                    if (currentStyleLevel != levelTwo.intValue()) {
                        size = 16;
                    }
                    break;

                case 31:
                    if (largeLayout) {
                        if (currentStyleLevel == levelZero.intValue()) {
                            size = 20;
                            break;
                        }
                        if (currentStyleLevel == levelOne.intValue()) {
                            size = 22;
                            break;
                        }
                        if (currentStyleLevel == levelTwo.intValue()) {
                            size = 24;
                            break;
                        }
                        size = 28;
                        break;
                    }
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 16;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 18;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 18;
                        break;
                    }
                    size = 20;
                    break;

                case 32:
                    if (!largeLayout) {
                        if (currentStyleLevel == levelZero.intValue()) {
                            size = 16;
                            break;
                        }
                        if (currentStyleLevel == levelOne.intValue()) {
                            size = 16;
                            break;
                        }
                        if (currentStyleLevel == levelTwo.intValue()) {
                            size = 16;
                            break;
                        }
                        size = 22;
                        break;
                    }
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 20;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 22;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 24;
                        break;
                    }
                    size = 28;
                    break;

                case 33:
                    if (!largeLayout) {
                        if (currentStyleLevel == levelZero.intValue()) {
                            size = 12;
                            break;
                        }
                        if (currentStyleLevel != levelOne.intValue()) {
                            if (currentStyleLevel == levelTwo.intValue()) {
                                size = 16;
                                break;
                            }
                            size = 20;
                        }
                        break;
                    }
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 16;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 18;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 20;
                        break;
                    }
                    size = 24;
                    break;

                case 34:
                    if (largeLayout) {
                        if (currentStyleLevel == levelZero.intValue()) {
                            size = 18;
                            break;
                        }
                        if (currentStyleLevel == levelOne.intValue()) {
                            size = 20;
                            break;
                        }
                        if (currentStyleLevel == levelTwo.intValue()) {
                            size = 22;
                            break;
                        }
                        size = 24;
                        break;
                    }
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 12;
                        break;
                    }
                    if (currentStyleLevel != levelOne.intValue()
                            && currentStyleLevel != levelTwo.intValue()) {
                        size = 16;
                    }
                    break;

                case 35:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 8;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 10;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 12;
                        break;
                    }
                    size = 18;
                    break;

                // On large layouts level 0 gives 10, smaller than the 16 a small layout gives for
                // the same level.
                case 36:
                    if (largeLayout) {
                        if (currentStyleLevel == levelZero.intValue()) {
                            size = 10;
                            break;
                        }
                        if (currentStyleLevel == levelOne.intValue()) {
                            size = 28;
                            break;
                        }
                        if (currentStyleLevel == levelTwo.intValue()) {
                            size = 30;
                            break;
                        }
                        size = 34;
                        break;
                    }
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 16;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 18;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 18;
                        break;
                    }
                    size = 20;
                    break;

                case 37:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 18;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 24;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 28;
                        break;
                    }
                    size = 32;
                    break;

                case 38:
                    if (largeLayout) {
                        if (currentStyleLevel == levelZero.intValue()) {
                            size = 24;
                            break;
                        }
                        if (currentStyleLevel == levelOne.intValue()) {
                            size = 28;
                            break;
                        }
                        if (currentStyleLevel == levelTwo.intValue()) {
                            size = 28;
                            break;
                        }
                        size = 32;
                        break;
                    }
                    // Small layouts reuse the sizes of code 8.
                    code = 8;
                    continue;

                case 39:
                    if (!largeLayout) {
                        if (currentStyleLevel == levelZero.intValue()) {
                            size = 16;
                            break;
                        }
                        if (currentStyleLevel == levelOne.intValue()) {
                            size = 16;
                            break;
                        }
                        if (currentStyleLevel == levelTwo.intValue()) {
                            size = 16;
                            break;
                        }
                        size = 22;
                        break;
                    }
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 22;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 24;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 26;
                        break;
                    }
                    size = 30;
                    break;

                case 40:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 24;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 28;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 32;
                        break;
                    }
                    size = 40;
                    break;

                case 41:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 24;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 24;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 24;
                        break;
                    }
                    size = 28;
                    break;

                case 42:
                    if (currentStyleLevel == levelZero.intValue()) {
                        size = 16;
                        break;
                    }
                    if (currentStyleLevel == levelOne.intValue()) {
                        size = 18;
                        break;
                    }
                    if (currentStyleLevel == levelTwo.intValue()) {
                        size = 18;
                        break;
                    }
                    size = 24;
                    break;

                default:
                    // Any code without a case, such as 43 or a negative value, throws here instead
                    // of returning a size.
                    throw new RuntimeException("Unknown image size");

            }
            // Truncates toward zero after scaling, so 20 at uiScale 0.6 gives 12.
            return (int) ((double) size * uiScale);
        }
    }

    /**
     * Swaps types 2 and 3 before calling buildDecorationAlt, so those two types give the same
     * gradients as in buildDecoration: type 2 becomes createGradient(1, false, size).
     */
    private static Icon2 buildDecorationSwapped(Integer type, Integer size, boolean flag) {
        if (type.intValue() == twoValue.intValue()) {
            type = threeValue;
        } else if (type.intValue() == threeValue.intValue()) {
            type = twoValue;
        }
        return buildDecorationAlt(type, size, flag);
    }

    /**
     * Writes Theme.stepSize directly, as applyTheme does from key 128.
     */
    public static void setSpacingA(int spacing) {
        Theme.stepSize = spacing;
    }

    /**
     * Clears padding on sides 1 and 3 of the normal style but margin on sides 1 and 3 of the
     * selected style, and writes each back to the registry.
     */
    private static final void setBorderNone(String key, int value) {
        Style style = StyleRegistry.getInstance().getStyle(key);
        style.setPadding(1, 0);
        style.setPadding(3, 0);
        StyleRegistry.getInstance().setStyle(key, style);
        Style otherStyle = StyleRegistry.getInstance().getSelectedStyle(key);
        otherStyle.setMargin(1, 0);
        otherStyle.setMargin(3, 0);
        StyleRegistry.getInstance().setSelectedStyle(key, otherStyle);
    }

    /**
     * Holds until applyPlatformTheme re-reads key 86.
     */
    public static void setOverlayEnabled(boolean overlay) {
        ThemeConfig.overlayFlag = overlay;
    }

    /**
     * Only compact styles return a value: "515459" (level 5) for the default theme and "D1D4D9"
     * (level 13) otherwise. Non-compact styles return null, and so does a null currentTheme, since
     * the exception is swallowed.
     */
    public static String getAccentColor() {
        String value = null;
        try {
            if (compactStyle) {
                value = currentTheme.intValue() == themeDefault.intValue() ? "515459" : "D1D4D9";
            }
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * Picks the font metrics for a usage key. Most keys call selectInset or selectInsetAlt, where
     * the first argument picks the variant and the second, from getImageTier, a resolve* helper or
     * an inline level test, picks the family. Keys without a case, such as 20, 24 or 44, return
     * null, as does every key before initializeIcons.
     */
    public static final FontMetrics buildIconForKey(short key) {
        int slot = 2;
        int variant = 1;
        int index = 0;
        switch (key) {
            case 1:
                // Variant A with the current tier as family: tiers 0 to 3 give Medium, Small, Zero
                // and Large, created with third argument 8, 4, 0 and 16. At tier 2 the result is
                // insetZeroA.
                return selectInset(0, getImageTier());
            case 2:
                return selectInset(1, resolveFontWeight());
            case 3:
                return selectInset(0, resolveCornerRadius());
            case 4:
                return selectInset(1, getImageTier());
            case 5:
                return selectInset(1, getImageTier());
            case 6:
                return selectInset(1, getImageTier());
            case 7:
                return selectInset(1, resolveBorderWidth());
            case 8:
                return selectInset(0, getImageTier());
            case 9:
                // styleLevelC mapped inline to family index 0 to 3, the same mapping as the
                // resolve* helpers.
                if (styleLevelC != levelZero.intValue()) {
                    if (styleLevelC == levelOne.intValue()) {
                        index = 1;
                    } else if (styleLevelC == levelTwo.intValue()) {
                        index = 2;
                    } else {
                        index = 3;
                    }
                }
                return selectInset(1, (short) index);
            case 10:
                return selectInset(1, getImageTier());
            case 11:
                return selectInset(1, resolveMargin());
            case 12:
                return selectInset(0, resolveMargin());
            case 13:
                // Small layouts break out to the final return, which is the same selectInset(1,
                // getImageTier()), so key 13 gives the same metrics on either layout.
                if (ThemeConfig.isLargeLayout()) {
                    return selectInset(1, getImageTier());
                }
                break;
            case 14:
                return selectInset(1, resolveFontSize());
            case 15:
                return selectInset(0, resolveMargin());
            case 16:
                return selectInset(0, resolveMargin());
            case 17:
                return selectInset(1, resolveMargin());
            case 18:
                return selectInset(0, resolveFontWeight());
            case 19:
                return selectInset(1, resolveMargin());
            case 21:
                return selectInset(1, getImageTier());
            case 22:
                return selectInset(0, getImageTier());
            case 23:
                // Levels 0 to 2 break out to the final return, which gives the same selectInset(1,
                // getImageTier()) call.
                if (currentStyleLevel != levelZero.intValue()
                        && currentStyleLevel != levelOne.intValue()
                        && currentStyleLevel != levelTwo.intValue()) {
                    return selectInset(1, getImageTier());
                }
                break;
            case 25:
                return selectInset(0, getImageTier());
            case 26:
                return selectInset(1, getImageTier());
            case 27:
                return selectInset(1, getImageTier());
            case 28:
                return selectInset(1, getImageTier());
            case 30:
                return selectInset(0, resolveMargin());
            case 31:
                return selectInset(0, getImageTier());
            case 32:
                // Level 3 and level 2 both give family 2 (Zero) and level 1 gives Small; level 0
                // or 4 and up gives Medium.
                return (currentStyleLevel == levelThree.intValue() ? selectInset(0, (short) 2)
                        : currentStyleLevel == levelOne.intValue() ? selectInset(0, (short) 1)
                                : currentStyleLevel == levelTwo.intValue() ? selectInset(0, (short) 2)
                                        : selectInset(0, (short) 0));
            case 33:
                return (currentStyleLevel == levelThree.intValue() ? selectInset(1, (short) 3)
                        : currentStyleLevel == levelOne.intValue() ? selectInset(1, (short) 1)
                                : currentStyleLevel == levelTwo.intValue() ? selectInset(1, (short) 2)
                                        : selectInset(1, (short) 0));
            case 34:
                return (currentStyleLevel == levelThree.intValue() ? selectInset(0, (short) 3)
                        : currentStyleLevel == levelOne.intValue() ? selectInset(0, (short) 1)
                                : currentStyleLevel == levelTwo.intValue() ? selectInset(0, (short) 2)
                                        : selectInset(0, (short) 0));
            case 35:
                return selectInset(1, getImageTier());
            case 36:
                // Key 36 has no lookup of its own and takes the final selectInset(1,
                // getImageTier()).
                break;
            case 37:
                return selectInset(0, resolveShadowType());
            case 38:
                return selectInsetAlt(1, resolveShadowType());
            case 39:
                return selectInsetAlt(1, getImageTier());
            case 40:
                // Levels 0 to 2 set family 0 (Medium), and any other level keeps 2 (Zero).
                if (styleLevelB == levelZero.intValue()) {
                    slot = 0;
                } else if (styleLevelB == levelOne.intValue()) {
                    slot = 0;
                } else if (styleLevelB == levelTwo.intValue()) {
                    slot = 0;
                }
                return selectInset(0, (short) slot);
            case 41:
                return selectInset(1, resolveBorderWidth());
            case 42:
                // styleLevelD levels 0 and 1 give family 0, level 2 gives 1 and any other level
                // gives 2.
                return (styleLevelD == levelZero.intValue() ? selectInset(0, (short) 0)
                        : styleLevelD == levelOne.intValue() ? selectInset(0, (short) 0)
                                : styleLevelD == levelTwo.intValue() ? selectInset(0, (short) 1)
                                        : selectInset(0, (short) 2));
            case 43:
                return selectInset(1, resolveFontSize());
            case 45:
                return selectInset(1, resolveMargin());
            case 46:
                return selectInset(0, resolveMargin());
            case 47:
                return selectInset(0, resolveMargin());
            case 48:
                return selectInset(1, resolveMargin());
            case 49:
                return selectInset(0, getImageTier());
            case 50:
                return selectInsetAlt(1, resolveMargin());
            case 51:
                return selectInsetAlt(1, (short) 0);
            case 52:
                return selectInsetAlt(1, (short) 3);
            case 53:
                return selectInset(2, getImageTier());
            case 54:
                // Levels 0 and 1 keep index 0, level 2 gives 1 and others give 2. The index goes
                // to selectInsetAlt, so the result is always a B metric.
                if (styleLevelF != levelZero.intValue() && styleLevelF != levelOne.intValue()) {
                    if (styleLevelF == levelTwo.intValue()) {
                        index = 1;
                    } else {
                        index = 2;
                    }
                }
                return selectInsetAlt(1, (short) index);
            case 55:
                return selectInsetAlt(1, resolveMargin());
            case 56:
                // variant is used as the family here: levels 0 and 1 give 0, level 2 keeps the
                // start value 1, and other levels give 2. Keys 62 and 64 repeat this mapping.
                if (styleLevelF == levelZero.intValue()) {
                    variant = 0;
                } else if (styleLevelF == levelOne.intValue()) {
                    variant = 0;
                } else if (styleLevelF != levelTwo.intValue()) {
                    variant = 2;
                }
                return selectInset(0, (short) variant);
            case 59:
                return selectInsetAlt(1, resolveFontSize());
            case 60:
                return selectInsetAlt(1, resolveCornerRadius());
            case 61:
                return selectInsetAlt(1, resolveMargin());
            case 62:
                if (styleLevelF == levelZero.intValue()) {
                    variant = 0;
                } else if (styleLevelF == levelOne.intValue()) {
                    variant = 0;
                } else if (styleLevelF != levelTwo.intValue()) {
                    variant = 2;
                }
                return selectInset(0, (short) variant);
            case 63:
                return selectInsetAlt(1, resolveMargin());
            case 64:
                if (styleLevelF == levelZero.intValue()) {
                    variant = 0;
                } else if (styleLevelF == levelOne.intValue()) {
                    variant = 0;
                } else if (styleLevelF != levelTwo.intValue()) {
                    variant = 2;
                }
                return selectInset(0, (short) variant);
            default:
                return null;
        }
        // Shared result for keys 13, 23 and 36 when they break out of the switch.
        return selectInset(1, getImageTier());
    }

    /**
     * Stored as 10 - i, the same inversion applyTheme uses for key 129, so i = 7 gives a delay of
     * 3.
     */
    public static void setSpacingB(int i) {
        Theme.stepDelay = 10 - i;
    }

    /**
     * Same adjustment as setBorderNone: padding sides 1 and 3 on the normal style and margin sides
     * 1 and 3 on the selected style.
     */
    private static final void setBorderZero(String key, int value) {
        Style style = StyleRegistry.getInstance().getStyle(key);
        style.setPadding(1, 0);
        style.setPadding(3, 0);
        StyleRegistry.getInstance().setStyle(key, style);
        Style otherStyle = StyleRegistry.getInstance().getSelectedStyle(key);
        otherStyle.setMargin(1, 0);
        otherStyle.setMargin(3, 0);
        StyleRegistry.getInstance().setSelectedStyle(key, otherStyle);
    }

    /**
     * Holds until applyPlatformTheme re-reads key 167.
     */
    public static void setThemeOverridden(boolean overridden) {
        ThemeConfig.themeOverridden = overridden;
    }

    /**
     * Theme stores ten times the setting, so i = 18 gives 180.
     */
    public static void setSpacingC(int i) {
        Theme.horizontalSpeed = i * 10;
    }

    public static boolean isAlternateLayout() {
        return alternateLayout;
    }

    /**
     * Creates the twelve font-metric sets with a first argument taken from key 72. This must run
     * before any font lookup, and again after that key changes, because the sets are only rebuilt
     * here.
     */
    public static void initializeIcons() {
        Integer themeMode = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[72], levelZeroAlt);
        int size;
        // Key 72 holding 0 (the default) gives 64, 1 gives 0, and any other value, such as 2,
        // gives 32.
        if (themeMode.intValue() == levelZeroAlt.intValue()) {
            size = 64;
        } else if (themeMode.intValue() == levelOneAlt.intValue()) {
            size = 0;
        } else {
            size = 32;
        }
        // The second argument marks the variant (A 0, B 1, C 2) and the third the family (Zero 0,
        // Small 4, Medium 8, Large 16).
        insetZeroA = FontMetrics.create(size, 0, 0);
        insetZeroC = FontMetrics.create(size, 2, 0);
        insetZeroB = FontMetrics.create(size, 1, 0);
        insetSmallA = FontMetrics.create(size, 0, 4);
        insetSmallC = FontMetrics.create(size, 2, 4);
        insetSmallB = FontMetrics.create(size, 1, 4);
        insetMediumA = FontMetrics.create(size, 0, 8);
        insetMediumC = FontMetrics.create(size, 2, 8);
        insetMediumB = FontMetrics.create(size, 1, 8);
        insetLargeA = FontMetrics.create(size, 0, 16);
        insetLargeC = FontMetrics.create(size, 2, 16);
        insetLargeB = FontMetrics.create(size, 1, 16);
    }

    /**
     * Same factor of ten as setSpacingC, for the vertical speed.
     */
    public static void setSpacingD(int i) {
        Theme.verticalSpeed = i * 10;
    }

    /**
     * Level 0 gives shortSizeA, levels 1 and 2 give shortSizeB, and any other level gives
     * shortSizeC. After applyPlatformTheme these are 16, 20 and 24.
     */
    public static int getNarrowSize() {
        return currentStyleLevel == levelZero.intValue() ? (int) shortSizeA
                : (currentStyleLevel != levelTwo.intValue() && currentStyleLevel != levelOne.intValue())
                ? (int) shortSizeC : (int) shortSizeB;
    }

    /**
     * Sets Config's update level directly, as applyTheme does from key 96.
     */
    public static void setRefreshInterval(int i) {
        Config.getInstance().setUpdateLevel(i);
    }

    /**
     * Same level mapping as getNarrowSize, over shortSizeD to F, which all stay 12.
     */
    public static int getWideSize() {
        return currentStyleLevel == levelZero.intValue() ? (int) shortSizeD
                : (currentStyleLevel != levelTwo.intValue() && currentStyleLevel != levelOne.intValue())
                ? (int) shortSizeF : (int) shortSizeE;
    }

    /**
     * A sixth of i, capped at 5: 24 gives 4, and 40 gives 6, capped to 5. Negative inputs pass
     * through uncapped.
     */
    public static int computeStepA(int i) {
        int step = i / 6;
        return step < 5 ? step : 5;
    }

    /**
     * Re-reads key 101 the same way applyTheme does, so a changed nested-dialog setting applies
     * without a full reload.
     */
    public static final void refreshDialogFlag() {
        nestedDialogs = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[101], nestedDialogsDefault);
    }

    /**
     * Requires the app to be running and the key type reported by Config for i to differ from 8.
     */
    public static boolean isDeviceCompatible(int i) {
        return MidletApp.getInstance().isRunning() && Config.getInstance().getKeyType(i) != 8;
    }

    /**
     * True for display-manager input modes 2 and 4 only.
     */
    public static final boolean isDualPaneAvailable() {
        return MidletApp.getInstance().getDisplayManager().getInputMode() == 2 || MidletApp.getInstance().getDisplayManager().getInputMode() == 4;
    }

    /**
     * Soft keys are hidden only on large layouts when key 29 is false, and key 29 defaults to the
     * platform flag.
     */
    public static void refreshMenuFlag() {
        softKeysHidden = largeLayout
                && !MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[29], MidletApp.getInstance().getPlatformFlag());
    }

    /**
     * Re-reads key 148, default false.
     */
    public static void refreshTextFlag() {
        scrollbarHidden = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[148], MidletApp.booleanFalse);
    }

    /**
     * Reads key 159 on every call. applyDefaultTheme stores true there.
     */
    public static boolean isSoftButtonVisible() {
        return MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[159], MidletApp.booleanTrue);
    }

    /**
     * Derives the live look from the state applyTheme loaded: theme colours, ColorSettings and
     * TabContainer switches, registry style changes, presentation flags and, through
     * initializeSkinCatalog, the images. It calls buildIconForKey, so initializeIcons must have
     * run, and it reads uiScale and largeLayout, so applyTheme belongs before it.
     */
    public static final void applyPlatformTheme() {
        // minGap is the fallback tab offset used when the computed gap is not positive.
        int minGap = 3;
        int zero = 0;
        // The default is alertFlagD, which is true only before this method first runs, since the
        // method sets it false further down.
        footerFlag = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[133], alertFlagD);
        highContrast = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[149], MidletApp.booleanFalse);
        if (footerFlag) {
            highContrast = false;
        }
        bordersHidden = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[138], MidletApp.booleanFalse);
        themeOverridden = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[167], MidletApp.booleanTrue);
        // applyDefaultTheme fills key 178 with isCompactDevice.
        compactStyle = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[178], MidletApp.booleanFalse);
        int alignedFlag;
        // Standard devices get 1. With 0, colorPrimaryA and colorSecondaryA copy the tile-header
        // pair; with 1 they take fixed levels.
        if (!MidletApp.isStandardDevice()) {
            alignedFlag = 0;
        } else {
            alignedFlag = 1;
        }
        // Any theme other than the default counts as inverted, including numbers above 1.
        ColorSettings.invertedTheme = currentTheme.intValue() != themeDefault.intValue();
        // Texts are light on the default theme's dark backgrounds and dark on the others.
        titleTextColor = valueColor = fieldTextColor = getColorForLevel(ColorSettings.invertedTheme ? 1 : 16);
        // Body and label text: level 2 on light themes, level 14 (0xE1E4E9) on the default theme.
        bodyTextColor = labelColor = getColorForLevel(ColorSettings.invertedTheme ? 2 : 14);
        captionColor = getColorForLevel(ColorSettings.invertedTheme ? 3 : 12);
        // The toolbar menu's rows (StandardListItem, TYPE_TOOLBAR) are drawn in this colour.
        inactiveTextColor = getColorForLevel(ColorSettings.invertedTheme ? 3 : 13);
        // Background level 5 (0x515459) for the default theme and level 12 (0xC1C4C9) for all
        // others. Only the default branch sets shadowColor.
        if (currentTheme.intValue() == themeDefault.intValue()) {
            ColorSettings.backgroundColor = getColorForLevel(5);
            ColorSettings.secondaryTextColor = getColorForLevel(10);
            ColorSettings.borderColor = getColorForLevel(3);
            ColorSettings.hintColor = getColorForLevel(10);
            ColorSettings.frameColor = getColorForLevel(4);
            ColorSettings.shadowColor = getColorForLevel(2);
            sideInsetA = getColorForLevel(9);
        } else {
            ColorSettings.backgroundColor = getColorForLevel(12);
            ColorSettings.secondaryTextColor = getColorForLevel(8);
            ColorSettings.borderColor = getColorForLevel(14);
            ColorSettings.hintColor = getColorForLevel(10);
            ColorSettings.frameColor = getColorForLevel(14);
            sideInsetA = getColorForLevel(11);
        }
        // Per-theme colour sets. A theme number other than 0 or 1 matches neither branch and keeps
        // the pairs from the last theme applied, or the static values.
        if (currentTheme.intValue() == themeDefault.intValue()) {
            // With footerFlag the pairs are graded, for example tile header levels 4 and 2.
            // Without it both halves of each pair share one level.
            if (footerFlag) {
                colorPrimaryB = getColorForLevel(8);
                colorSecondaryB = getColorForLevel(5);
                colorSecondaryC = getColorForLevel(3);
                colorTertiaryB = getColorForLevel(1);
                // colorPrimaryC and colorSecondaryD take defaultSecondaryColor in all four
                // theme/footer branches.
                colorPrimaryC = defaultSecondaryColor;
                colorSecondaryD = defaultSecondaryColor;
                chatHeaderColorA = getColorForLevel(3);
                chatHeaderAltA = getColorForLevel(2);
                tileHeaderColor = getColorForLevel(4);
                tileHeaderAltColor = getColorForLevel(2);
                if (alignedFlag == 0) {
                    colorPrimaryA = tileHeaderColor;
                    colorSecondaryA = tileHeaderAltColor;
                } else {
                    colorPrimaryA = getColorForLevel(8);
                    colorSecondaryA = getColorForLevel(3);
                }
                colorSenaryA = getColorForLevel(4);
                colorSenaryB = getColorForLevel(2);
                colorSeptenaryA = getColorForLevel(5);
                colorSeptenaryB = getColorForLevel(2);
                dialogLabelColor = getColorForLevel(2);
                dialogLabelAltColor = getColorForLevel(1);
                alertLabelColor = getColorForLevel(3);
                alertLabelAltColor = getColorForLevel(1);
                chatTextColorA = getColorForLevel(3);
                chatTextAltA = getColorForLevel(1);
                messageHeaderColorA = getColorForLevel(3);
                messageHeaderAltA = getColorForLevel(1);
                tweetColorA = getColorForLevel(3);
                tweetAltA = getColorForLevel(0);
                highlightColorA = getColorForLevel(5);
                highlightAltA = getColorForLevel(2);
                commandColorA = getColorForLevel(3);
                commandAltA = getColorForLevel(1);
                shadeColorA = getColorForLevel(1);
                shadeColorB = getColorForLevel(3);
            } else {
                // Compact styles get a black alert title with the key-63 font, which is
                // selectInsetAlt(1, resolveMargin()).
                if (compactStyle) {
                    Style alertTitle = StyleRegistry.getInstance().getStyle("Custom_Alert_Title");
                    alertTitle.setFgColor(getColorForLevel(0));
                    alertTitle.setFont(buildIconForKey((short) 63));
                    StyleRegistry.getInstance().setStyle("Custom_Alert_Title", alertTitle);
                }
                colorPrimaryB = getColorForLevel(4);
                colorSecondaryB = getColorForLevel(4);
                colorSecondaryC = getColorForLevel(4);
                colorTertiaryB = getColorForLevel(4);
                colorPrimaryC = defaultSecondaryColor;
                colorSecondaryD = defaultSecondaryColor;
                chatHeaderColorA = getColorForLevel(3);
                chatHeaderAltA = getColorForLevel(3);
                tileHeaderColor = getColorForLevel(3);
                tileHeaderAltColor = getColorForLevel(3);
                colorSenaryA = getColorForLevel(3);
                colorSenaryB = getColorForLevel(3);
                // High contrast turns the tile headers black here and white in the alternate
                // theme. It can only be on in these non-footer branches.
                if (highContrast) {
                    tileHeaderColor = getColorForLevel(0);
                    tileHeaderAltColor = getColorForLevel(0);
                }
                if (alignedFlag == 0) {
                    colorPrimaryA = tileHeaderColor;
                    colorSecondaryA = tileHeaderAltColor;
                } else {
                    colorPrimaryA = getColorForLevel(8);
                    colorSecondaryA = getColorForLevel(3);
                }
                shadeColorA = getColorForLevel(3);
                shadeColorB = getColorForLevel(3);
                colorSeptenaryA = getColorForLevel(3);
                colorSeptenaryB = getColorForLevel(3);
                dialogLabelColor = getColorForLevel(1);
                dialogLabelAltColor = getColorForLevel(1);
                alertLabelColor = getColorForLevel(3);
                alertLabelAltColor = getColorForLevel(3);
                chatTextColorA = getColorForLevel(2);
                chatTextAltA = getColorForLevel(2);
                messageHeaderColorA = getColorForLevel(2);
                messageHeaderAltA = getColorForLevel(2);
                tweetColorA = getColorForLevel(2);
                tweetAltA = getColorForLevel(2);
                highlightColorA = getColorForLevel(4);
                highlightAltA = getColorForLevel(4);
                commandColorA = getColorForLevel(4);
                commandAltA = getColorForLevel(4);
            }
            // outerGapA takes the accent colour in both themes, not a ramp level.
            outerGapA = secondaryColor;
        } else if (currentTheme.intValue() == themeAlternate.intValue()) {
            // With the title hidden, the notification label turns white in the alternate theme.
            if (!titleVisible) {
                Style notificationLabel = StyleRegistry.getInstance().getStyle("Custom_NotificationLabel_Cst");
                notificationLabel.setFgColor(0xffffff);
                StyleRegistry.getInstance().setStyle("Custom_NotificationLabel_Cst", notificationLabel);
            }
            if (footerFlag) {
                colorPrimaryB = getColorForLevel(9);
                colorSecondaryB = getColorForLevel(12);
                colorSecondaryC = getColorForLevel(9);
                colorTertiaryB = getColorForLevel(12);
                colorPrimaryC = defaultSecondaryColor;
                colorSecondaryD = defaultSecondaryColor;
                chatHeaderColorA = getColorForLevel(12);
                chatHeaderAltA = getColorForLevel(15);
                tileHeaderColor = getColorForLevel(12);
                tileHeaderAltColor = getColorForLevel(15);
                if (alignedFlag == 0) {
                    colorPrimaryA = tileHeaderColor;
                    colorSecondaryA = tileHeaderAltColor;
                } else {
                    colorPrimaryA = getColorForLevel(10);
                    colorSecondaryA = getColorForLevel(12);
                }
                colorSenaryA = getColorForLevel(12);
                colorSenaryB = getColorForLevel(15);
                shadeColorA = getColorForLevel(12);
                shadeColorB = getColorForLevel(15);
                colorSeptenaryA = getColorForLevel(12);
                colorSeptenaryB = getColorForLevel(15);
                dialogLabelColor = getColorForLevel(16);
                dialogLabelAltColor = getColorForLevel(16);
                alertLabelColor = getColorForLevel(12);
                alertLabelAltColor = getColorForLevel(15);
                chatTextColorA = getColorForLevel(12);
                chatTextAltA = getColorForLevel(15);
                messageHeaderColorA = getColorForLevel(14);
                messageHeaderAltA = getColorForLevel(16);
                tweetColorA = getColorForLevel(12);
                tweetAltA = getColorForLevel(15);
                highlightColorA = getColorForLevel(12);
                highlightAltA = getColorForLevel(15);
                commandColorA = getColorForLevel(12);
                commandAltA = getColorForLevel(15);
            } else {
                if (compactStyle) {
                    Style alertTitle = StyleRegistry.getInstance().getStyle("Custom_Alert_Title");
                    alertTitle.setFgColor(getColorForLevel(16));
                    alertTitle.setFont(buildIconForKey((short) 63));
                    StyleRegistry.getInstance().setStyle("Custom_Alert_Title", alertTitle);
                }
                colorPrimaryB = getColorForLevel(12);
                colorSecondaryB = getColorForLevel(12);
                colorSecondaryC = getColorForLevel(12);
                colorTertiaryB = getColorForLevel(12);
                colorPrimaryC = defaultSecondaryColor;
                colorSecondaryD = defaultSecondaryColor;
                chatHeaderColorA = getColorForLevel(14);
                chatHeaderAltA = getColorForLevel(14);
                tileHeaderColor = getColorForLevel(14);
                tileHeaderAltColor = getColorForLevel(14);
                colorSenaryA = getColorForLevel(14);
                colorSenaryB = getColorForLevel(14);
                if (highContrast) {
                    tileHeaderColor = getColorForLevel(16);
                    tileHeaderAltColor = getColorForLevel(16);
                }
                if (alignedFlag == 0) {
                    colorPrimaryA = tileHeaderColor;
                    colorSecondaryA = tileHeaderAltColor;
                } else {
                    colorPrimaryA = getColorForLevel(8);
                    colorSecondaryA = getColorForLevel(12);
                }
                shadeColorA = getColorForLevel(14);
                shadeColorB = getColorForLevel(14);
                colorSeptenaryA = getColorForLevel(14);
                colorSeptenaryB = getColorForLevel(14);
                dialogLabelColor = getColorForLevel(16);
                dialogLabelAltColor = getColorForLevel(16);
                alertLabelColor = getColorForLevel(14);
                alertLabelAltColor = getColorForLevel(14);
                chatTextColorA = getColorForLevel(14);
                chatTextAltA = getColorForLevel(14);
                messageHeaderColorA = getColorForLevel(15);
                messageHeaderAltA = getColorForLevel(15);
                tweetColorA = getColorForLevel(15);
                tweetAltA = getColorForLevel(15);
                highlightColorA = getColorForLevel(12);
                highlightAltA = getColorForLevel(12);
                commandColorA = getColorForLevel(12);
                commandAltA = getColorForLevel(12);
            }
            // The alternate theme refills the ramp fields, for example leftGap from black (level
            // 0) to white (level 16). The default-theme branch does not reassign them, so they
            // keep whatever value they last held.
            toolbarPaddingStep = getColorForLevel(13);
            sideInsetF = getColorForLevel(9);
            dialogTextSize = getColorForLevel(8);
            borderWidthThin = getColorForLevel(13);
            iconPaddingMedium = getColorForLevel(14);
            highlightSize = getColorForLevel(0);
            leftGap = getColorForLevel(16);
            rightGap = getColorForLevel(14);
            touchGap = getColorForLevel(14);
            headerTextSize = getColorForLevel(8);
            subTextSize = getColorForLevel(5);
            labelTextSize = getColorForLevel(7);
            titleTextSize = getColorForLevel(8);
            buttonTextSize = getColorForLevel(8);
            listTextSize = getColorForLevel(10);
            tabTextSize = getColorForLevel(10);
            menuTextSize = getColorForLevel(8);
            hintTextSize = getColorForLevel(6);
            iconPaddingSmall = getColorForLevel(10);
            sideGap = getColorForLevel(10);
            outerGapA = secondaryColor;
            outerGapB = getColorForLevel(14);
            marginLeft = getColorForLevel(16);
            marginRight = getColorForLevel(16);
            listRowGap = getColorForLevel(10);
            textEntryInset = getColorForLevel(16);
            textEntryPad = getColorForLevel(16);
            buttonGap = getColorForLevel(0);
            headerGap = getColorForLevel(16);
            footerGap = getColorForLevel(10);
            contentGap = getColorForLevel(0);
            commandGap = getColorForLevel(16);
            frameGapA = getColorForLevel(13);
            innerGapA = getColorForLevel(8);
            innerGapB = getColorForLevel(4);
            bottomGap = getColorForLevel(10);
            frameGapB = getColorForLevel(10);
            frameGapC = getColorForLevel(10);
            frameGapD = getColorForLevel(10);
            toolbarGap = getColorForLevel(16);
            statusGap = getColorForLevel(16);
            sideInsetE = getColorForLevel(13);
            dialogGap = getColorForLevel(13);
            sideInsetG = getColorForLevel(8);
            sideInsetH = getColorForLevel(5);
        }
        // Non-default themes use 0x33B5E5 as both defaultPrimaryColor and secondaryColor.
        // primaryColorCurrent and ColorSettings.primaryColor below pick these values up.
        if (currentTheme.intValue() != themeDefault.intValue()) {
            primaryColor = 0x287AA9;
            defaultPrimaryColor = 0x33B5E5;
            secondaryColor = 0x33B5E5;
        }
        primaryColorCurrent = defaultPrimaryColor;
        ColorSettings.accentColor = secondaryColor;
        // ColorSettings gets the accent, link, selection and pressed colours from the fields
        // computed above, so these assignments must follow the theme branches.
        ColorSettings.accentTextColor = sideInsetE;
        ColorSettings.linkColor = secondaryColor;
        TextConfig.highlightColor = dialogGap;
        ColorSettings.selectionColor = sideInsetA;
        ColorSettings.pressedColor = sideInsetB;
        ColorSettings.pressedTextColor = sideInsetC;
        ColorSettings.disabledColor = sideInsetD;
        ColorSettings.primaryColor = primaryColor;
        // Compact styles force the title colour to black on the default theme and white otherwise.
        if (compactStyle) {
            if (currentTheme.intValue() == themeDefault.intValue()) {
                ColorSettings.titleColor = 0;
            } else {
                ColorSettings.titleColor = 0xffffff;
            }
        }
        ListOptions.enabled = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[164], MidletApp.booleanTrue);
        // shortSizeA to C step by level for getNarrowSize. D to F keep their static 12.
        shortSizeA = 16;
        shortSizeB = 20;
        shortSizeC = 24;
        AlertBase.padding = 12;
        // Menu height by device tier: a 1080-pixel screen (tier 2) gives 20.
        if (getDeviceTier() == 0) {
            menuHeight = 14;
        } else if (getDeviceTier() == 1) {
            menuHeight = 18;
        } else if (getDeviceTier() == 2) {
            menuHeight = 20;
        } else {
            menuHeight = 24;
        }
        inlineLabels = true;
        deferredInit = false;
        StatusOptions.visible = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[146], MidletApp.booleanTrue);
        // Resets the alert flags. B and C then serve as the defaults for the gradient-header (134)
        // and plain-input (136) keys read just below.
        alertFlagB = MidletApp.booleanFalse;
        alertFlagC = MidletApp.booleanTrue;
        alertFlagD = MidletApp.booleanFalse;
        alertFlagA = MidletApp.booleanFalse;
        ColorSettings.gradientHeaders = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[134], alertFlagB);
        ColorSettings.plainTextInputs = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[136], alertFlagC);
        ColorSettings.roundedCorners = true;
        ColorSettings.smoothScroll = true;
        ColorSettings.compactStyle = compactStyle;
        StyleRegistry.getInstance().setHeaderFactory(new PaneHeaderFactory());
        MidletApp.getInstance().getDisplayManager().setLargeLayout(largeLayout);
        // Large layouts use native tabs and also set disableEvents and loading. Small layouts
        // leave those two as they were.
        if (largeLayout) {
            TabContainer.useNativeTabs = true;
            TabContainer.disableEvents = true;
            TabContainer.loading = false;
            TabContainer.suppressAnimation = false;
            TabContainer.suppressEvents = true;
            TabContainer.blockInput = true;
        } else {
            TabContainer.useNativeTabs = false;
            TabContainer.suppressAnimation = true;
            TabContainer.suppressEvents = true;
            TabContainer.blockInput = true;
        }
        // Key 16 defaults to 1, which allows 3 tabs. A value of 2 allows 10, and any other value
        // allows 2.
        int tabMode = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[16], new Integer(1));
        int tabLimit = tabMode == 2 ? 10 : (tabMode == 1 ? 3 : 2);
        overlayFlag = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[86], MidletApp.booleanFalse);
        MidletApp.getInstance().getDisplayManager().setTabLimit(tabLimit);
        StyleRegistry.getInstance().getAnimationSettings().setInterval(50L);
        // Extended mode is read from key 73 only for large layouts. Small layouts leave the
        // display manager's setting untouched.
        if (largeLayout) {
            MidletApp.getInstance().getDisplayManager().setExtendedMode(MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[73], MidletApp.booleanFalse).booleanValue());
        }
        maxItemCount = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[15], new Integer(maxListIndex));
        menuPopupEnabled = true;
        splitEnabled = true;
        // Speed comes from key 66. Its default hundredMutable has been 0 since applyTheme ran.
        if (largeLayout) {
            StyleRegistry.getInstance().getAnimationSettings().setSpeed(MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[66], hundredMutable).intValue());
        }
        flatFlag = !largeLayout;
        revision = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[163], MidletApp.getInstance().getDefaultRevision());
        // Each call pair leaves sides 0 and 2 at 0 on the normal and selected popup styles. The
        // setBorder* calls then clear sides 1 and 3, before the large-layout block gives ComboBox
        // padding 1 again.
        applyTabStyle("ComboBox", 0);
        resetTabStyle("ComboBox", 0);
        applyTabStyle("ComboBoxPopup", 0);
        resetTabStyle("ComboBoxPopup", 0);
        applyTabStyle("PopupContentPane", 0);
        resetTabStyle("PopupContentPane", 0);
        setBorderNone("ComboBox", 0);
        setBorderZero("ComboBox", 0);
        setBorderNone("ComboBoxPopup", 0);
        setBorderZero("ComboBoxPopup", 0);
        setBorderNone("PopupContentPane", 0);
        setBorderZero("PopupContentPane", 0);
        // 5 pixels scaled, truncated: 7 at uiScale 1.5. getCornerRadius caps it per shape.
        Theme.cornerRadius = (int) (5.0D * uiScale);
        // Fetched here, adjusted by layout, given its font below, then written back as both the
        // normal and the selected SoftButton style.
        Style softButton = StyleRegistry.getInstance().getStyle("SoftButton");
        if (largeLayout) {
            // Large layouts restore side 0 and 2 padding per control: 5 for buttons and text, 8
            // for check boxes and radio buttons, 1 for combo boxes.
            applyTabStyle("Button", 5);
            applyTabStyle("CheckBox", 8);
            applyTabStyle("ComboBox", 1);
            applyTabStyle("RadioButton", 8);
            applyTabStyle("TextArea", 5);
            applyTabStyle("TextField", 5);
            applyTabStyle("Custom_Form_InputControl_Text", 5);
            applyTabStyle("Custom_Form_InputControl_ComboBox", 1);
            softButton.setPadding(5, 5, 2, 2);
            if (largeLayout) {
                Style menuButton = StyleRegistry.getInstance().getSelectedStyle("Custom_MenuBar_ButtonItem");
                Style menuButtonNormal = StyleRegistry.getInstance().getStyle("Custom_MenuBar_ButtonItem");
                // The selected menu-bar button loses its border, unless the display is large and
                // touch-enabled; then it copies the normal style's border.
                menuButton.setBorder((StyleBorder) null);
                if (isAnimated()) {
                    menuButton.setBorder(menuButtonNormal.getBorder());
                }
                StyleRegistry.getInstance().setSelectedStyle("Custom_MenuBar_ButtonItem", menuButton);
                Style popupPressed = StyleRegistry.getInstance().getSelectedStyle("Custom_CommandPopup");
                Style popupNormal = StyleRegistry.getInstance().getStyle("Custom_CommandPopup");
                // The command popup background is commandGap: black in the static state, white
                // after the alternate theme.
                popupPressed.setBgColor(commandGap);
                popupNormal.setBgColor(commandGap);
                StyleRegistry.getInstance().setSelectedStyle("Custom_CommandPopup", popupPressed);
                StyleRegistry.getInstance().setStyle("Custom_CommandPopup", popupNormal);
            }
        } else {
            softButton.setPadding(3, 3, 2, 2);
        }
        Style titleInside = StyleRegistry.getInstance().getStyle("Custom_Title_Inside_Dialog");
        // Each named style receives its colour pair through DialogBuilder.setSizeOffsets and is
        // written back to the registry.
        DialogBuilder.setSizeOffsets(titleInside, chatHeaderColorA, chatHeaderAltA);
        StyleRegistry.getInstance().setStyle("Custom_Title_Inside_Dialog", titleInside);
        Style dialogLabel = StyleRegistry.getInstance().getStyle("Custom_Dialog_Label");
        DialogBuilder.setSizeOffsets(dialogLabel, dialogLabelColor, dialogLabelAltColor);
        StyleRegistry.getInstance().setStyle("Custom_Dialog_Label", dialogLabel);
        Style alertLabel = StyleRegistry.getInstance().getStyle("Custom_Alert_Label");
        DialogBuilder.setSizeOffsets(alertLabel, alertLabelColor, alertLabelAltColor);
        StyleRegistry.getInstance().setStyle("Custom_Alert_Label", alertLabel);
        Style headerBar = StyleRegistry.getInstance().getStyle("Custom_HeaderBar");
        DialogBuilder.setSizeOffsets(headerBar, tileHeaderColor, tileHeaderAltColor);
        StyleRegistry.getInstance().setStyle("Custom_HeaderBar", headerBar);
        Style softButtonSelected = StyleRegistry.getInstance().getStyle("Custom_SoftButton_Selected");
        DialogBuilder.setSizeOffsets(softButtonSelected, colorSeptenaryA, colorSeptenaryB);
        // Written as the selected style of Custom_SoftButton_Selected, although it was read from
        // the normal style.
        StyleRegistry.getInstance().setSelectedStyle("Custom_SoftButton_Selected", softButtonSelected);
        Style chatArchiveHeader = StyleRegistry.getInstance().getStyle("Custom_Chat_Archive_Header");
        DialogBuilder.setSizeOffsets(chatArchiveHeader, chatTextColorA, chatTextAltA);
        StyleRegistry.getInstance().setStyle("Custom_Chat_Archive_Header", chatArchiveHeader);
        // With plain inputs, the text control gets background colours further down instead of this
        // pair.
        if (!ColorSettings.plainTextInputs) {
            Style inputText = StyleRegistry.getInstance().getStyle("Custom_Form_InputControl_Text");
            DialogBuilder.setSizeOffsets(inputText, chatTextColorA, chatTextAltA);
            StyleRegistry.getInstance().setStyle("Custom_Form_InputControl_Text", inputText);
        }
        Style chatLiveHeader = StyleRegistry.getInstance().getStyle("Custom_Chat_Live_Header");
        DialogBuilder.setSizeOffsets(chatLiveHeader, chatTextColorA, chatTextAltA);
        StyleRegistry.getInstance().setStyle("Custom_Chat_Live_Header", chatLiveHeader);
        Style inputCombo = StyleRegistry.getInstance().getStyle("Custom_Form_InputControl_ComboBox");
        DialogBuilder.setSizeOffsets(inputCombo, chatTextColorA, chatTextAltA);
        StyleRegistry.getInstance().setStyle("Custom_Form_InputControl_ComboBox", inputCombo);
        Style messageMbHeader = StyleRegistry.getInstance().getStyle("Custom_MessageMBHeader");
        DialogBuilder.setSizeOffsets(messageMbHeader, colorSenaryA, colorSenaryB);
        StyleRegistry.getInstance().setStyle("Custom_MessageMBHeader", messageMbHeader);
        Style messageMbHeaderSub = StyleRegistry.getInstance().getStyle("Custom_MessageMBHeaderSub");
        DialogBuilder.setSizeOffsets(messageMbHeaderSub, messageHeaderColorA, messageHeaderAltA);
        StyleRegistry.getInstance().setStyle("Custom_MessageMBHeaderSub", messageMbHeaderSub);
        Style tweetHeader = StyleRegistry.getInstance().getStyle("Custom_SpecHeaderStandardTweet");
        DialogBuilder.setSizeOffsets(tweetHeader, tweetColorA, tweetAltA);
        StyleRegistry.getInstance().setStyle("Custom_SpecHeaderStandardTweet", tweetHeader);
        Style highlightHeader = StyleRegistry.getInstance().getStyle("Custom_SpecHeaderHighlytedTweet");
        DialogBuilder.setSizeOffsets(highlightHeader, highlightColorA, highlightAltA);
        StyleRegistry.getInstance().setStyle("Custom_SpecHeaderHighlytedTweet", highlightHeader);
        // Extra changes for the alternate theme only: button bars, text details, dynamic labels,
        // list headers and sliders.
        if (currentTheme.intValue() == themeAlternate.intValue()) {
            Style centerContainer = StyleRegistry.getInstance().getStyle("Custom_CommandPopup_Center_Container");
            DialogBuilder.setSizeOffsets(centerContainer, toolbarPaddingStep, toolbarPaddingStep);
            StyleRegistry.getInstance().setStyle("Custom_CommandPopup_Center_Container", centerContainer);
            Style buttonBarTabCell = StyleRegistry.getInstance().getStyle("Custom_Alert_ButtonBar_TabCell");
            DialogBuilder.setSizeOffsets(buttonBarTabCell, toolbarPaddingStep, toolbarPaddingStep);
            StyleRegistry.getInstance().setStyle("Custom_Alert_ButtonBar_TabCell", buttonBarTabCell);
            Style buttonBar = StyleRegistry.getInstance().getStyle("Custom_Alert_ButtonBar");
            DialogBuilder.setSizeOffsets(buttonBar, toolbarPaddingStep, toolbarPaddingStep);
            StyleRegistry.getInstance().setStyle("Custom_Alert_ButtonBar", buttonBar);
            Style textDetails = StyleRegistry.getInstance().getStyle("Custom_TextDetails");
            textDetails.setFgColor(getColorForLevel(6));
            StyleRegistry.getInstance().setStyle("Custom_TextDetails", textDetails);
            Style textDetailsLight = StyleRegistry.getInstance().getStyle("Custom_TextDetailsLight");
            textDetailsLight.setFgColor(getColorForLevel(8));
            StyleRegistry.getInstance().setStyle("Custom_TextDetailsLight", textDetailsLight);
            Style textHeader = StyleRegistry.getInstance().getStyle("Custom_TextHeader");
            textHeader.setFgColor(getColorForLevel(8));
            StyleRegistry.getInstance().setStyle("Custom_TextHeader", textHeader);
            Style dynamicLabel1 = StyleRegistry.getInstance().getStyle("Custom_DynamicLabel1_Cst");
            dynamicLabel1.setFgColor(getColorForLevel(16));
            dynamicLabel1.setBgColor(getColorForLevel(7));
            StyleRegistry.getInstance().setStyle("Custom_DynamicLabel1_Cst", dynamicLabel1);
            // Switches the dynamic-label style that callers read to the entry just recoloured.
            dynamicLabelName = "Custom_DynamicLabel1_Cst";
            Style notificationStd = StyleRegistry.getInstance().getStyle("Custom_NotificationLabel_Std");
            notificationStd.setFgColor(getColorForLevel(16));
            StyleRegistry.getInstance().setStyle("Custom_NotificationLabel_Std", notificationStd);
            Style tweetSpec = StyleRegistry.getInstance().getStyle("Custom_SpecHeaderStandardTweet");
            tweetSpec.setBgColor(getColorForLevel(15));
            StyleRegistry.getInstance().setStyle("Custom_SpecHeaderStandardTweet", tweetSpec);
            Style listComplex = StyleRegistry.getInstance().getStyle("Custom_ListComplexHeader");
            listComplex.setBgColor(getColorForLevel(15));
            StyleRegistry.getInstance().setStyle("Custom_ListComplexHeader", listComplex);
            Style listComplexNoGrad = StyleRegistry.getInstance().getStyle("Custom_ListComplexHeader_NoGradiant");
            listComplexNoGrad.setBgColor(getColorForLevel(15));
            StyleRegistry.getInstance().setStyle("Custom_ListComplexHeader_NoGradiant", listComplexNoGrad);
            Style listComplexAgain = StyleRegistry.getInstance().getStyle("Custom_ListComplexHeader");
            listComplexAgain.setBgColor(getColorForLevel(15));
            StyleRegistry.getInstance().setStyle("Custom_ListComplexHeader", listComplexAgain);
            Style listComplexNoGradAgain = StyleRegistry.getInstance().getStyle("Custom_ListComplexHeader_NoGradiant");
            listComplexNoGradAgain.setBgColor(getColorForLevel(15));
            StyleRegistry.getInstance().setStyle("Custom_ListComplexHeader_NoGradiant", listComplexNoGradAgain);
            Style highlightedSub = StyleRegistry.getInstance().getStyle("Custom_ListComplexHighlightedSubHeader");
            highlightedSub.setBgColor(getColorForLevel(15));
            StyleRegistry.getInstance().setStyle("Custom_ListComplexHighlightedSubHeader", highlightedSub);
            Style highlightedSubNoGrad = StyleRegistry.getInstance().getStyle("Custom_ListComplexHighlightedSubHeader_NoGradiant");
            highlightedSubNoGrad.setBgColor(getColorForLevel(15));
            StyleRegistry.getInstance().setStyle("Custom_ListComplexHighlightedSubHeader_NoGradiant", highlightedSubNoGrad);
            Style slider = StyleRegistry.getInstance().getStyle("Slider");
            slider.setFgColor(getColorForLevel(14));
            slider.setBgColor(getColorForLevel(14));
            StyleRegistry.getInstance().setStyle("Slider", slider);
            Style sliderFull = StyleRegistry.getInstance().getStyle("SliderFull");
            sliderFull.setBgColor(getColorForLevel(12));
            StyleRegistry.getInstance().setStyle("SliderFull", sliderFull);
            // Replaces the chat-header pairs set above with the message-header pair, so in the
            // alternate theme the chat headers follow messageHeaderColorA and messageHeaderAltA.
            Style chatArchiveHeaderAgain = StyleRegistry.getInstance().getStyle("Custom_Chat_Archive_Header");
            DialogBuilder.setSizeOffsets(chatArchiveHeaderAgain, messageHeaderColorA, messageHeaderAltA);
            StyleRegistry.getInstance().setStyle("Custom_Chat_Archive_Header", chatArchiveHeaderAgain);
            Style chatLiveHeaderAgain = StyleRegistry.getInstance().getStyle("Custom_Chat_Live_Header");
            DialogBuilder.setSizeOffsets(chatLiveHeaderAgain, messageHeaderColorA, messageHeaderAltA);
            StyleRegistry.getInstance().setStyle("Custom_Chat_Live_Header", chatLiveHeaderAgain);
            Style textUrl = StyleRegistry.getInstance().getStyle("Custom_TextUrl");
            textUrl.setFgColor(getColorForLevel(7));
            StyleRegistry.getInstance().setStyle("Custom_TextUrl", textUrl);
            Style textUrlAgain = StyleRegistry.getInstance().getStyle("Custom_TextUrl");
            textUrlAgain.setFgColor(getColorForLevel(7));
            StyleRegistry.getInstance().setStyle("Custom_TextUrl", textUrlAgain);
        }
        // buildIconForKey(13) gives selectInset(1, getImageTier()) on either layout.
        softButton.setFont(buildIconForKey((short) 13));
        StyleRegistry.getInstance().setSelectedStyle("SoftButton", softButton);
        StyleRegistry.getInstance().setStyle("SoftButton", softButton);
        Style touchCommand = StyleRegistry.getInstance().getStyle("TouchCommand");
        Style touchCommandAlt = StyleRegistry.getInstance().getSelectedStyle("TouchCommand");
        // Key 7 is selectInset(1, resolveBorderWidth()). It goes to the normal, selected and
        // "press" touch-command styles.
        touchCommand.setFont(buildIconForKey((short) 7));
        touchCommandAlt.setFont(buildIconForKey((short) 7));
        StyleRegistry.getInstance().setSelectedStyle("TouchCommand", touchCommandAlt);
        StyleRegistry.getInstance().setStyle("TouchCommand", touchCommand);
        StyleRegistry.getInstance().getCustomStyle("TouchCommand", "press").setFont(buildIconForKey((short) 7), true);
        // Without footer styling the combo-box input loses its side-0 margin.
        if (!footerFlag) {
            Style comboFirst = StyleRegistry.getInstance().getStyle("Custom_Form_InputControl_ComboBox");
            comboFirst.setMargin(0, 0);
            StyleRegistry.getInstance().setStyle("Custom_Form_InputControl_ComboBox", comboFirst);
            Style comboSecond = StyleRegistry.getInstance().getStyle("Custom_Form_InputControl_ComboBox");
            comboSecond.setMargin(0, 0);
            StyleRegistry.getInstance().setStyle("Custom_Form_InputControl_ComboBox", comboSecond);
        }
        // In input mode 2 the Menu style loses its border.
        if (MidletApp.getInstance().getDisplayManager().getInputMode() == 2) {
            Style menu = StyleRegistry.getInstance().getStyle("Menu");
            menu.setBorder((StyleBorder) null, true);
            StyleRegistry.getInstance().setStyle("Menu", menu);
        }
        // The assignment inside the condition stores key 110 into menuFlag, which applyButtonStyle
        // reads next. Off gives separator colour -1.
        if (menuFlag = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[110], MidletApp.booleanTrue)) {
            Theme.separatorColor = listRowGap;
        } else {
            Theme.separatorColor = -1;
        }
        // The normal and selected tab styles are passed with flag true, so they may lose their
        // border. The "press" variants are passed with false, and their return values are not
        // written back through a setter.
        StyleRegistry.getInstance().setStyle("Tab", applyButtonStyle(StyleRegistry.getInstance().getStyle("Tab"), true));
        StyleRegistry.getInstance().setSelectedStyle("Tab", applyButtonStyle(StyleRegistry.getInstance().getSelectedStyle("Tab"), true));
        applyButtonStyle(StyleRegistry.getInstance().getCustomStyle("TabSelected", "press"), false);
        applyButtonStyle(StyleRegistry.getInstance().getCustomStyle("Tab", "press"), false);
        StyleRegistry.getInstance().setStyle("TabSelected", applyButtonStyle(StyleRegistry.getInstance().getStyle("TabSelected"), true));
        StyleRegistry.getInstance().setSelectedStyle("TabSelected", applyButtonStyle(StyleRegistry.getInstance().getSelectedStyle("TabSelected"), true));
        applyButtonStyle(StyleRegistry.getInstance().getCustomStyle("TabSelected", "press"), false);
        Theme.smoothScrolling = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[141], MidletApp.booleanFalse);
        // Large layouts turn on night mode and dual panels and turn off iconsOnly.
        nightMode = largeLayout;
        tabsEnabled = false;
        iconsOnly = !largeLayout;
        alternateLayout = false;
        gradientEnabled = true;
        // refreshMenuFlag overwrites this further down, so it only holds if that call is removed.
        softKeysHidden = false;
        dualPanelMode = largeLayout;
        bordersEnabled = true;
        highlightEnabled = true;
        shadowsDisabled = false;
        textWrapped = false;
        subtitleVisible = true;
        FormConfig.keypadMode = false;
        // Non-standard devices switch to wrapped text, alternate layout and keypad mode, and drop
        // highlight, shadows and subtitles.
        if (!MidletApp.isStandardDevice()) {
            textWrapped = true;
            alternateLayout = true;
            highlightEnabled = false;
            shadowsDisabled = true;
            subtitleVisible = false;
            FormConfig.keypadMode = true;
        }
        // With the alternate layout, alerts take the accent background, or a ramp grey (level 12
        // alternate, level 5 otherwise) for compact styles. A null currentTheme leaves -1 there.
        if (alternateLayout) {
            AlertBase.backgroundColor = secondaryColor;
            if (compactStyle) {
                AlertBase.backgroundColor = -1;
                if (currentTheme != null) {
                    if (currentTheme.intValue() == themeAlternate.intValue()) {
                        AlertBase.backgroundColor = getColorForLevel(12);
                    } else {
                        AlertBase.backgroundColor = getColorForLevel(5);
                    }
                }
            }
        }
        // These two re-reads come after the flag block above, because they overwrite
        // softKeysHidden and scrollbarHidden.
        refreshMenuFlag();
        refreshTextFlag();
        MidletApp.applyHighlight(highlightEnabled);
        // Images are built only after alternateLayout and compactStyle reach their final values,
        // because initializeSkinCatalog branches on both.
        initializeSkinCatalog();
        AlertBase.setPanelVisible(panelVisible = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[76], MidletApp.booleanTrue).booleanValue());
        Component.setDefaultEnabled(true);
        // Key 91 holding 0 puts the title "South". Its default 1, or any other value, gives
        // "Center".
        if (MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[91], new Integer(1)).intValue() == 0) {
            titleAlignment = "South";
        } else {
            titleAlignment = "Center";
        }
        if (MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[125], new Integer(1)).intValue() == 0) {
            footerAlignment = "South";
        } else {
            footerAlignment = "Center";
        }
        // Large layouts offset tabs by size code 34 minus the height of the key-8 font, or by 3
        // when that difference is not positive. At level 2 and uiScale 1.5, a font height of 20
        // gives 33 - 20 = 13.
        ColorSettings.tabOffset = 0;
        if (largeLayout) {
            int gap = computeImageSize((short) 34) - buildIconForKey((short) 8).getHeight();
            ColorSettings.tabOffset = (gap > 0 ? gap : minGap);
        }
        // Plain inputs give text areas, text fields and the form text control the pad colour when
        // normal and the inset colour when selected.
        if (ColorSettings.plainTextInputs) {
            Style textAreaStyle = StyleRegistry.getInstance().getStyle("TextArea");
            textAreaStyle.setBgColor(textEntryPad);
            StyleRegistry.getInstance().setStyle("TextArea", textAreaStyle);
            Style textAreaAlt = StyleRegistry.getInstance().getSelectedStyle("TextArea");
            textAreaAlt.setBgColor(textEntryInset);
            StyleRegistry.getInstance().setSelectedStyle("TextArea", textAreaAlt);
            Style textFieldStyle = StyleRegistry.getInstance().getStyle("TextField");
            textFieldStyle.setBgColor(textEntryPad);
            StyleRegistry.getInstance().setStyle("TextField", textFieldStyle);
            Style textFieldAlt = StyleRegistry.getInstance().getSelectedStyle("TextField");
            textFieldAlt.setBgColor(textEntryInset);
            StyleRegistry.getInstance().setSelectedStyle("TextField", textFieldAlt);
            Style inputTextStyle = StyleRegistry.getInstance().getStyle("Custom_Form_InputControl_Text");
            inputTextStyle.setBgColor(textEntryPad);
            StyleRegistry.getInstance().setStyle("Custom_Form_InputControl_Text", inputTextStyle);
            Style inputTextAlt = StyleRegistry.getInstance().getSelectedStyle("Custom_Form_InputControl_Text");
            inputTextAlt.setBgColor(textEntryInset);
            StyleRegistry.getInstance().setSelectedStyle("Custom_Form_InputControl_Text", inputTextAlt);
        }
        primaryToggle = MidletApp.booleanTrue;
        secondaryToggle = MidletApp.booleanTrue;
        // True only on non-standard devices, which get the touchGap background for the
        // touch-screen command.
        if ((!MidletApp.isStandardDevice() ? 1 : zero) == 1) {
            Style touchScreen = StyleRegistry.getInstance().getStyle("Custom_TouchScreen_Command");
            touchScreen.setBgColor(touchGap);
            StyleRegistry.getInstance().setStyle("Custom_TouchScreen_Command", touchScreen);
        }
    }

    public static int getStrokeWidth() {
        // The cast applies to uiScale before doubling, so 1.5 gives 1 * 2 - 1 = 1, raised to 2;
        // 2.3 gives 3 and 3.5 gives 5.
        int value = (int) uiScale * 2 - 1;
        return value <= 1 ? 2 : value;
    }

    public static final int getScaledDouble() {
        // Large layouts get 2 pixels scaled and truncated, 3 at uiScale 1.5. Small layouts get 0.
        return (largeLayout ? (int) (2.0D * uiScale) : 0);
    }

    /**
     * Looks up resource string 1203 through ResourceManager.
     */
    public static String getCodeString() {
        return ResourceManager.lookupString((short) 1203);
    }

    /** The "no value" entry of a remembered-values field (getCodeString). */
    public static String getDefaultStyle() {
        return getCodeString();
    }

    /**
     * Clamps the style level to 0 to 3: levels 0, 1 and 2 pass through, and any other value, such
     * as 7 or -1, gives 3.
     */
    public static short getImageTier() {
        return currentStyleLevel == levelZero.intValue() ? (short) 0
                : currentStyleLevel == levelOne.intValue() ? (short) 1
                        : currentStyleLevel == levelTwo.intValue() ? (short) 2 : (short) 3;
    }

    /**
     * Returns 5 for every layout and style level.
     */
    public static int getFallbackSize() {
        if (largeLayout && currentStyleLevel != levelZero.intValue()
                && currentStyleLevel != levelTwo.intValue() && currentStyleLevel == levelOne.intValue()) {
        }
        return 5;
    }

    /**
     * Builds the decoration images from the type, size and flag preferences when key 143 (default
     * true) is on, and sets every one to null otherwise. It reads compactStyle and
     * alternateLayout, so applyPlatformTheme calls it after setting them.
     */
    public static void initializeSkinCatalog() {
        if (MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[143], MidletApp.booleanTrue)) {
            // Fixed gradients of size 500: type 12 gives createGradient(0, true, 500) and type 1
            // gives createGradient(0, false, 500).
            textEntryImage = buildDecorationAlt(twelveValue, new Integer(500), true);
            textEntryAltImage = buildDecorationAlt(oneValue, new Integer(500), true);
            dialogTabImage = buildDecorationAlt(fourValue, MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[27], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[26], MidletApp.booleanFalse).booleanValue());
            dialogSelectedImage = buildDecorationAlt(fourValue, MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[27], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[26], MidletApp.booleanFalse).booleanValue());
            // The soft-button type defaults to 2 for compact styles and 0 otherwise. After
            // buildDecorationSwapped, 2 draws createGradient(1, false, size), and 0 gives null.
            if (compactStyle) {
                softButtonImage = buildDecorationSwapped(MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[19], twoValue), MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[21], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[20], MidletApp.booleanFalse).booleanValue());
            } else {
                softButtonImage = buildDecorationSwapped(MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[19], zeroValue), MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[21], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[20], MidletApp.booleanFalse).booleanValue());
            }
            menuIconImage = buildDecorationAlt(MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[25], zeroValue), MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[27], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[26], MidletApp.booleanFalse).booleanValue());
            // The badge images use buildDecoration, which has no case for types 4 to 9. The same
            // stored type can therefore give a menu image but a null badge.
            stateBadgeImage = buildDecoration(MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[25], zeroValue), MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[27], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[26], MidletApp.booleanFalse).booleanValue());
            listHeaderImage = buildDecorationAlt(MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[35], zeroValue), MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[37], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[36], MidletApp.booleanFalse).booleanValue());
            infoBadgeImage = buildDecoration(MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[35], zeroValue), MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[37], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[36], MidletApp.booleanFalse).booleanValue());
            if (compactStyle) {
                menuIconAltImage = buildDecorationAlt(MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[32], twoValue), MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[34], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[33], MidletApp.booleanFalse).booleanValue());
                secondaryBadgeImage = null;
            } else {
                menuIconAltImage = buildDecorationAlt(MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[32], zeroValue), MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[34], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[33], MidletApp.booleanFalse).booleanValue());
                secondaryBadgeImage = buildDecoration(MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[32], zeroValue), MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[34], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[33], MidletApp.booleanFalse).booleanValue());
            }
            listFooterImage = buildDecorationAlt(MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[38], zeroValue), MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[40], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[39], MidletApp.booleanFalse).booleanValue());
            infoBadgeAltImage = buildDecoration(MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[38], zeroValue), MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[40], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[39], MidletApp.booleanFalse).booleanValue());
            // The pressed images are gradients normally and type 4 under the alternate layout. For
            // type 4 buildDecorationAlt gives a filled image and buildDecoration gives null.
            if (!alternateLayout) {
                pressedTabImage = buildDecorationAlt(twelveValue, MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[40], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[39], MidletApp.booleanFalse).booleanValue());
                pressedNavImage = buildDecoration(oneValue, MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[40], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[39], MidletApp.booleanFalse).booleanValue());
            } else {
                pressedTabImage = buildDecorationAlt(fourValue, MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[40], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[39], MidletApp.booleanFalse).booleanValue());
                pressedNavImage = buildDecoration(fourValue, MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[40], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[39], MidletApp.booleanFalse).booleanValue());
            }
            listIconImage = buildDecorationAlt(MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[43], zeroValue), MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[45], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[44], MidletApp.booleanFalse).booleanValue());
            // The header icon exists only when the list-icon type is 1, and is then a type-12
            // gradient of the same size.
            if (MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[43], zeroValue).intValue() == oneValue.intValue()) {
                headerIconImage = buildDecorationAlt(twelveValue, MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[45], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[44], MidletApp.booleanFalse).booleanValue());
            } else {
                headerIconImage = null;
            }
            warningIconImage = buildDecorationAlt(MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[46], zeroValue), MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[48], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[47], MidletApp.booleanFalse).booleanValue());
            // Same rule for the error icon: it is built only when the warning type (key 46) is 1.
            if (MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[46], zeroValue).intValue() == oneValue.intValue()) {
                errorIconImage = buildDecorationAlt(twelveValue, MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[48], hundredValue), MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[47], MidletApp.booleanFalse).booleanValue());
            } else {
                errorIconImage = null;
            }
        } else {
            // With skin images off, every decoration getter returns null.
            softButtonImage = null;
            textEntryImage = null;
            textEntryAltImage = null;
            menuIconImage = null;
            menuIconAltImage = null;
            listHeaderImage = null;
            listFooterImage = null;
            pressedTabImage = null;
            stateBadgeImage = null;
            secondaryBadgeImage = null;
            infoBadgeImage = null;
            infoBadgeAltImage = null;
            pressedNavImage = null;
            listIconImage = null;
            headerIconImage = null;
            warningIconImage = null;
            errorIconImage = null;
        }
    }

    public static boolean isMenuEnabled() {
        return menuFlag;
    }

    /**
     * True only for large layouts on touch-enabled displays. applyPlatformTheme uses it to keep
     * the menu button border.
     */
    public static boolean isAnimated() {
        return largeLayout && MidletApp.getInstance().getDisplayManager().isTouchEnabled();
    }

    public static int getBaseOffset() {
        return 0;
    }

    /**
     * True until applyTheme loads key 17, whose default visibleDefault is false.
     */
    public static boolean isContentVisible() {
        return visibleFlag;
    }

    /**
     * Returns the raw level without getImageTier's clamping to 3.
     */
    public static int getStyleLevel() {
        return currentStyleLevel;
    }

    /**
     * Null for the non-compact default type 0, since buildDecorationAlt has no case for it.
     */
    public static Icon2 getSoftButtonImage() {
        return softButtonImage;
    }

    // Members the toolkit's callers read besides the ones above. Colours are levels of the grey
    // ramp of getColorForLevel unless they mark something (accent, flagged).

    /** Values of the update-mode preference: ask, update in the background, update on exit. */
    public static final Integer updateModeAsk = new Integer(0);
    public static final Integer updateModeBackground = new Integer(1);
    public static final Integer updateModeExit = new Integer(2);

    /** Codes of the option dialogs: no action, the two progress demonstrations, the connection types. */
    public static final Integer noActionCode = new Integer(0);
    public static final Integer fastProgressCode = new Integer(1);
    public static final Integer slowProgressCode = new Integer(2);
    public static final Integer typeACode = new Integer(3);
    public static final Integer typeBCode = new Integer(4);
    public static final Integer typeCCode = new Integer(5);
    public static final Integer typeDCode = new Integer(6);
    public static final Integer typeECode = new Integer(7);

    /** Icon styles: round icons are masked into circles, plain ones are left as they are. */
    public static final Integer roundIconStyle = new Integer(0);
    public static final Integer squareIconStyle = new Integer(1);
    public static final Integer plainIconStyle = new Integer(2);

    /**
     * Default Boolean for the multi-line setting, kept as an object so it can be passed straight
     * to preference reads.
     */
    public static final Boolean multiLineDefault = Boolean.FALSE;
    /** How long a notice stays, in ms. */
    public static final Integer defaultNoticeDuration = new Integer(3000);
    public static final Short defaultFontSize = new Short((short) 0);

    /**
     * The body, title, caption, value, label and field colours start at the levels a non-default
     * theme uses, and applyPlatformTheme replaces them per theme. Java runs these initializers
     * after the static block above, which does not read them.
     */
    public static int bodyTextColor = getColorForLevel(2);
    public static int titleTextColor = getColorForLevel(1);
    public static int captionColor = getColorForLevel(3);
    public static int valueColor = getColorForLevel(1);
    public static int labelColor = getColorForLevel(2);
    public static int fieldTextColor = getColorForLevel(1);
    /**
     * hintColor, inactiveTextColor and the muted colours start at levels 8 and 9 (0x818489 and
     * 0x919499). applyPlatformTheme re-derives only inactiveTextColor.
     */
    public static int hintColor = getColorForLevel(8);
    public static int inactiveTextColor = getColorForLevel(8);
    public static int disabledColor = getColorForLevel(9);
    public static int MUTED = getColorForLevel(9);
    /**
     * Literal RGB values outside the grey ramp. ACCENT_COLOR equals the colorQuaternaryA literal
     * in the static block.
     */
    public static int flaggedTextColor = 0xc03030;
    public static int ACCENT_COLOR = 0x5da9f6;
    /**
     * Border and bar colours from the ramp: level 3 is 0x313439, level 12 0xC1C4C9, level 6
     * 0x616469 and level 10 0xA1A4A9.
     */
    public static int menuBarColor = getColorForLevel(3);
    public static int rowBorderColor = getColorForLevel(12);
    public static int bottomRuleColor = getColorForLevel(12);
    public static int thickBorderColor = getColorForLevel(6);
    public static int doubleBorderColor = getColorForLevel(10);
    /** Gradient of alert backgrounds, top to bottom. */
    public static int alertTopInset = getColorForLevel(15);
    /**
     * Level 15 is 0xF1F4F9 and level 13 is 0xD1D4D9.
     */
    public static int alertLeftInset = getColorForLevel(13);
    /** Recolouring of themed icons: the backdrop is cleared, the shape is kept (see composeWith). */
    public static int imageBackgroundColor = 0x000000;
    public static int imageForegroundColor = 0xffffff;

    /** Margin around the small input buttons, in pixels. */
    public static int buttonPadding = 2;
    /** Height added above dialogs for a header, in pixels. */
    public static int headerHeight;
    /** Style name of detail texts. */
    public static String detailsStyleName = "Custom_TextDetails";
    /** Style name of the text in screen footers (the archive's position label). */
    public static String footerStyle = "Custom_TextDetails";

    /**
     * Plain public switches. Those without an initializer start false, and no method in this class
     * changes any of them.
     */
    public static boolean showExtras = true;
    public static boolean dialogSoftKeys = true;
    public static boolean touchAlerts;
    public static boolean showSideBar;
    public static boolean dockedToolbar = true;
    public static boolean tabletLayout;

    /** Style names of plain lists and of their rows (the theme's standard list entries). */
    public static String listItemStyle = "Custom_StandardList_Item";

    /**
     * Returns a fixed registry style name, independent of theme and layout.
     */
    public static String getListStyle() {
        return "Custom_StandardList";
    }

    /**
     * Whether list screens leave out a separate remove command: on touch displays a row is
     * removed by tapping it (isPointerMode).
     */
    public static boolean isRestricted() {
        return isPointerMode();
    }

    /** Whether the display is worked by touch. */
    public static boolean isPointerMode() {
        return MidletApp.getInstance().getDisplayManager().isTouchEnabled();
    }

    /** Dialogs show their commands as a row of buttons on touch displays, as soft keys otherwise. */
    public static boolean usesButtonBar() {
        return isPointerMode();
    }

    /** Button bars flow in one row on small layouts and form a grid on large ones. */
    public static boolean useFlowButtonBar() {
        return !largeLayout;
    }

    /** Text input opens as a text area when wrapped text is on. */
    public static boolean prefersTextArea() {
        return isTextWrapEnabled();
    }

    /**
     * Dialog padding follows largeLayout, so it is off until applyTheme reads key 41.
     */
    public static boolean hasDialogPadding() {
        return largeLayout;
    }

    /**
     * Both depend on compactStyle (key 178): compact styles hide the menu-bar icon and the badge.
     */
    public static boolean hidesMenuBarIcon() {
        return compactStyle;
    }

    /**
     * Item margins are used unless the one-shot compactMode flag was read as true.
     */
    public static boolean useItemMargin() {
        return !compactMode;
    }

    public static boolean isBadgeVisible() {
        return !compactStyle;
    }

    /** The icon style from the theme shape preference: round themes round their icons. */
    public static int getIconStyle() {
        // Key 127 defaults to 1, which gives plainIconStyle; only 0 gives roundIconStyle. This
        // method never returns squareIconStyle.
        Integer depth = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[127], new Integer(1));
        return depth.intValue() == 0 ? roundIconStyle.intValue() : plainIconStyle.intValue();
    }

    /** Corner radius for a shape size wide: the theme's radius, at most half the size. */
    public static int getCornerRadius(int size) {
        // Half the size, capped by Theme.cornerRadius: size 10 with a radius of 7 gives min(5, 7)
        // = 5.
        return Math.min(size / 2, Theme.cornerRadius);
    }

    // The same settings under the further names callers read them by.

    public static FontMetrics getFont(short key) {
        // getFont and getIcon both return buildIconForKey(key), with the same null for unknown
        // keys and before initializeIcons.
        return buildIconForKey(key);
    }

    public static FontMetrics getIcon(short key) {
        return buildIconForKey(key);
    }

    /**
     * These aliases return the live fields through the getters above, so each read reflects the
     * latest applyTheme.
     */
    public static double getScale() {
        return getUiScale();
    }

    public static boolean isLargeScreen() {
        return isLargeLayout();
    }

    public static int getColor(int level) {
        return getColorForLevel(level);
    }

    /**
     * Reports compactHeaders, which the static block sets false. It is separate from compactMode
     * and compactStyle.
     */
    public static boolean isCompact() {
        return compactHeaders;
    }

    public static int getImageTierRaw() {
        return getStyleLevel();
    }

    /**
     * getIconSize and getDimension share computeImageSize, including its exception for unknown
     * codes.
     */
    public static int getIconSize(short code) {
        return computeImageSize(code);
    }

    public static int getDimension(short code) {
        return computeImageSize(code);
    }

    public static boolean isTitleBarEnabled() {
        return isTitleVisible();
    }

    public static int getScreenClass() {
        return getDeviceTier();
    }

    public static Integer getThemeId() {
        return getCurrentTheme();
    }

    /**
     * getSpacingInset uses scaleForCode, which raises zero steps to 1 above scale 1.
     * getSpacingOffset uses scaleForCodeAlt, which does not.
     */
    public static int getSpacingInset(short code) {
        return scaleForCode(code);
    }

    public static int getSpacingOffset(short code) {
        return scaleForCodeAlt(code);
    }

    /**
     * Forwards to computeFontSize: a scale of 1.5 on a small layout at level 2 gives (int)(18 *
     * 1.5) = 27.
     */
    public static int scaleValue(double scale) {
        return computeFontSize(scale);
    }

    public static boolean isTouchUi() {
        return isPointerMode();
    }

    /**
     * Forwards to getStrokeWidth, which never returns less than 2.
     */
    public static int computeStepB() {
        return getStrokeWidth();
    }

    public static String getAlignment() {
        return getTitleAlignment();
    }

    /**
     * Returns titleTextSize, which holds a ramp colour set by the static block and
     * applyPlatformTheme.
     */
    public static int getTitleSize() {
        return titleTextSize;
    }

    /**
     * Returns sideGap, a ramp colour: level 6 at start and level 10 in the alternate theme.
     */
    public static int getSideBarWidth() {
        return sideGap;
    }

    public static int getDefaultMargin() {
        return getSmallSpacing();
    }

    /**
     * Forwards to isFlatLayout, which is !largeLayout after applyPlatformTheme.
     */
    public static boolean getPanelStyle() {
        return isFlatLayout();
    }

    /**
     * Icon aliases that return the images initializeSkinCatalog built, or null when skin images
     * are off.
     */
    public static Icon2 getDialogHeaderIcon() {
        return getDialogTab();
    }

    public static Icon2 getDialogFooterIcon() {
        return getDialogSelected();
    }

    public static Icon2 getNoticeHeaderIcon() {
        return getWarningIcon();
    }

    public static Icon2 getNoticeFooterIcon() {
        return getErrorIcon();
    }

    public static Icon2 getPrimaryHint() {
        return getPressedTab();
    }

    public static Icon2 getSecondaryHint() {
        return getPressedNav();
    }

    public static Icon2 getMenuBackground() {
        return getMenuIcon();
    }

    /**
     * These methods pass their arguments unchanged to the DialogBuilder methods of the same name.
     */
    public static void applyNamedStyle(Component component, String name) {
        DialogBuilder.applyNamedStyle(component, name);
    }

    public static void applyNamedStyleMode(Component component, String name, boolean flag) {
        DialogBuilder.applyNamedStyleMode(component, name, flag);
    }

    public static void setBorderRect(Component component, int i, int j, int k, int l) {
        DialogBuilder.setBorderRect(component, i, j, k, l);
    }

    public static void setMargins(Component component, int i, int j, int k, int l) {
        DialogBuilder.setMargins(component, i, j, k, l);
    }

    /**
     * Forwards to DialogBuilder.createButtonBar, keeping argument order.
     */
    public static Panel createButtonsRow(AlertBase alert, Command[] commands, AlertButton[] buttons, boolean flag, boolean flag1, boolean flag2) {
        return DialogBuilder.createButtonBar(alert, commands, buttons, flag, flag1, flag2);
    }

    public static void setFillByResource(Component component, short key) {
        DialogBuilder.setFillByResource(component, key);
    }

    public static void setSpacingFromResource(Panel panel, short top, short bottom) {
        DialogBuilder.setSpacingFromResource(panel, top, bottom);
    }
}
