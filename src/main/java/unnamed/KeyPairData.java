package unnamed;

import javax.crypto.interfaces.DHPublicKey;

/**
 * The values one side authenticates at the end of the key exchange: its own and the other
 * side's Diffie-Hellman public keys, its serialized long-term public key (signature) and the id
 * of its Diffie-Hellman key (sequence).
 */
public final class KeyPairData
{
    public final DHPublicKey first;
    public final DHPublicKey second;
    public final byte[] signature;
    public final int sequence;

    public KeyPairData(DHPublicKey first, DHPublicKey second, byte[] signature, int sequence)
    {
        this.first = first;
        this.second = second;
        this.signature = signature;
        this.sequence = sequence;
    }
}
