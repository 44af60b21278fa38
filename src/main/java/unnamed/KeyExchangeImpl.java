package unnamed;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cryptographic primitives of the OTR engine: Diffie-Hellman in the shared group, SHA-256
 * digests, HMAC-SHA256 key derivation, AES in counter mode and DSA signatures in the raw r||s
 * form the key exchange sends.
 */
public final class KeyExchangeImpl implements KeyExchange
{
    public final DHPublicKey generatePublicKey(BigInteger g_to_the_X) throws CryptoException
    {
        return (new DhKeyFactory()).parse(g_to_the_X);
    }

    public final boolean verifyKey(byte[] sig, PublicKey serverIdKey, byte[] sharedSecret)
    {
        try {
            if (!(serverIdKey instanceof DSAPublicKey)) {
                return false;
            }
            int half = qLength(((DSAPublicKey) serverIdKey).getParams().getQ());
            if (sig == null || sig.length != 2 * half) {
                return false;
            }
            byte[] r = new byte[half];
            byte[] s = new byte[half];
            System.arraycopy(sig, 0, r, 0, half);
            System.arraycopy(sig, half, s, 0, half);
            Signature verifier = Signature.getInstance("SHA256withDSA");
            verifier.initVerify(serverIdKey);
            verifier.update(sharedSecret);
            return verifier.verify(toDer(new BigInteger(1, r), new BigInteger(1, s)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * One-way: the SHA-256 digest of the input, used for the commitment to g^x and for the
     * session keys.
     */
    public final byte[] encrypt(byte[] decrypted) throws CryptoException
    {
        try {
            return MessageDigest.getInstance("SHA-256").digest(decrypted);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    /**
     * Returns r||s, each padded to the length of the key's q. Null when signing fails.
     */
    public final byte[] sign(byte[] sharedSecret, PrivateKey serverIdKey)
    {
        try {
            int half = qLength(((DSAPrivateKey) serverIdKey).getParams().getQ());
            Signature signer = Signature.getInstance("SHA256withDSA");
            signer.initSign(serverIdKey);
            signer.update(sharedSecret);
            BigInteger[] rs = fromDer(signer.sign());
            byte[] out = new byte[2 * half];
            copyPadded(ByteCodec.toBytes(rs[0]), out, 0, half);
            copyPadded(ByteCodec.toBytes(rs[1]), out, half, half);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The Diffie-Hellman secret: the other side's public value raised to our private exponent,
     * modulo DH_PRIME, as unsigned bytes.
     */
    public final byte[] computeSharedSecret(byte[] g_to_the_x_y, byte[] x_or_y) throws CryptoException
    {
        BigInteger pub = new BigInteger(1, g_to_the_x_y);
        if (pub.compareTo(DH_TWO) < 0 || pub.compareTo(DH_PRIME_MINUS_TWO) > 0) {
            throw new CryptoException("Diffie-Hellman value out of range");
        }
        return ByteCodec.toBytes(pub.modPow(new BigInteger(1, x_or_y), DH_PRIME));
    }

    /**
     * HMAC-SHA256 of sharedSecret keyed with sessionKey, cut to length bytes (at most 32).
     */
    public final byte[] deriveKey(byte[] sharedSecret, byte[] sessionKey, int length) throws CryptoException
    {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(sessionKey, "HmacSHA256"));
            byte[] full = mac.doFinal(sharedSecret);
            if (length >= full.length) {
                return full;
            }
            byte[] out = new byte[length];
            System.arraycopy(full, 0, out, 0, length);
            return out;
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    public final byte[] encryptWithIv(byte[] decrypted, byte[] encryption_key, byte[] encryption_init_vector) throws CryptoException
    {
        return aesCtr(Cipher.ENCRYPT_MODE, decrypted, encryption_key, encryption_init_vector);
    }

    /**
     * AES in counter mode starting from the all-zero counter block.
     */
    public final byte[] decrypt(byte[] encrypted, byte[] encryption_key) throws CryptoException
    {
        return aesCtr(Cipher.DECRYPT_MODE, encrypted, encryption_key, ZERO_BLOCK);
    }

    public final byte[] decryptWithIv(byte[] encrypted, byte[] encryption_key, byte[] encryption_init_vector) throws CryptoException
    {
        return aesCtr(Cipher.DECRYPT_MODE, encrypted, encryption_key, encryption_init_vector);
    }

    private static byte[] aesCtr(int mode, byte[] input, byte[] key, byte[] counter) throws CryptoException
    {
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(counter.clone()));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    private static int qLength(BigInteger q)
    {
        return q.bitLength() / 8;
    }

    private static void copyPadded(byte[] value, byte[] out, int offset, int length)
    {
        System.arraycopy(value, 0, out, offset + length - value.length, value.length);
    }

    // DER form of a DSA signature: SEQUENCE { INTEGER r, INTEGER s }
    private static byte[] toDer(BigInteger r, BigInteger s)
    {
        byte[] rb = r.toByteArray();
        byte[] sb = s.toByteArray();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeDerItem(body, 0x02, rb);
        writeDerItem(body, 0x02, sb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeDerItem(out, 0x30, body.toByteArray());
        return out.toByteArray();
    }

    private static void writeDerItem(ByteArrayOutputStream out, int tag, byte[] value)
    {
        out.write(tag);
        if (value.length < 128) {
            out.write(value.length);
        } else if (value.length < 256) {
            out.write(0x81);
            out.write(value.length);
        } else {
            out.write(0x82);
            out.write(value.length >> 8);
            out.write(value.length & 0xFF);
        }
        out.write(value, 0, value.length);
    }

    private static BigInteger[] fromDer(byte[] der) throws CryptoException
    {
        int[] pos = new int[] { 0 };
        if ((der[pos[0]++] & 0xFF) != 0x30) {
            throw new CryptoException("Malformed signature");
        }
        readDerLength(der, pos);
        BigInteger[] rs = new BigInteger[2];
        for (int i = 0; i < 2; i++) {
            if ((der[pos[0]++] & 0xFF) != 0x02) {
                throw new CryptoException("Malformed signature");
            }
            int len = readDerLength(der, pos);
            byte[] value = new byte[len];
            System.arraycopy(der, pos[0], value, 0, len);
            pos[0] += len;
            rs[i] = new BigInteger(1, value);
        }
        return rs;
    }

    private static int readDerLength(byte[] der, int[] pos)
    {
        int first = der[pos[0]++] & 0xFF;
        if (first < 0x80) {
            return first;
        }
        int len = 0;
        for (int i = 0, n = first & 0x7F; i < n; i++) {
            len = (len << 8) | (der[pos[0]++] & 0xFF);
        }
        return len;
    }
}
