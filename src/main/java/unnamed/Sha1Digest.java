/*
 * Computes a SHA-1 digest of a whole byte array in one call. digest copies the initial words into
 * state and builds a padded copy of the input: a 0x80 marker, zeros, then a big-endian 64-bit bit
 * length. It then compresses each 64-byte block through an 80-word schedule and returns the five
 * state words as 20 big-endian bytes. state and schedule are instance fields reused by every call.
 */
package unnamed;

public final class Sha1Digest
{
    /**
     * The standard SHA-1 initial hash values; copying them at the start of digest keeps each call
     * independent of the previous one.
     */
    private final int[] initState = new int[]{ 0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476, 0xc3d2e1f0};
    private int[] state = new int[5];
    private int[] schedule = new int[80];

    public Sha1Digest()
    {
    }

    private static int rotateLeft(int value, int bits)
    {
        return (value << bits) | (value >>> (32 - bits));
    }

    public final byte[] digest(byte[] input)
    {
        System.arraycopy(this.initState, 0, this.state, 0, this.initState.length);
        // Holds the input length mod 64 in bytes, not bits; it decides how many zeros fit before
        // the length field.
        int bitCount = (input.length % 64);

        int numPads;
        int padBufferLength;

        // Padding must end at 56 mod 64 before the 8-byte length. Length 10 gets 45 zeros for a
        // total of 64, length 56 gets 63 zeros for 128, and length 60 gets 59 zeros for 128.
        if (bitCount < 56)
        {
            numPads = 55 - bitCount;
            padBufferLength = input.length - bitCount + 64;
        }
        else if (bitCount == 56)
        {
            numPads = 63;
            padBufferLength = input.length + 8 + 64;
        }
        else
        {
            numPads = (63 - bitCount) + 56;
            padBufferLength = (input.length + 64 - bitCount) + 64;
        }

        byte[] paddedData = new byte[padBufferLength];
        System.arraycopy(input, 0, paddedData, 0, input.length);
        paddedData[input.length] = (byte)0x80;
        int index = input.length + 1;

        for (int i = 0; i < numPads; i++)
        {
            paddedData[index++] = 0x00;
        }

        // The bit length as a 64-bit value, written most significant byte first into the last
        // eight positions.
        long messageLenBits = ((long)input.length) << 3;
        byte lenL = (byte)(messageLenBits & 0xFF);
        byte lenH = (byte)((messageLenBits >> 8) & 0xFF);
        paddedData[index++] = (byte)(messageLenBits >> 56);
        paddedData[index++] = (byte)((messageLenBits >> 48) & 0xFF);
        paddedData[index++] = (byte)((messageLenBits >> 40) & 0xFF);
        paddedData[index++] = (byte)((messageLenBits >> 32) & 0xFF);
        paddedData[index++] = (byte)((messageLenBits >> 24) & 0xFF);
        paddedData[index++] = (byte)((messageLenBits >> 16) & 0xFF);
        paddedData[index++] = lenH;
        paddedData[index++] = lenL;
        int blockCount = paddedData.length / 64;

        for (int blockIndex = 0; blockIndex < blockCount; blockIndex++)
        {
            for (int t = 0; t < 16; t++)
            {
                // Loads sixteen big-endian words from the block; & 0xFF stops sign extension.
                this.schedule[t] = ((paddedData[(blockIndex * 64) + (t * 4)] & 0xFF) << 24) |
                    ((paddedData[(blockIndex * 64) + (t * 4) + 1] & 0xFF) << 16) |
                    ((paddedData[(blockIndex * 64) + (t * 4) + 2] & 0xFF) <<  8) |
                    ((paddedData[(blockIndex * 64) + (t * 4) + 3] & 0xFF));
            }

            // Expands the schedule to 80 words, each the XOR of four earlier words rotated left by
            // one.
            for (int t = 16; t <= 79; t++)
            {
                this.schedule[t] = rotateLeft(this.schedule[t - 3]
                        ^ this.schedule[t - 8]
                        ^ this.schedule[t - 14]
                        ^ this.schedule[t - 16],
                    1);
            }

            int[] lvars = new int[5];

            for (int i = 0; i < lvars.length; i++)
            {
                lvars[i] = this.state[i];
            }

            // Four rounds of twenty steps use the choose, parity, majority and parity functions
            // with their constants. Each step shifts the five working words down one place.
            for (int t = 0; t <= 19; t++)
            {
                int temp = rotateLeft(lvars[0], 5)
                    + ((~lvars[1] & lvars[3]) | (lvars[1] & lvars[2]))
                    + lvars[4]
                    + this.schedule[t]
                    + 0x5a827999;
                lvars[4] = lvars[3];
                lvars[3] = lvars[2];
                lvars[2] = rotateLeft(lvars[1], 30);
                lvars[1] = lvars[0];
                lvars[0] = temp;
            }

            for (int t = 20; t <= 39; t++)
            {
                int temp = rotateLeft(lvars[0], 5)
                    + (lvars[1] ^ lvars[2] ^ lvars[3])
                    + lvars[4]
                    + this.schedule[t]
                    + 0x6ed9eba1;
                lvars[4] = lvars[3];
                lvars[3] = lvars[2];
                lvars[2] = rotateLeft(lvars[1], 30);
                lvars[1] = lvars[0];
                lvars[0] = temp;
            }

            for (int t = 40; t <= 59; t++)
            {
                int temp = rotateLeft(lvars[0], 5)
                    + ((lvars[1] & lvars[2]) | (lvars[1] & lvars[3]) | (lvars[2] & lvars[3]))
                    + lvars[4]
                    + this.schedule[t]
                    + 0x8f1bbcdc;
                lvars[4] = lvars[3];
                lvars[3] = lvars[2];
                lvars[2] = rotateLeft(lvars[1], 30);
                lvars[1] = lvars[0];
                lvars[0] = temp;
            }

            for (int t = 60; t <= 79; t++)
            {
                int temp = rotateLeft(lvars[0], 5)
                    + (lvars[1] ^ lvars[2] ^ lvars[3])
                    + lvars[4]
                    + this.schedule[t]
                    + 0xca62c1d6;
                lvars[4] = lvars[3];
                lvars[3] = lvars[2];
                lvars[2] = rotateLeft(lvars[1], 30);
                lvars[1] = lvars[0];
                lvars[0] = temp;
            }

            // Adds the block result into the chaining state, wrapping mod 2^32.
            for (int i = 0; i < lvars.length; i++)
            {
                this.state[i] += lvars[i];
            }

            // The schedule is cleared after each block, so it holds zeros once digest returns.
            for (int i = 0; i < this.schedule.length; i++)
            {
                this.schedule[i] = 0;
            }
        }

        byte[] bdigest = new byte[20];

        for (int i = 0; i < this.state.length; i++)
        {
            // Output is big-endian. The cast keeps only the low eight bits, so >> and >>> give the
            // same byte.
            bdigest[i * 4] = (byte)(this.state[i] >> 24);
            bdigest[i * 4 + 1] = (byte)(this.state[i] >>> 16);
            bdigest[i * 4 + 2] = (byte)(this.state[i] >>> 8);
            bdigest[i * 4 + 3] = (byte)this.state[i];
        }

        return (bdigest);
    }
}
