package unnamed;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.PublicKey;

/**
 * Fingerprints of long-term public keys: the SHA-1 digest of the key as it is sent on the wire,
 * without its two-byte type.
 */
public final class Fingerprint
{
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * The 20 raw digest bytes of the key.
     */
    public static byte[] toRaw(PublicKey key) throws CryptoException
    {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            KeyDataOutputStream out = new KeyDataOutputStream(bytes);
            out.writeDsaPublicKey(key);
            out.flush();
            byte[] serialized = bytes.toByteArray();
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            // The first two bytes are the key type, which the fingerprint leaves out.
            sha1.update(serialized, 2, serialized.length - 2);
            return sha1.digest();
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    /**
     * The fingerprint as 40 lower-case hex digits.
     */
    public final String format(PublicKey key) throws CryptoException
    {
        byte[] raw = toRaw(key);
        StringBuffer buf = new StringBuffer(raw.length * 2);
        for (int i = 0; i < raw.length; i++) {
            buf.append(HEX[(raw[i] >> 4) & 0x0F]);
            buf.append(HEX[raw[i] & 0x0F]);
        }
        return buf.toString();
    }
}
