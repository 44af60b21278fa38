package unnamed;

/**
 * The frame of a text area (Renderer.getButton): the border the area is drawn in, which the text
 * screens restyle, and through which the area takes the focus when it is made active.
 */
public final class IconButton {
    private final Renderer area;

    IconButton(Renderer area) {
        this.area = area;
    }

    /** Draws the frame with border, in the plain and in the focused look of the area. */
    public final void setDecoration(StyleBorder border) {
        this.area.getUnselectedStyle().setBorder(border);
        this.area.getSelectedStyle().setBorder(border);
    }

    /** The frame is the active part of its area: the area takes the focus, so it can be scrolled. */
    final void activate() {
        this.area.setFocusable(true);
    }

    /** The text area the frame belongs to. */
    public final Renderer getArea() {
        return this.area;
    }
}
