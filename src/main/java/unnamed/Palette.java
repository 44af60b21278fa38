package unnamed;

/**
 * Colours the list screens draw their own marks with.
 */
public final class Palette {
    private Palette() {
    }

    /** The colour of the new-message marker drawn in a tab's corner: the flagged-text colour. */
    public static int getMarkerColor() {
        return ThemeConfig.flaggedTextColor;
    }
}
