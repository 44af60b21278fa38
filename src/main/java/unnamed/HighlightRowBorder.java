/*
 * Menu item that can draw a one-pixel line in the row-border colour along its bottom row; the flag
 * given at construction decides whether the line appears.
 */
package unnamed;

final class HighlightRowBorder extends MenuItem {
    private boolean available;

    HighlightRowBorder(final boolean available) {
        super();
        this.available = available;
    }

    @Override
    public final void paint(final Canvas canvas) {
        super.paint(canvas);
        // With available false, only the inherited painting is done.
        if (this.available) {
            canvas.setColor(ThemeConfig.rowBorderColor);
            canvas.drawLine(super.getX(), super.getY() + this.getHeight() - 1, super.getX() + super.getWidth(), super.getY() + this.getHeight() - 1);
        }
    }
}
