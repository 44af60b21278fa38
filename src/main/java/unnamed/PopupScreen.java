package unnamed;

/**
 * A screen shown as a popup over the screen in front (the command popup of screen 611 and its
 * kin). While one is current, the chat screens leave their soft-key commands alone.
 */
public interface PopupScreen {

    /**
     * The component the popup was opened from, or null.
     */
    Component getAnchor();
}
