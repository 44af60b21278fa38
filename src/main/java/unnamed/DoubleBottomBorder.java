/*
 * Menu item that paints itself and then draws two horizontal lines in the theme's double-border
 * colour along its bottom two pixel rows, forming a two-pixel rule.
 */
package unnamed;

final class DoubleBottomBorder extends MenuItem {
    DoubleBottomBorder() {
        super();
    }

    @Override
    public final void paint(final Canvas canvas) {
        super.paint(canvas);
        canvas.setColor(ThemeConfig.doubleBorderColor);
        // Rows height - 2 and height - 1 are the last two inside the item, so the rule stays
        // within its bounds.
        canvas.drawLine(super.getX(), super.getY() + this.getHeight() - 2, super.getX() + super.getWidth(), super.getY() + this.getHeight() - 2);
        canvas.drawLine(super.getX(), super.getY() + this.getHeight() - 1, super.getX() + super.getWidth(), super.getY() + this.getHeight() - 1);
    }
}
