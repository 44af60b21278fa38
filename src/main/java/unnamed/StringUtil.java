package unnamed;

import java.util.Vector;

/** String helpers; also compares strings alphabetically, ignoring case. */
public final class StringUtil implements OrderComparator
{
    /** Converts an integer to a boolean.
     *
     * @param positive The integer to test.
     * @return True if the value is not null and not zero.
     */
    public static Boolean toBoolean(Integer positive)
    {
        return new Boolean(positive!=null && positive.intValue()!=0);
    }

    /** Pads the decimal form of a number with leading zeroes.
     *
     * @param value The value to be padded.
     * @param minLength   The intended minimum length of the string.
     *
     * @return The string format of the number.
     */
    public static String zeroPad(long value, int minLength)
    {
        // Example: zeroPad(42, 5) gives "00042"; a value already at least minLength long comes
        // back unchanged.
        String s=Long.toString(value, 10);

        while(s.length() < minLength)
        {
            s="0" + s;
        }

        return s;
    }

    //returns the original if appendMe already appears
    public static String appendIfAbsent(String original, String appendMe, String delimiter)
    {
        // Presence is a substring test, so "ab" counts as present in "cab". original must be
        // non-null whenever appendMe is non-null.
        if(appendMe==null || original.indexOf(appendMe)!=-1)
        {
            return original;
        }
        else
        {
            // No delimiter before the first item: appendIfAbsent("", "b", ",") gives "b",
            // appendIfAbsent("a", "b", ",") gives "a,b".
            if(original.length()!=0)
            {
                original += delimiter;
            }

            return original + appendMe;
        }
    }

    /**
     * expandWildCards is not read. Matches are taken left to right and the inserted text is never
     * searched again: replaceAll("a.b.c", ".", "-", false) gives "a-b-c".
     */
    public static final String replaceAll(String all, String whatToFind,
				       String whatToReplace, boolean expandWildCards)
    {
	String tmpString="";
	int startIndex=0;
	int endIndex=0;

	while (endIndex!=-1) {
	    endIndex=all.indexOf(whatToFind,startIndex);

	    if (endIndex!=-1)
	    {
                tmpString+=all.substring(startIndex,endIndex)+whatToReplace;
                // Same as startIndex = endIndex + whatToFind.length(): the next search starts
                // right after this match.
                startIndex+=(endIndex-startIndex)+whatToFind.length();
	    }
	}

	return tmpString+all.substring(startIndex, all.length());
    }

	/** Encodes each character as UTF-8, one byte per character of the result.
	 *
	* @param utf8EncodedBytes The characters to be encoded.
	* @return The UTF-8 bytes, each held in one character.
	*/
	private static StringBuffer toUtf8Bytes(StringBuffer utf8EncodedBytes)
	{
	// Each char is one UTF-16 unit, so a surrogate pair becomes two three-byte sequences rather
	// than one four-byte sequence.
	int len=utf8EncodedBytes.length();
	StringBuffer iso8859_1EncodedBytes=new StringBuffer(len);


	    // The three ranges are disjoint and together cover every char value, so exactly one branch
	    // appends per char.
	    for (int x=0; x<len; x++) {
		// Get the character in the position.
		char c=utf8EncodedBytes.charAt(x);

		// US-ASCII - One Byte in UTF-8
		if (c > 0x0000 && c <= 0x007F) {
		    iso8859_1EncodedBytes.append((char)c);
		}

		// Two Bytes in UTF-8; NUL is written in two bytes as well
	        if ((c >= 0x0080 && c <= 0x07FF) || c == 0x0000) {
                    // Example: 'é' (0xE9) gives 0xC3 0xA9.
                    iso8859_1EncodedBytes.append((char)(((c >> 6) & 0x1F) | 0xC0));
		    iso8859_1EncodedBytes.append((char)((c & 0x3F) | 0x80));
		}

		// Three Bytes in UTF-8
		if (c >= 0x0800 && c <= 0xFFFF) {
                    // Example: '€' (0x20AC) gives 0xE2 0x82 0xAC.
                    iso8859_1EncodedBytes.append((char)(((c >> 12) & 0x0F) | 0xE0));
                    iso8859_1EncodedBytes.append((char)(((c >> 6) & 0x3F) | 0x80));
                    iso8859_1EncodedBytes.append((char)((c & 0x3F) | 0x80));

		}
	    }

	return iso8859_1EncodedBytes;
    }


    /**
     * A flag stored as Integer 1 or 0; null counts as not set.
     */
    public static boolean isSet(Integer flag)
    {
        return flag != null && flag.intValue() == 1;
    }

    /** The same test, under the name the account settings use for their on/off values. */
    public static boolean isEnabled(Integer flag)
    {
        return isSet(flag);
    }

    public static boolean equalsNullable(Integer s1, Integer s2)
    {
        // Two nulls count as equal; one null never equals a value.
        if(s1==null && s2!=null || s1!=null && s2==null)
        {
            return false;
        }

        // Here both are null or both non-null, so the null tests only catch the both-null case.
        return s1==null || s2==null || s1.equals(s2);

    }

    public static final boolean isBlank(String mayBeEmpty)
    {
        if (mayBeEmpty.length() == 0)
        {
        }

        // Only the space character counts as blank; tabs and newlines do not. An empty string is
        // blank and null throws.
        boolean trueIfBlank = true;

        for (int i = 0; trueIfBlank && i < mayBeEmpty.length(); i++)
        {
            if (mayBeEmpty.charAt(i) != ' ')
                trueIfBlank = false;
        }

            return trueIfBlank;
    }

