/*
 * Converts between bytes and Base64 text using the standard 64-character alphabet. encode passes
 * the whole array to encodeTo, which turns each three bytes into four characters, breaks lines
 * with CRLF and pads the tail with '='. decode hands its input to decodeTo, a strict reader.
 * decodeTo maps each character through base64Value and rethrows any failure unchecked through
 * sneakyThrow. decodeLenient is a separate single pass that drops unknown characters instead of
 * failing.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public final class Base64
{
    /**
     * The index of each character is its 6-bit value: 0-25 upper case, 26-51 lower case, 52-61
     * digits, 62 '+', 63 '/'.
     */
    private static char[] alphabet =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Inverse of the alphabet table, e.g. 'c' gives 2+26 = 28 and '5' gives 5+52 = 57. '=' yields
     * 0 so a padded group still assembles, and any other character throws a checked Exception.
     */
    private static int base64Value(char code) throws Exception
    {
        int result = 0;

        if ((code >= 'A') && (code <= 'Z'))
        {
            result = code - 'A';
        }
        else if ((code >= 'a') && (code <= 'z'))
        {
            result = (code - 'a') + 26;
        }
        else if ((code >= '0') && (code <= '9'))
        {
            result = ((code - '0') + 26) + 26;
        }
        else
        {
            switch (code)
            {
                case '+':
                    result = 62;
                    break;

                case '/':
                    result = 63;
                    break;

                case '=':
                    result = 0;
                    break;

                default:
                    throw new Exception("unexpected code: " + code);
            }
        }

        return result;
    }

    public static final String encode(byte[] octetstring)
    {
        return encodeTo(octetstring, 0, (octetstring.length), null).toString();
    }

    // Always encodes from index 0; offset and sbuf are not used.
    public static final StringBuffer encodeTo(byte[] octetstring, int offset, int length,
            StringBuffer sbuf)
    {
        // A capacity of 1.5 times the input is only an initial size; the buffer grows when output
        // with line breaks needs more.
        StringBuffer result = new StringBuffer((octetstring.length * 3) / 2);
        int i = 0;
        int numTriplets = 0;
        // Equals length - 3, so the loop runs only while three whole bytes remain; for length 5 it
        // encodes bytes 0-2 and leaves i at 3.
        int lastOctets = (length - 2) - 1;

        while (i <= lastOctets)
        {
            // Packs three bytes big-endian into 24 bits; each & 255 stops a negative byte from
            // sign-extending over the other two.
            int trip = ((octetstring[i++] & 255) << 16) | ((octetstring[i++] & 255) << 8) | (octetstring[i++] & 255);
            result.append(alphabet[(trip >> 18) & 63]);
            result.append(alphabet[(trip >> 12) & 63]);
            result.append(alphabet[(trip >> 6) & 63]);
            result.append(alphabet[trip & 63]);

            // The post-increment compares the old count, so the break follows the 15th group,
            // giving 60 characters per line. A trailing CRLF also ends the text when the input
            // length is a multiple of 45.
            if (numTriplets++ >= 14)
            {
                numTriplets = 0;
                result.append("\r\n");
            }
        }

        // With two bytes left (length 5, i 3), 16 bits give three characters plus one '='. With
        // one byte left (length 4, i 3), eight bits give two characters plus "==". Length 0
        // matches neither branch and returns an empty buffer.
        if (i == (length - 2))
        {
            int d = ((octetstring[i++] & 255) << 16) | ((octetstring[i++] & 255) << 8);
            result.append(alphabet[(d >> 18) & 63]);
            result.append(alphabet[(d >> 12) & 63]);
            result.append(alphabet[(d >> 6) & 63]);
            result.append("=");
        }
        else if (i == (length - 1))
        {
            int d = (octetstring[i] & 255) << 16;
            result.append(alphabet[(d >> 18) & 63]);
            result.append(alphabet[(d >> 12) & 63]);
            result.append("==");
        }

        return result;
    }

    private static void decodeTo(String base64, OutputStream os)
    {
        try
        {
            int iCurChar = 0;
            int nBase64Len = base64.length();

            do
            {
                // Characters at or below space, such as CR, LF and tab, are skipped only between
                // four-character groups, never inside one.
                while ((iCurChar < nBase64Len) && (base64.charAt(iCurChar) <= ' '))
                {
                    ++iCurChar;
                }

                // Whitespace after the last group ends decoding here instead of being read as a
                // group.
                if (iCurChar == nBase64Len)
                {
                    return;
                }

                // Each group needs four characters; a short final group makes charAt throw, and
                // the catch rethrows that exception.
                int trip2 = base64Value(base64.charAt(iCurChar)) << 18;
                trip2 += base64Value(base64.charAt(iCurChar + 1)) << 12;
                trip2 += base64Value(base64.charAt(iCurChar + 2)) << 6;
                trip2 += base64Value(base64.charAt(iCurChar + 3));
                os.write((trip2 >> 16) & 255);

                // A '=' in third place means the group held one byte, and in fourth place two;
                // decoding stops there and ignores whatever follows.
                if (base64.charAt(iCurChar + 2) == '=')
                {
                    return;
                }

                os.write((trip2 >> 8) & 255);

                if (base64.charAt(iCurChar + 3) == '=')
                {
                    return;
                }

                os.write(trip2 & 255);
                iCurChar += 4;
            }
            while (iCurChar != nBase64Len);
        }
        catch (Exception e)
        {
            // Rethrows the caught exception itself, so callers see the base64Value Exception or
            // the index exception without a wrapper.
            throw sneakyThrow(e);
        }
    }

    // Skips characters outside the alphabet and stops at the first '<'.
    public static byte[] decodeLenient(String s)
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(2048);
        // Counts every '=' seen anywhere in the string so far; it is never reset between groups.
        int pauses = 0;
        // The leading 1 is a marker bit. After four 6-bit values it sits at bit 24, which detects
        // a full group without a separate counter.
        int curToken = 1;

        for (int x = 0; x < s.length(); ++x)
        {
            char c = s.charAt(x);
            int dec;

            // The nested ranges test for upper case, then lower case, then digits; codes 43, 47,
            // 61 and 60 are '+', '/', '=' and '<'.
            if ((c <= 64) || (c >= 91))
            {
                if ((c <= 96) || (c >= 123))
                {
                    if ((c <= 47) || (c >= 58))
                    {
                        if (c == 43)
                        {
                            dec = 62;
                        }
                        else if (c == 47)
                        {
                            dec = 63;
                        }
                        else if (c == 61)
                        {
                            ++pauses;
                            dec = 0;
                        }
                        else if (c == 60)
                        {
                            break;
                        }
                        else
                        {
                            // -1 marks a character to ignore: it does not shift curToken.
                            dec = -1;
                        }
                    }
                    else
                    {
                        dec = (c - 48) + 52;
                    }
                }
                else
                {
                    dec = (c - 97) + 26;
                }
            }
            else
            {
                dec = c - 65;
            }

            if (dec >= 0)
            {
                curToken = (curToken << 6) + dec;
            }

            // The leading marker bit reaches bit 24 once four characters are collected.
            if (curToken >= (1 << 6) << 6 << 6 << 6)
            {
                // Example "TWE=": the values 19, 22, 4 and 0 with one pause write 'M' and 'a' and
                // drop the third byte.
                buffer.write((curToken >> 16) & 255);

                if (pauses < 2)
                {
                    buffer.write((curToken >> 8) & 255);
                }

                if (pauses == 0)
                {
                    buffer.write(curToken & 255);
                }

                curToken = 1;
            }
        }

        try
        {
            // Closing a ByteArrayOutputStream has no effect; the empty catch only covers the
            // IOException that close declares.
            buffer.close();
        }
        catch (Exception e)
        {
        }

        return buffer.toByteArray();
    }

    public static final byte[] decode(String encodedstring)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // decodeTo stops at the first padded group, so text after it never reaches bos.
        decodeTo(encodedstring, bos);
        return bos.toByteArray();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased at runtime, so nothing is checked and the original exception
        // object propagates. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
