/*
 * Edit field for a grouped OptionGroup. Each key gets normal handling first and is then passed to
 * the group's filter predicate, whose answer is not used. Any exception is shown in an error
 * dialog.
 */
package unnamed;

final class GroupEditField extends EditFieldBase
{
    private OptionGroup owner;
    
    GroupEditField(final OptionGroup owner, final String aLabel, final Icon aBitmap) {
        super(aLabel, aBitmap);
        this.owner = owner;
    }
    
    @Override
    public final void onKey(final int n) {
        try {
            super.onKey(n);
            if (this.owner.keyListener != null) {
                this.owner.keyListener.accepts(n);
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
