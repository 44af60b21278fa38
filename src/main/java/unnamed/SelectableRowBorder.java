/*
 * Menu item that draws a one-pixel line in the row-border colour along its bottom row when built
 * with underlined true; otherwise it paints only the inherited look.
 */
package unnamed;

final class SelectableRowBorder extends MenuItem {
    private boolean underlined;

    SelectableRowBorder(final boolean underlined) {
        super();
        this.underlined = underlined;
    }

    @Override
    public final void paint(final Canvas canvas) {
        super.paint(canvas);
        if (this.underlined) {
            canvas.setColor(ThemeConfig.rowBorderColor);
            // The line runs from x to x + width at y + height - 1, the last pixel row inside the
            // item.
            canvas.drawLine(super.getX(), super.getY() + this.getHeight() - 1, super.getX() + super.getWidth(), super.getY() + this.getHeight() - 1);
        }
    }
}
