package unnamed;

/**
 * The status icons of contacts and chats, by status code (-2 offline ... 3), small or large.
 */
public final class StatusIcons {

    private StatusIcons() {
    }

    /**
     * The icon of the status code (see ConnectionHandle.getStatusIcon).
     */
    public static Icon get(int status, boolean large) {
        return ConnectionHandle.getStatusIcon(status, large);
    }
}
