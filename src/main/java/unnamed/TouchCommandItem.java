/*
 * A command item that paints as usual. When its command is an ImageSlot, it adds a popup indicator
 * if the command is expandable and an indicator box, drawn per isReversed, if it is animated; both
 * can appear together.
 */
package unnamed;

final class TouchCommandItem extends Event {
    private Command item;

    TouchCommandItem(CommandMenuForm form, Command commandItem, Command item) {
        super(commandItem);
        this.item = item;
    }

    @Override
    public final void paint(Canvas canvas) {
        super.paint(canvas);
        if (this.item instanceof ImageSlot && ((ImageSlot)this.item).isExpandable()) {
            DialogBuilder.drawPopupIndicator(canvas, this);
        }

        if (this.item instanceof ImageSlot && ((ImageSlot)this.item).isAnimated()) {
            DialogBuilder.drawPopupIndicatorBox(canvas, this, ((ImageSlot)this.item).isReversed());
        }

    }
}
