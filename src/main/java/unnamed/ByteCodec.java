package unnamed;

import java.math.BigInteger;

/**
 * Converts numbers to the unsigned big-endian form used on the wire.
 */
public final class ByteCodec
{
    private ByteCodec()
    {
    }

    /**
     * The magnitude of value in big-endian order without a sign byte, so 255 gives { 0xFF } and
     * zero gives an empty array.
     */
    public static byte[] toBytes(BigInteger value)
    {
        byte[] b = value.toByteArray();
        if (b.length > 1 && b[0] == 0) {
            byte[] tmp = new byte[b.length - 1];
            System.arraycopy(b, 1, tmp, 0, tmp.length);
            return tmp;
        }
        if (b.length == 1 && b[0] == 0) {
            return new byte[0];
        }
        return b;
    }
}
