/*
 * Paints as a MenuItem, then draws a line on its bottom pixel row in the bottomGap colour read
 * before painting.
 */
package unnamed;

final class RuledLabel extends MenuItem {

    RuledLabel(InfoPanel form) {
    }

    @Override
    public final void paint(Canvas c) {
        int saved = ThemeConfig.bottomGap;
        super.paint(c);
        c.setColor(saved);
        c.drawLine(getX(), getY() + getHeight() - 1, getX() + getWidth(), getY() + getHeight() - 1);
    }
}
