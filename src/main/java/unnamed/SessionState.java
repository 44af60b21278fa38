package unnamed;

/**
 * State of an OTR session: PLAINTEXT before the key exchange and after the session is ended,
 * ENCRYPTED once the key exchange has completed, FINISHED when the peer has ended the session
 * and nothing more may be sent until this side ends it too.
 */
public enum SessionState
{
    PLAINTEXT,
    ENCRYPTED,
    FINISHED
}
