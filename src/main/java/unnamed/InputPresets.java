package unnamed;

/**
 * Built-in values the remembered-values fields of the group chat form offer next to the values
 * the user entered before (ListFieldHolder.storeValues).
 */
public final class InputPresets {

    /**
     * The status message a room is joined with: the same built-in values the status dialog
     * offers (EmtlManager.inputMode).
     */
    public static final String[] timeoutPresets = EmtlManager.inputMode;

    /**
     * The servers list of the form (Account.resourceKeys[13]): it has no built-in values, only
     * those entered before.
     */
    public static final String[] modePresets = new String[0];

    private InputPresets() {
    }
}
