package unnamed;

/**
 * The authenticated part of an encrypted data message. type is the protocol version, flags the
 * message type, extraA/extraB the sender and receiver instance tags (version 3 only), code the
 * message flags, length and ttl the sender and recipient key ids, data the sender's next
 * Diffie-Hellman public key, sequence the counter and tail the encrypted message.
 */
public final class KeyRecord
{
    public int type;
    public int flags;
    public int extraA;
    public int extraB;
    public int code;
    public int length;
    public int ttl;
    public byte[] data;
    public int sequence;
    public byte[] tail;
}
