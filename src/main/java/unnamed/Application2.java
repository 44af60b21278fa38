package unnamed;

/**
 * The name some callers use for EmtlManager: the module manager and its static accessors. It adds
 * nothing, so both names reach the same members.
 */
public abstract class Application2 extends EmtlManager {

    /**
     * Prefix of the messaging setting keys the account base (GameRoot) and the account's shared
     * key table are built with; the IM-only keys use IM_PREFIX, so the two sets never collide.
     */
    public static String keyPrefix = MESS_PREFIX;

    /**
     * Whether the contact list settings offer the fourth grouping (state 3 of MailboxView, by the
     * contacts' own roster groups). XMPP rosters carry groups, so it is on.
     */
    public static boolean extendedOptions = true;

    /**
     * Preset texts the away options (OptionsDialog3) offer next to each field's stored history:
     * the auto status message (A), the away text (B) and the auto-reply text (C). The build ships
     * none, so each list shows what the user typed before.
     */
    public static String[] optionsA = new String[0];
    public static String[] optionsB = new String[0];
    public static String[] optionsC = new String[0];

    /**
     * The number of attempts a connection of the given kind gets (see computeLayerSize), as the
     * web clients size their requests.
     */
    public static int lookupName(short kind) {
        return computeLayerSize(kind);
    }
}
