/*
 * Computes an MD5 digest incrementally. After reset loads the starting values, bytes go through
 * updateByte, one at a time or via update and updateString, into a 64-byte buffer. Each full
 * buffer is compressed into the four state words. finish appends the padding and bit length,
 * writes the 16-byte digest and sets finished, after which toHexString renders it. The constructor
 * leaves state zeroed, so reset must run before the first update and again before reuse.
 */
package unnamed;

public final class Md5Digest
{
    private int[] state = new int[4];
    /**
     * Scratch array for the sixteen little-endian words of the current block; it is static, so all
     * instances write to the same array.
     */
    private static int[] words;
    private byte[] buffer;
    /**
     * Number of bits fed so far, eight per byte; shifted right by three and masked to 63, it gives
     * the next buffer position.
     */
    private long bitCount = 0;
    /**
     * Filled only by finish; reset sets all sixteen bytes back to zero.
     */
    public byte[] digest;
    public boolean finished;

    public Md5Digest()
    {
        if (words == null)
        {
            words = new int[16];
        }

        this.buffer = new byte[64];
        this.digest = new byte[16];
        this.finished = false;
    }

    private static int rotateLeft(int value, int bits)
    {
        // Callers pass shifts between 4 and 23, so neither shift reaches 32.
        return (value << bits) | (value >>> (32 - bits));
    }

    private int roundF(int a, int b, int c, int d, int x, int s, int ac)
    {
        // Each step adds the round function, the message word and the constant to a, rotates, then
        // adds b. F takes bits of c where b is 1 and bits of d where b is 0.
        return rotateLeft(a + ((b & c) | ((~b) & d)) + x + ac, s) + b;
    }

    // Always reads from index 0; startIndex is not used.
    private synchronized void updateRange(byte[] bits, int startIndex, int length)
    {
        for (int index = 0; index < length; index++)
        {
            updateByte(bits[index]);
        }
    }

    private int roundG(int a, int b, int c, int d, int x, int s, int ac)
    {
        // G takes bits of b where d is 1 and bits of c where d is 0.
        return rotateLeft(a + ((b & d) | (c & (~d))) + x + ac, s) + b;
    }

    private int roundH(int a, int b, int c, int d, int x, int s, int ac)
    {
        // H is the bitwise parity of b, c and d.
        return rotateLeft(a + (b ^ c ^ d) + x + ac, s) + b;
    }

    private int roundI(int a, int b, int c, int d, int x, int s, int ac)
    {
        // I XORs c with the value of b OR NOT d.
        return rotateLeft(a + (c ^ (b | (~d))) + x + ac, s) + b;
    }

    public final void reset()
    {
        this.bitCount = 0;
        // The four values are the standard MD5 initial chaining words.
        this.state[0] = 0x67452301;
        this.state[1] = 0xefcdab89;
        this.state[2] = 0x98badcfe;
        this.state[3] = 0x10325476;
        this.finished = false;

        for (int i = 0; i < digest.length; i++)
        {
            this.digest[i] = 0;
        }
    }

