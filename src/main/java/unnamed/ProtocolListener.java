package unnamed;

/**
 * sendPacketToTarget takes the same arguments as sendPacket plus a source string before target.
 */
public interface ProtocolListener {

    public void processBatch(Object[] data, int offset, int length, Task task);

    public void sendMessage(String message);

    public void sendPacket(short id, short kind, String target, StreamHandler handler);

    public void sendPacketAsync(short id, short kind, String target, StreamHandler handler);

    public void sendPacketToTarget(short id, short kind, String source, String target, StreamHandler handler);

    public void sendQuery(int id, int kind, ResultCallback callback);

    public void setActive(boolean active);

    /** setActive under the name the controller's start uses for the overlay switch. */
    public default void setOverlayEnabled(boolean enabled) {
        setActive(enabled);
    }

    /** sendPacket under the name the attachment picker uses to open the file browser. */
    public default void startTransfer(short id, short kind, String target, StreamHandler handler) {
        sendPacket(id, kind, target, handler);
    }

    /**
     * sendPacketToTarget under the name the message view saves a file by: kind 2 opens the file
     * browser to save source, whose bytes handler writes.
     */
    public default void request(short id, short kind, String source, String target, StreamHandler handler) {
        sendPacketToTarget(id, kind, source, target, handler);
    }

    /**
     * The folder picker (sendPacketAsync) for a settings location button: it opens at location
     * and hands the chosen folder to handler, then returns to screen id.
     */
    public default void requestAction(short id, short kind, String location, StreamHandler handler) {
        sendPacketAsync(id, kind, location, handler);
    }

    /** A location handed back while the app was in the background; the form resumes at it. */
    public void setPendingUrl(String url);
}
