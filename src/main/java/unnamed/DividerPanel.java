/*
 * Sits at the west of a cell's content panel. It paints its children, then either fills its bounds
 * with outerGapA when the owner's main label is vertical, or draws a one-pixel line in outerGapB
 * down its right edge.
 */
package unnamed;

final class DividerPanel extends Panel {
    private CellBase owner;

    DividerPanel(CellBase cell) {
        super();
        this.owner = cell;
    }

    @Override
    public final void paint(Canvas graphic) {
        if (this.owner.mainPanel.isVertical()) {
            super.paint(graphic);
            graphic.setColor(Locale2.outerGapA);
            graphic.fillRect(getX(), getY(), getWidth(), getHeight());
        } else {
            super.paint(graphic);
            graphic.setColor(Locale2.outerGapB);
            graphic.drawLine(getX() + getWidth() - 1, getY(), getX() + getWidth() - 1, getY() + getHeight());
        }
    }
}
