package unnamed;

/**
 * The commands of the feature settings dialog (SettingsDialog), by meaning. Each accessor returns
 * the DefinitionTable slot of that meaning, so they are the same objects every other form uses.
 */
public final class FeatureActionsList {

    private FeatureActionsList() {
    }

    /** OK: validates and stores the dialog's values. */
    public static final ImageSlot getOkCommand() {
        return DefinitionTable.getOkCommand();
    }

    /** Back: leaves the dialog, asking first when there are unsaved changes. */
    public static final ImageSlot getBackCommand() {
        return DefinitionTable.getBackCommand();
    }
}
