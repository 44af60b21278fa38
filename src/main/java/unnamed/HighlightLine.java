/*
 * A menu item that paints as usual and then draws a one-pixel line in the bottomGap color along
 * its bottom edge.
 */
package unnamed;

final class HighlightLine extends MenuItem {
    HighlightLine(AlertDialog dialog) {
    }

    @Override
    public final void paint(Canvas canvas) {
        super.paint(canvas);
        canvas.setColor(ThemeConfig.bottomGap);
        canvas.drawLine(this.getX(), (this.getY() + this.getHeight()) - 1, (this.getX() + this.getWidth()), (this.getY() + this.getHeight()) - 1);
    }
}
