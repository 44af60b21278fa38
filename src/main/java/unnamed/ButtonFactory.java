package unnamed;

/**
 * The looks of the menu buttons of a skin part: the theme's style "Skin" + id, unfocused and
 * focused (as SkinConfig reads the part's border).
 */
public final class ButtonFactory {

    private ButtonFactory() {
    }

    /** The unfocused look of skin part id. */
    public static Style getNormalStyle(short id) {
        return StyleRegistry.getInstance().getStyle("Skin" + id);
    }

    /** The focused look of skin part id. */
    public static Style getFocusedStyle(short id) {
        return StyleRegistry.getInstance().getSelectedStyle("Skin" + id);
    }
}
