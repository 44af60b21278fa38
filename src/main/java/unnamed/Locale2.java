package unnamed;

/**
 * The name some callers use for ThemeConfig: the static theme and locale settings. It adds
 * nothing, so both names reach the same members.
 */
public abstract class Locale2 extends ThemeConfig {

    /** A styled input button (see DialogBuilder.createButton). */
    public static AlertButton createButtonFor(short textId, ItemListener listener, boolean flag, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6) {
        return DialogBuilder.createButton(textId, listener, flag, flag1, flag2, flag3, flag4, flag5, flag6);
    }

    /** Shows a component again after a popup hid it (see DialogBuilder.showWithLayout). */
    public static void showWithLayout(Component component) {
        DialogBuilder.showWithLayout(component);
    }

    /** Asks before a form with changes is left (see applyFocusAction); 0 means leave. */
    public static int showConfirm(MultiItemForm form, Command command) {
        return applyFocusAction(form, command);
    }
}