    public final synchronized void updateByte(byte input)
    {
        // Byte position within the current 64-byte block; after 130 bytes bitCount is 1040, so the
        // next byte goes to index 2.
        int index = (int)((this.bitCount >>> 3) & 0x3fL);
        this.bitCount += 8;
        this.buffer[index] = input;

        // Position 63 is the last slot, so the block is compressed as soon as its 64th byte is
        // stored. The next byte wraps to position 0 through the counter alone.
        if (index >= 63)
        {
            byte[] block = this.buffer;
            int[] block2 = words;
            int a = this.state[0];
            int b = this.state[1];
            int c = this.state[2];
            int d = this.state[3];

            for (int i = 0; i < 16; i++)
            {
                // Builds each word little-endian: byte 4i is the low byte and byte 4i+3 the high
                // one.
                block2[i] = block[i * 4] & 0xFF;

                for (int j = 1; j < 4; j++)
                {
                    block2[i] += (block[(i * 4 + j)] & 0xFF) << (j * 8);
                }
            }

            a = roundF(a, b, c, d, block2[0], 7, 0xd76aa478);
            d = roundF(d, a, b, c, block2[1], 12, 0xe8c7b756);
            c = roundF(c, d, a, b, block2[2], 17, 0x242070db);
            b = roundF(b, c, d, a, block2[3], 22, 0xc1bdceee);
            a = roundF(a, b, c, d, block2[4], 7, 0xf57c0faf);
            d = roundF(d, a, b, c, block2[5], 12, 0x4787c62a);
            c = roundF(c, d, a, b, block2[6], 17, 0xa8304613);
            b = roundF(b, c, d, a, block2[7], 22, 0xfd469501);
            a = roundF(a, b, c, d, block2[8], 7, 0x698098d8);
            d = roundF(d, a, b, c, block2[9], 12, 0x8b44f7af);
            c = roundF(c, d, a, b, block2[10], 17, 0xffff5bb1);
            b = roundF(b, c, d, a, block2[11], 22, 0x895cd7be);
            a = roundF(a, b, c, d, block2[12], 7, 0x6b901122);
            d = roundF(d, a, b, c, block2[13], 12, 0xfd987193);
            c = roundF(c, d, a, b, block2[14], 17, 0xa679438e);
            b = roundF(b, c, d, a, block2[15], 22, 0x49b40821);
            a = roundG(a, b, c, d, block2[1], 5, 0xf61e2562);
            d = roundG(d, a, b, c, block2[6], 9, 0xc040b340);
            c = roundG(c, d, a, b, block2[11], 14, 0x265e5a51);
            b = roundG(b, c, d, a, block2[0], 20, 0xe9b6c7aa);
            a = roundG(a, b, c, d, block2[5], 5, 0xd62f105d);
            d = roundG(d, a, b, c, block2[10], 9, 0x02441453);
            c = roundG(c, d, a, b, block2[15], 14, 0xd8a1e681);
            b = roundG(b, c, d, a, block2[4], 20, 0xe7d3fbc8);
            a = roundG(a, b, c, d, block2[9], 5, 0x21e1cde6);
            d = roundG(d, a, b, c, block2[14], 9, 0xc33707d6);
            c = roundG(c, d, a, b, block2[3], 14, 0xf4d50d87);
            b = roundG(b, c, d, a, block2[8], 20, 0x455a14ed);
            a = roundG(a, b, c, d, block2[13], 5, 0xa9e3e905);
            d = roundG(d, a, b, c, block2[2], 9, 0xfcefa3f8);
            c = roundG(c, d, a, b, block2[7], 14, 0x676f02d9);
            b = roundG(b, c, d, a, block2[12], 20, 0x8d2a4c8a);
            a = roundH(a, b, c, d, block2[5], 4, 0xfffa3942);
            d = roundH(d, a, b, c, block2[8], 11, 0x8771f681);
            c = roundH(c, d, a, b, block2[11], 16, 0x6d9d6122);
            b = roundH(b, c, d, a, block2[14], 23, 0xfde5380c);
            a = roundH(a, b, c, d, block2[1], 4, 0xa4beea44);
            d = roundH(d, a, b, c, block2[4], 11, 0x4bdecfa9);
            c = roundH(c, d, a, b, block2[7], 16, 0xf6bb4b60);
            b = roundH(b, c, d, a, block2[10], 23, 0xbebfbc70);
            a = roundH(a, b, c, d, block2[13], 4, 0x289b7ec6);
            d = roundH(d, a, b, c, block2[0], 11, 0xeaa127fa);
            c = roundH(c, d, a, b, block2[3], 16, 0xd4ef3085);
            b = roundH(b, c, d, a, block2[6], 23, 0x04881d05);
            a = roundH(a, b, c, d, block2[9], 4, 0xd9d4d039);
            d = roundH(d, a, b, c, block2[12], 11, 0xe6db99e5);
            c = roundH(c, d, a, b, block2[15], 16, 0x1fa27cf8);
            b = roundH(b, c, d, a, block2[2], 23, 0xc4ac5665);
            a = roundI(a, b, c, d, block2[0], 6, 0xf4292244);
            d = roundI(d, a, b, c, block2[7], 10, 0x432aff97);
            c = roundI(c, d, a, b, block2[14], 15, 0xab9423a7);
            b = roundI(b, c, d, a, block2[5], 21, 0xfc93a039);
            a = roundI(a, b, c, d, block2[12], 6, 0x655b59c3);
            d = roundI(d, a, b, c, block2[3], 10, 0x8f0ccc92);
            c = roundI(c, d, a, b, block2[10], 15, 0xffeff47d);
            b = roundI(b, c, d, a, block2[1], 21, 0x85845dd1);
            a = roundI(a, b, c, d, block2[8], 6, 0x6fa87e4f);
            d = roundI(d, a, b, c, block2[15], 10, 0xfe2ce6e0);
            c = roundI(c, d, a, b, block2[6], 15, 0xa3014314);
            b = roundI(b, c, d, a, block2[13], 21, 0x4e0811a1);
            a = roundI(a, b, c, d, block2[4], 6, 0xf7537e82);
            d = roundI(d, a, b, c, block2[11], 10, 0xbd3af235);
            c = roundI(c, d, a, b, block2[2], 15, 0x2ad7d2bb);
            b = roundI(b, c, d, a, block2[9], 21, 0xeb86d391);

            // Adding the block result to the previous state chains the blocks; int overflow wraps
            // mod 2^32 as MD5 requires.
            this.state[0] += a;
            this.state[1] += b;
            this.state[2] += c;
            this.state[3] += d;
        }
    }

