package unnamed;

/**
 * How a message list follows new messages. With enabled set, a new message of known status moves
 * the list's last index instead of its selection (see GameScreen2's item layout); the default
 * keeps the selection moving.
 */
public final class ListSettings {
    private ListSettings() {
    }

    public static boolean enabled = false;
}
