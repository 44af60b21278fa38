package unnamed;

import java.security.PublicKey;

/**
 * A long-term public key, the id of the Diffie-Hellman key it vouches for, and the signature
 * made with the matching private key. Sent encrypted during the key exchange.
 */
public final class SignedKey
{
    public final PublicKey key;
    public final int id;
    public final byte[] signature;

    public SignedKey(PublicKey key, int id, byte[] signature)
    {
        this.key = key;
        this.id = id;
        this.signature = signature;
    }
}