    public final void updateString(String input)
    {
        int length = input.length();

        for (int i = 0; i < length; i++)
        {
            // The cast keeps only the low 8 bits of each char, so characters above 255 lose their
            // high byte.
            updateByte((byte)input.charAt(i));
        }
    }

    public final synchronized void update(byte[] input)
    {
        updateRange(input, 0, input.length);
    }

    public final void finish()
    {
        // The length is captured before padding because the update calls below advance bitCount.
        byte[] bitLength = new byte[8];

        for (int i = 0; i < bitLength.length; i++)
        {
            // The length is stored little-endian, low byte first.
            bitLength[i] = (byte)((this.bitCount >>> (i * 8)) & 0xffL);
        }

        int index = (int)(this.bitCount >> 3) & 0x3f;
        // Pads until the byte count reaches 56 mod 64, leaving room for the 8-byte length. With 10
        // bytes fed, 46 padding bytes bring the total to 64; with 60 bytes fed, 60 padding bytes
        // bring it to 128.
        byte[] padding = new byte[(index < 56) ? (56 - index) : ((64 + 56) - index)];
        // The first padding byte is the 0x80 marker; the rest stay zero from array creation.
        padding[0] = (byte)0x80;
        this.update(padding);
        this.update(bitLength);

        for (int row = 0; row < 4; row++)
        {
            for (int col = 0; col < 4; col++)
            {
                // Each state word is written low byte first, giving sixteen bytes.
                this.digest[(row * 4) + col] = (byte)(this.state[row] >>> (col * 8));
            }
        }

        this.finished = true;
    }

    public final String toHexString()
    {
        if (!this.finished)
        {
            // Returns null until finish has run since the last reset.
            return (null);
        }

        StringBuffer value = new StringBuffer();

        for (int i = 0; i < digest.length; i++)
        {
            // Each byte becomes two lowercase hex digits, high nibble first, for 32 characters in
            // all.
            int n = (char)((this.digest[i] >> 4) & 0xf);

            if (n > 9)
            {
                value.append((char)('a' + (n - 10)));
            }
            else
            {
                value.append((char)('0' + n));
            }

            n = (char)(this.digest[i] & 0xf);

            if (n > 9)
            {
                value.append((char)('a' + (n - 10)));
            }
            else
            {
                value.append((char)('0' + n));
            }
        }

        return (value.toString());
    }
}
