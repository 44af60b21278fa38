/*
 * Row panel of ListItemRenderer. After normal painting it draws a one-pixel separator in
 * frameGapD, but only for touch rows of a scrolled renderer and only when the compact style is
 * off.
 */
package unnamed;

final class SelectionPanel extends Panel {
    private ListItemRenderer renderer;

    SelectionPanel(ListItemRenderer renderer){
        this.renderer=renderer;
    }

    @Override
    public final void paint(Canvas g) {
        super.paint(g);
        if (renderer.getType()!=CellBase.TYPE_ALERT&&renderer.isScrolled()) {
            final int startX = getX();
            final int startY = getY();
            g.setColor(ThemeConfig.frameGapD);
            if (!ThemeConfig.isCompactStyle()) {
                // With commands visible, the line runs along the bottom row of pixels; otherwise
                // it runs one pixel below the top.
                if (renderer.commandsVisible) {
                    g.drawLine(startX, startY + getHeight() - 1, startX + getWidth(), startY + getHeight() - 1);
                } else {
                    g.drawLine(startX, startY + 1, startX + getWidth(), startY + 1);
                }
            }
        }


    }
}
