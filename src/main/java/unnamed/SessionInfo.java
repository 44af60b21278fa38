package unnamed;

/**
 * What a chat holds of its history: the time of its newest message. A history request asks the
 * archive for the messages before it.
 */
public final class SessionInfo {

    private final DateTime last;

    public SessionInfo(DateTime last) {
        this.last = last;
    }

    /**
     * The time of the newest message held.
     */
    public final DateTime lastMessage() {
        return last;
    }
}
