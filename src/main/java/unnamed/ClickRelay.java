/*
 * Turns any tap into a command on its form's current item, with no extra data.
 */
package unnamed;

final class ClickRelay implements ItemListener {
    private MultiItemForm form;

    ClickRelay(MultiItemForm form) {
        this.form = form;
    }

    @Override
    public final void onItem(Event item) {
        this.form.onCommand(this.form.currentItem, (Object)null);
    }
}
