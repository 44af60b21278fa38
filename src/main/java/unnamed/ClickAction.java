package unnamed;

/**
 * What picking a contact in the roster does (setting keys[66]). The values are the row indexes of
 * the selector in SettingsScreen2, in the order its rows are added.
 */
public final class ClickAction {
    public static final Integer OPEN_CHAT = new Integer(0);

    public static final Integer COMPOSE = new Integer(1);

    public static final Integer QUERY = new Integer(2);

    public static final Integer INFO = new Integer(3);

    public static final Integer JOB = new Integer(4);
}
