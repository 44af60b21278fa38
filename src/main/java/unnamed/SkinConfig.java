package unnamed;

/**
 * Skin settings of the selector, alert and status screens: transitions, margins, borders and
 * flags of the current skin. ThemeConfig extends it, so every setting here is ThemeConfig's as
 * well; the methods read the theme ThemeConfig applied.
 */
public abstract class SkinConfig {
    /** The skin type of the alternate (tabbed) theme; any other theme is type 0. */
    public static final Integer tabbedSkinType = new Integer(1);

    /** Length of the popup and list transitions when no preference is set, in ms. */
    public static final Integer defaultDecorationColor = new Integer(300);
    /** Transition kinds (see buildDecoration) of popups and lists. */
    public static final Integer popupDecoration = new Integer(1);
    public static final Integer popupAltDecoration = new Integer(1);
    public static final Integer listDecoration = new Integer(2);
    public static final Integer listAltDecoration = new Integer(3);
    public static boolean useAltListDecoration;

    /** A flat skin draws no frames or margins around selectors and alerts. */
    public static boolean flatSkin;
    public static boolean buttonBarEnabled = true;
    /** The border that paints nothing. */
    public static final StyleBorder emptyBorder = StyleBorder.getInstance();
    /** Horizontal offset of a centred alert. */
    public static int alertCenterOffset;
    public static int selectorVerticalMargin = 4;
    public static int selectorHorizontalMargin = 4;
    /** Colours of the header gradient, top and bottom. */
    public static int headerGradientStart = ThemeConfig.getColorForLevel(5);
    public static int headerGradientEnd = ThemeConfig.getColorForLevel(2);
    /** Spacing resource codes of the start screen's footer and action panel. */
    public static short footerSpacingTop = 1;
    public static short footerSpacingBottom = 1;
    public static short actionSpacingTop = 2;
    public static short actionSpacingBottom = 2;
    public static short compactSpacing = 0;

    /**
     * The border the theme gives to skin part id (theme style "Skin" + id), or null when it
     * gives none.
     */
    public static StyleBorder getSkinBorder(short id) {
        return StyleRegistry.getInstance().getStyle("Skin" + id).getBorder();
    }

    /**
     * The background image the theme gives to skin part id (theme style "Skin" + id), or null
     * when it gives none.
     */
    public static Icon getSkinImage(short id) {
        return StyleRegistry.getInstance().getStyle("Skin" + id).getBgImage();
    }


    public static Integer getSkinType() {
        return ThemeConfig.getCurrentTheme() != null && ThemeConfig.getCurrentTheme().intValue() == ThemeConfig.themeAlternate.intValue() ? tabbedSkinType : new Integer(0);
    }

    public static boolean useButtonRow() {
        return ThemeConfig.usesButtonBar();
    }

    public static boolean hasNativeTitle() {
        return ThemeConfig.isTitleVisible();
    }

    /** Where alerts sit on the screen: "Center", or the footer alignment of the theme. */
    public static String getAlertPosition() {
        return ThemeConfig.getFooterAlignment();
    }

    public static boolean isTouchScreen() {
        return ThemeConfig.isPointerMode();
    }

    public static boolean isWideScreen() {
        return ThemeConfig.isLargeLayout();
    }

    public static double getScaleFactor() {
        return ThemeConfig.getUiScale();
    }

    public static Icon2 getListFooter() {
        return ThemeConfig.getListFooter();
    }

    public static Icon2 buildDecoration(Integer type, Integer size, boolean flag) {
        return ThemeConfig.buildDecoration(type, size, flag);
    }

    public static Icon2 buildDecorationAlt(Integer type, Integer size, boolean flag) {
        return ThemeConfig.buildDecorationAlt(type, size, flag);
    }
}
