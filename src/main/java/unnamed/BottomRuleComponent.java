/*
 * Button that paints itself as usual and then draws a one-pixel line in the theme's bottom-rule
 * colour across its last row.
 */
package unnamed;

final class BottomRuleComponent extends AlertButton {
    BottomRuleComponent(short style, ItemListener listener) {
        super(listener);
    }

    @Override
    public final void paint(Canvas g) {
        super.paint(g);
        g.setColor(ThemeConfig.bottomRuleColor);
        // The line's y is y + height - 1, the lowest pixel row still inside the component.
        g.drawLine(this.getX(), this.getY() + this.getHeight() - 1, this.getX() + this.getWidth(), this.getY() + this.getHeight() - 1);
    }
}
