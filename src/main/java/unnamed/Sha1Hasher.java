/*
 * Returns the SHA-1 of a string as 40 lowercase hex characters through a shared singleton. hash
 * encodes the string with the platform default charset and packs the bytes into big-endian words
 * with the 0x80 marker and the bit length. It runs the 80-step compression on each 16-word block
 * and formats the five result words with appendHex. Each call works only on local variables.
 */
package unnamed;

public final class Sha1Hasher
{
    private static final Sha1Hasher INSTANCE = new Sha1Hasher();

    private Sha1Hasher()
    {
    }

    private static int rotateLeft(int value, int bits)
    {
        return (value << bits) | (value >>> (32 - bits));
    }

    public static final Sha1Hasher getInstance()
    {
        return (INSTANCE);
    }

    private static void appendHex(int n, StringBuffer sb)
    {
        for (int i = 0; i < 8; i++)
        {
            // Takes nibbles from the top down, so 0x1a2b3c4d yields "1a2b3c4d", always eight
            // characters.
            int nibble = (n >>> (28 - (i << 2))) & 0xf;

            if (nibble > 9)
            {
                sb.append((char)('a' + (nibble - 10)));
            }
            else if (nibble >= 0)
            {
                sb.append((char)('0' + nibble));
            }
        }
    }

    public final String hash(String message)
    {
        byte[] bytes = message.getBytes();
        // One less than the block count: 3 bytes give 0, so 16 words, and 56 bytes give 1, so 32
        // words. The second block is needed because 56 bytes plus the marker and the length no
        // longer fit in one block.
        int padLen = (bytes.length + 8) >> 6;
        int blocks = (padLen + 1) << 4;

        int i = 0;
        int[] w = new int[blocks];

        for (i = 0; i < bytes.length; i++)
        {
            // Byte i is shifted into word i/4 at shift 24, 16, 8 or 0, in big-endian order.
            w[i >> 2] |= ((int)bytes [i]) << (24 - (i % 4) * 8);
        }

        // i equals the byte count here, so the marker goes right after the last byte.
        w[i >> 2] |= 0x80 << (24 - (i % 4) * 8);
        // Only the low 32 bits of the bit length are stored; the word before it stays zero.
        w[w.length - 1] = bytes.length << 3;

        int a = 0x67452301;
        int b = 0xefcdab89;
        int c = 0x98badcfe;
        int d = 0x10325476;
        int e = 0xc3d2e1f0;
        int len = w.length;
        int[] sched = new int [80];

        for (i = 0; i < len; i += 16)
        {
            for (int j = 0; j < 16; j++)
            {
                sched [j] = w [i + j];
            }

            for (int j = 16; j < 80; j++)
            {
                sched [j] = rotateLeft(
                    sched [j - 3] ^ sched [j - 8] ^ sched [j - 14] ^ sched [j - 16], 1);
            }

            int aa = a;
            int bb = b;
            int cc = c;
            int dd = d;
            int ee = e;

            // The four rounds use choose, parity, majority and parity with the SHA-1 constants,
            // shifting the working words each step.
            for (int j = 0; j < 20; j++)
            {
                int temp = rotateLeft(aa, 5) + (bb & cc | ~bb & dd) + ee + sched[j] + 0x5A827999;
                ee = dd;
                dd = cc;
                cc = rotateLeft(bb, 30);
                bb = aa;
                aa = temp;
            }

            for (int j = 20; j < 40; j++)
            {
                int temp = rotateLeft(aa, 5) + (bb ^ cc ^ dd) + ee + sched[j] + 0x6ED9EBA1;
                ee = dd;
                dd = cc;
                cc = rotateLeft(bb, 30);
                bb = aa;
                aa = temp;
            }

            for (int j = 40; j < 60; j++)
            {
                int temp = rotateLeft(aa, 5) + (bb & cc | bb & dd | cc & dd) + ee + sched[j] +
                           0x8F1BBCDC;
                ee = dd;
                dd = cc;
                cc = rotateLeft(bb, 30);
                bb = aa;
                aa = temp;
            }

            for (int j = 60; j < 80; j++)
            {
                int temp = rotateLeft(aa, 5) + (bb ^ cc ^ dd) + ee + sched[j] + 0xCA62C1D6;
                ee = dd;
                dd = cc;
                cc = rotateLeft(bb, 30);
                bb = aa;
                aa = temp;
            }

            // Chains the block result into the running hash, wrapping mod 2^32.
            a += aa;
            b += bb;
            c += cc;
            d += dd;
            e += ee;
        }

        StringBuffer digest = new StringBuffer(40);
        appendHex(a, digest);
        appendHex(b, digest);
        appendHex(c, digest);
        appendHex(d, digest);
        appendHex(e, digest);
        return (digest.toString());
    }
}
