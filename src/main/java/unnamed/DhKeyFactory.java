package unnamed;

import java.math.BigInteger;
import java.security.KeyFactory;

import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHPublicKeySpec;

/**
 * Builds Diffie-Hellman public keys in the shared group of KeyExchange (DH_PRIME, DH_GENERATOR).
 */
public final class DhKeyFactory
{
    /**
     * The public key whose value is y. Values outside 2..p-2 are refused, since they would let
     * the other side force the shared secret.
     */
    public final DHPublicKey parse(BigInteger y) throws CryptoException
    {
        if (y.compareTo(KeyExchange.DH_TWO) < 0 || y.compareTo(KeyExchange.DH_PRIME_MINUS_TWO) > 0) {
            throw new CryptoException("Diffie-Hellman value out of range");
        }
        try {
            KeyFactory factory = KeyFactory.getInstance("DH");
            return (DHPublicKey) factory.generatePublic(new DHPublicKeySpec(y, KeyExchange.DH_PRIME, KeyExchange.DH_GENERATOR));
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }
}
