/*
 * Paints a cell row and the owner's decorations around the row's own painting. The frame and
 * background fill come first, then super.paint, then the separator, counter bar and bottom line.
 * Each part is drawn only when the owner's flag or value calls for it, over
 * owner.resolvePanel(this), so a row shown beside the west panel uses contentPanel's bounds.
 */
package unnamed;

/**
 * A simple panel class used to render cells.
 */

public final class CellPanel extends Panel {
    private CellBase owner;

    public CellPanel(CellBase cell) {
        super();
        this.owner = cell;
    }

    @Override
    public final void paint(Canvas graphic) {
        if (owner.isVisibleBorder() && owner.isArmed()) {
            owner.paintFrame(graphic, owner.resolvePanel(this));
        }
        if (owner.getImageIndex() != -1) {
            CellBase.fillPanel(graphic, owner.resolvePanel(this), owner.getImageIndex());
        }
        super.paint(graphic);
        if (owner.isFixedLayout() || (!owner.isStatic() || !owner.isLockedOut()) && (owner.isHighlighted() && owner.needsPlainLayout() || owner.shouldHideSeparator())) {
            owner.paintSeparator(graphic, owner.resolvePanel(this));
        }
        if (owner.getExtraIcon() != null) {
            owner.paintCounter(graphic, owner.resolvePanel(this), owner.getExtraIcon());
        }
        if (owner.getTextColor() != -1) {
            owner.paintBottomLine(graphic, owner.resolvePanel(this), owner.isReadOnly());
        }
    }

    @Override
    public final void paintContent(Canvas graphic) {
        super.paintContent(graphic);
    }
}
