/*
 * An event item that becomes focusable once its style is initialized.
 */
package unnamed;

final class ButtonItem extends Event {
    ButtonItem(CommandMenuForm form) {
    }

    @Override
    protected final void initialize(StyleRegistry style) {
        super.initialize(style);
        super.setFocusable(true);
    }
}
