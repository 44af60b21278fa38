package unnamed;

/**
 * Receives notifications from a session.
 */
public interface SessionListener 
{
    void onConnected();

    /**
     * Messages carry the sessionId and a type code alongside the text.
     */
    void onMessage(int sessionId, int type, String message); 

    void onMessages(int sessionId, int type, String[] messages);
}
