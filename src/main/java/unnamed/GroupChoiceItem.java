/*
 * Choice item for an OptionGroup without grouping that first offers each key to the group's filter
 * predicate. If the predicate accepts the key, the item only clears its pressed state; otherwise
 * normal key handling runs. Any exception is shown in an error dialog.
 */
package unnamed;

final class GroupChoiceItem extends ChoiceItemBase
{
    private OptionGroup owner;
    
    GroupChoiceItem(final OptionGroup owner, final String aLabel, final Icon aBitmap) {
        super(aLabel, aBitmap);
        this.owner = owner;
    }
    
    @Override
    public final void onKey(final int n) {
        try {
            if (this.owner.keyListener != null) {
                if (!this.owner.keyListener.accepts(n)) {
                    super.onKey(n);
                }
                else {
                    super.setPressed(false);
                }
            }
            else {
                super.onKey(n);
            }
        }
        catch (Exception ex) {
            AlertDialog.showError(ex, "keyPressed");
        }
    }
    
    @Override
    public final void setFocus(final boolean b) {
        super.setFocus(b);
    }
}
