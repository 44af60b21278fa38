package unnamed;

/**
 * Length of a post as the short-message service counts it: every web link counts as a fixed
 * number of characters, whatever its real length, because the service shortens links before
 * posting.
 */
public final class ArcText
{
    private ArcText()
    {
    }

    /**
     * Counts text with each link beginning "http://" replaced by httpLength characters and each
     * link beginning "https://" by httpsLength characters. A link runs from its scheme to the next
     * white space. A null text counts 0. For example "see http://example.org/page" with 20 and 21
     * counts 4 + 20 = 24.
     */
    public static final int countLength(String text, int httpLength, int httpsLength)
    {
        if (text == null) {
            return 0;
        }
        int count = 0;
        int length = text.length();
        int i = 0;
        while (i < length) {
            int linkLength = -1;
            // A link starts only at the beginning of the text or after white space.
            if (i == 0 || isSpace(text.charAt(i - 1))) {
                if (text.regionMatches(true, i, "http://", 0, 7)) {
                    linkLength = httpLength;
                } else if (text.regionMatches(true, i, "https://", 0, 8)) {
                    linkLength = httpsLength;
                }
            }
            if (linkLength != -1) {
                while (i < length && !isSpace(text.charAt(i))) {
                    i++;
                }
                count += linkLength;
            } else {
                count++;
                i++;
            }
        }
        return count;
    }

    private static boolean isSpace(char c)
    {
        return c == ' ' || c == '\n' || c == '\r' || c == '\t';
    }
}
