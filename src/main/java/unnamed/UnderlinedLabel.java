/*
 * Paints as a MenuItem, then underlines its last pixel row in the ThemeConfig.bottomGap colour.
 */
package unnamed;

final class UnderlinedLabel extends MenuItem {

    UnderlinedLabel(InfoPanel form) {
    }

    @Override
    public final void paint(Canvas c) {
        super.paint(c);
        c.setColor(ThemeConfig.bottomGap);
        c.drawLine(getX(), getY() + getHeight() - 1, getX() + getWidth(), getY() + getHeight() - 1);
    }
}
