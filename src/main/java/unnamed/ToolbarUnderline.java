/*
 * Panel that draws a one-pixel separator across its top edge, but only when not disabled, visible
 * and the theme is not in compact style.
 */
package unnamed;

final class ToolbarUnderline extends Panel {
    private boolean disabled;
    private boolean visible;

    ToolbarUnderline(LayoutSpec workspace, boolean disabled, boolean visible) {
        super(workspace);
        this.disabled = disabled;
        this.visible = visible;
    }

    @Override
    public final void paint(Canvas g) {
        super.paint(g);
        if (!disabled && visible) {
            int color = Theme.separatorColor;
            int x = this.getX();
            int y = this.getY();
            int width = this.getWidth();
            g.setColor(color);
            if (!ThemeConfig.isCompactStyle()) {
                // The line lies on the panel's first row, y, and spans its full width from x to x
                // + width.
                g.drawLine(x, y, x + width, y);
            }
        }

    }
}