    public static final boolean equalsNullable(String s1, String s2)
    {
        if(s1==null && s2!=null || s1!=null && s2==null)
        {
            return false;
        }

        //test actual strings
        return s1==null || s2==null || s1.equals(s2);
    }

    /**
     * A null s or find returns s as is; a null replace deletes matches. The search resumes after
     * the inserted text, so replace("aaa", "a", "ba") gives "bababa" without looping.
     */
    public static String replace(String s, String find, String replace)
    {
        if(s==null || find==null)
        {
            return s;
        }

        if(replace==null)
        {
            replace="";
        }

        for(int index=s.indexOf(find); index!=-1; index=s.indexOf(find, index+replace.length()))
        {
            s=s.substring(0, index) + replace + s.substring(index + find.length());
        }

        return s;
    }

    public static final boolean isEmpty(String mayBeEmpty)
    {
        return mayBeEmpty==null || mayBeEmpty.length()==0;
    }

    /** Splits the given String around occurrences of the given delimiter.
     * The array returned by this method contains each delimited substring.
     *
     * @param delimiter Literal delimiter string.
     * @return String[] array that each contain substring delimited from original input string.
     */
    public static String[] split(String original, String delimiter)
    {
        // Every delimiter yields an item, so empty parts are kept: split("a,,b,", ",") gives {"a",
        // "", "b", ""}. Input without the delimiter gives one item, the whole input.
        Vector vector=new Vector();
        int index;

        while((index=original.indexOf(delimiter))>=0)
        {
            vector.addElement(original.substring(0, index));
            original=original.substring(index + delimiter.length());
        }

        vector.addElement(original);

        String[] array=new String[vector.size()];

        if(vector.size()>0)
        {
            for(int x=0; x<vector.size(); x++)
            {
                array[x]=(String)vector.elementAt(x);
            }
        }

        return array;
    }

    /** Base-64 encodes a string passed as parameter, using the low byte of each character.
     *
     * @param plaintext The string to be encoded.
     * @return A base-64 encoded string.
     */
    public static final String base64Encode(String plaintext)
    {
        // Index 64 is '=', used for padding.
        final String charmap="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";

        int bitbuf;
        int numbits;
        boolean thirdInput, secondInput;
        int textLength=plaintext.length();
        // Four output chars per started group of three: 5 input chars give ((5+2)/3)<<2 = 8.
        char[] buffer=new char[(textLength+2)/3<<2];
        int bufferIndex=0;

        for(int textIndex=0; textIndex<textLength; textIndex+=3)
        {
            // Only the low 8 bits of each char are encoded, so higher chars lose their top byte;
            // toUtf8 output already fits this one-byte-per-char form.
            bitbuf=(plaintext.charAt(textIndex)&255)<<8;

            if(textIndex+1<textLength)
            {
                bitbuf|=plaintext.charAt(textIndex+1)&255;
                secondInput=true;
            }
            else
            {
                secondInput=false;
            }

            bitbuf<<=8;

            if(textIndex+2<textLength)
            {
                bitbuf|=plaintext.charAt(textIndex+2)&255;
                thirdInput=true;

            }
            else
            {
                thirdInput=false;
            }

            // Slots are filled from last to first, six bits at a time from the 24-bit buffer; a
            // missing third or second input gives '=' instead. Example: "Ma" gives "TWE=".
            numbits=(thirdInput?(bitbuf&63):64);
            bitbuf>>=6;
            buffer[bufferIndex+3]=charmap.charAt(numbits);

            numbits=(secondInput?(bitbuf&63):64);
            bitbuf>>=6;
            buffer[bufferIndex+2]=charmap.charAt(numbits);

            numbits=(bitbuf&63);
            bitbuf>>=6;
            buffer[bufferIndex+1]=charmap.charAt(numbits);

            numbits=(bitbuf&63);
            buffer[bufferIndex+0]=charmap.charAt(numbits);

            bufferIndex+=4;
        }

        return new String(buffer);
    }

    /** Encodes a string as UTF-8, one byte per character of the result.
     *
     * @param utf8EncodedInvalidString The string to be encoded.
     * @return The UTF-8 bytes, each held in one character.
     */
    public static String toUtf8(String utf8EncodedInvalidString)
    {
        return toUtf8Bytes(new StringBuffer(utf8EncodedInvalidString)).toString();
    }

    /** Used for alphabetical ordering. Tells whether the left hand argument's alphabetical position is before
     *  the right hand argument or not, ignoring case.
     *
     * @param left the left hand side of the comparison
     * @param right the right hand side of the comparison
     *
     * @return if left is alphabetically less than right; false if either is null
     *
     * @see unnamed.StringUtil#isGreater
     */
    @Override
    public final boolean isLess(Object left, Object right)
    {
        if(left==null || right==null)
        {
            return false;
        }

        // toLowerCase uses the default locale, and compareTo then orders by UTF-16 code unit
        // rather than by language rules. Non-String arguments throw ClassCastException.
        return (((String)left).toLowerCase().compareTo(((String)right).toLowerCase()) < 0);
    }

    /** Used for alphabetical ordering. Tells whether the left hand argument's alphabetical position is after
     *  the right hand argument or not, ignoring case.
     *
     * @param left the left hand side of the comparison
     * @param right the right hand side of the comparison
     *
     * @return if left is alphabetically more than right; false if either is null
     *
     * @see unnamed.StringUtil#isLess
     */
    @Override
    public final boolean isGreater(Object left, Object right)
    {
        if(left==null || right==null)
        {
            return false;
        }

        return (((String)left).toLowerCase().compareTo(((String)right).toLowerCase()) > 0);
    }
}
