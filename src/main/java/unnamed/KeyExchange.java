/*
 * Declares the Diffie-Hellman and cipher steps of a key exchange. These cover making a public key
 * from a given value, computing a shared secret, deriving key bytes of a requested length from it,
 * and signing and verifying that secret. They also cover encrypting and decrypting with or without
 * an explicit initialisation vector. The constants fix one group, a large prime with generator 2,
 * for implementations to share. Every operation except sign and verifyKey declares
 * CryptoException.
 */
package unnamed;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.interfaces.DHPublicKey;

public interface KeyExchange
{
    /**
     * Shared Diffie-Hellman group parameters.
     */
    static final BigInteger DH_PRIME = new BigInteger("00FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7EDEE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA48361C55D39A69163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804F1746C08CA237327FFFFFFFFFFFFFFFF", 16);    
    static final BigInteger DH_GENERATOR = BigInteger.valueOf(2);          
    /**
     * The prime minus the generator, that is p - 2.
     */
    static final BigInteger DH_PRIME_MINUS_TWO = DH_PRIME.subtract(DH_GENERATOR);        
    /**
     * Equal in value to DH_GENERATOR, built from a decimal string.
     */
    static final BigInteger DH_TWO = new BigInteger("2", 10);          
    static final byte[] ZERO_BLOCK = { 0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0,  0, 0, 0, 0 }; 
    public abstract DHPublicKey generatePublicKey(BigInteger g_to_the_X) throws CryptoException;

    /**
     * Verify that this key was signed by the given public key.
     */
    public abstract boolean verifyKey(byte[] sig, PublicKey serverIdKey, byte[] sharedSecret);

    public abstract byte[] encrypt(byte[] decrypted) throws CryptoException;

    /**
     * Sign a shared secret with the given private key.
     * @param sharedSecret the shared secret negotiated with DH key exchange
     */
    public abstract byte[] sign(byte[] sharedSecret, PrivateKey serverIdKey);

    public abstract byte[] computeSharedSecret(byte[] g_to_the_x_y, byte[] x_or_y) throws CryptoException;

    public abstract byte[] deriveKey(byte[] sharedSecret, byte[] sessionKey, int length) throws CryptoException;

    public abstract byte[] encryptWithIv(byte[] decrypted, byte[] encryption_key, byte[] encryption_init_vector) throws CryptoException;
    public abstract byte[] decrypt(byte[] encrypted, byte[] encryption_key) throws CryptoException;
    public abstract byte[] decryptWithIv(byte[] encrypted, byte[] encryption_key, byte[] encryption_init_vector) throws CryptoException;
}
