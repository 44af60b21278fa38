package unnamed;

import java.security.PublicKey;

/**
 * One OTR conversation with one peer: the key exchange, encryption and decryption of chat
 * bodies, ending the session and the secret-question verification.
 */
public interface OtrEngine
{
    /**
     * Asks the peer for an encrypted session by sending a query message.
     */
    public void startSession() throws OtrException;

    /**
     * Tells the peer the session is over and returns to plain text.
     */
    public void endSession() throws OtrException;

    /**
     * Ends the current session and asks for a fresh one.
     */
    public void abortSession() throws OtrException;

    /**
     * Abandons a running secret-question verification and tells the peer.
     */
    public void reset();

    /**
     * Starts a verification with the given question and this side's secret.
     */
    public void verifySecret(String question, String secret);

    /**
     * Answers the peer's verification request with this side's secret.
     */
    public void respondSecret(String question, String answer);

    /**
     * The body to send for an outgoing chat text, or null when nothing may be sent.
     */
    public String encrypt(String message);

    /**
     * The text to show for an incoming chat body, or null when it was a protocol message.
     */
    public String decrypt(String message);

    public SessionState getState();

    /**
     * The peer's long-term public key; null before the first key exchange has completed.
     */
    public PublicKey getRemoteKey();

    /**
     * The listener told on every change of the session state.
     */
    public void setListener(MessageProcessor listener);
}
