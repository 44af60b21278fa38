package unnamed;

/**
 * How the app itself alerts the user (sound, vibration, light) when no platform notification is
 * shown. Each mode reads its own group of preferences, starting at firstKey: the tone (firstKey),
 * vibration (+1), light (+2), style (+3) and sound file (+5), as AppContext.showErrorAlert reads
 * them.
 */
public final class NotifyMode {

    /** The alert of an error or warning shown in a dialog (keys 153 to 158). */
    public static final NotifyMode ALERT = new NotifyMode(153);

    private final int firstKey;

    private NotifyMode(int firstKey) {
        this.firstKey = firstKey;
    }

    /** The index in AppContext.resourceKeys of the first preference of the mode's group. */
    public final int getFirstKey() {
        return firstKey;
    }
}
