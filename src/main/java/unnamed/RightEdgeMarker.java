/*
 * Button that can draw a vertical separator along its right edge, inset at top and bottom by
 * Theme.separatorInset, except at one configured index or in compact style.
 */
package unnamed;

final class RightEdgeMarker extends AlertButton {
    private int distance;
    private boolean disabled;
    private boolean visible;

    RightEdgeMarker(Command command, int index, boolean style, boolean checked, boolean disabled, int color) {
        super(command, index);
        // The field disabled takes the checked argument and visible takes the disabled argument,
        // so the separator needs checked false and disabled true.
        this.disabled = checked;
        this.visible = disabled;
        this.distance = color;
    }

    @Override
    public final void paint(Canvas g) {
        super.paint(g);
        if (!disabled && visible) {
            int color = Theme.separatorColor;
            int x = this.getX();
            int y = this.getY();
            int height = this.getHeight();
            int width = this.getWidth();
            g.setColor(color);
            // The separator is skipped for the item whose index equals distance, and entirely in
            // compact style; x + width - 1 is the rightmost pixel column.
            if (this.getIndex() != this.distance && !(ThemeConfig.isCompactStyle())) {
                g.drawLine(x + width - 1, Theme.separatorInset + y, x + width - 1, y + height - Theme.separatorInset);
            }
        }

    }
}
