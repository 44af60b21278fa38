/*
 * Menu item that paints itself and then draws two lines in the theme's thick-border colour along
 * its bottom two pixel rows, giving a two-pixel bottom border.
 */
package unnamed;

final class ThickBottomBorder extends MenuItem {
    ThickBottomBorder() {
        super();
    }

    @Override
    public final void paint(final Canvas canvas) {
        super.paint(canvas);
        canvas.setColor(ThemeConfig.thickBorderColor);
        // Rows height - 2 and height - 1 together make the rule two pixels thick while staying
        // inside the item.
        canvas.drawLine(super.getX(), super.getY() + this.getHeight() - 2, super.getX() + super.getWidth(), super.getY() + this.getHeight() - 2);
        canvas.drawLine(super.getX(), super.getY() + this.getHeight() - 1, super.getX() + super.getWidth(), super.getY() + this.getHeight() - 1);
    }
}
