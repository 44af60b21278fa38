/*
 * Header cell that paints as a normal component, then lets a TabContainer owner paint the tab for
 * its index, and when flagged sorted with the title bar on draws a primary-colour strip along its
 * bottom edge.
 */
package unnamed;

final class PaneHeaderCell extends Component {
    private HeaderContext column;
    private int index;
    private boolean sorted;

    PaneHeaderCell(PaneHeaderFactory config,String aLabel, HeaderContext column0, int index0, boolean sorted0) {
        super(aLabel);
        column = column0;
        index = index0;
        sorted = sorted0;
    }

    @Override
    public final void paint(Canvas g) {
        super.paint(g);
        if (column.owner instanceof TabContainer) ((TabContainer) column.owner).paintTab(g,index,this,sorted);
        if (sorted && ThemeConfig.isTitleBarEnabled()) {
            /** Draw a strip along the bottom edge of the cell */
            g.setColor(ThemeConfig.primaryColorCurrent);
            // The strip is small-spacing pixels tall and starts one pixel in from the left edge.
            g.fillRect(getX() + 1, getY() + getHeight() - ThemeConfig.getSmallSpacing(), getWidth() - 1, ThemeConfig.getSmallSpacing());
        }
    }
}
