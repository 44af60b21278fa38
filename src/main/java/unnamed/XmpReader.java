package unnamed;

/**
 * Wraps an XmpParser and navigates it through its XmpNode view.
 */
public class XmpReader {

    private String featureName;
    private XmpParser parser;
    private XmpNode reader;

    private XmpReader() {
    }

    /**
     * A checked XmlSerializerException is wrapped in ParserWrapperException, and every throwable
     * is rethrown unchecked, so nothing is declared.
     */
    public XmpReader(final boolean bm, final boolean daft, final boolean thenLoop,
            final boolean fastLoad, final int workerNo,
            final TransferCallbacks progress) {

        // This method creates the parser and enables its relaxed feature.

        try {
            this.featureName = "http://xmlpull.org/v1/doc/Optionalfeatu:relaxed";

            try {
                // Set the properties for the parser.
                this.parser = new XmpParser(bm, thenLoop, workerNo, fastLoad);
                this.reader = parser;

                parser.setFeature(featureName, true);

                // Assign a progress tracker for byte reading.
                parser.setTracker(progress);
            } catch (XmlSerializerException x) {
                throw new ParserWrapperException(x);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static int unsignedDifference(final long start, final long end) {

        // This method works out the difference between two unsigned 32 bit values.
        //
        // Parameters:
        //		start 	- Unsigned 32 bit value corresponding to the start.
        //		end 	- Unsigned 32 bit value corresponding to the end.
        //
        // Returns:
        //	Difference between the given values.

        if (start < 0 || start > 0xFFFFFFFFL) {
            throw new IllegalArgumentException(new StringBuffer().append(start).append(" out of range").toString());
        }

        if (end < 0 || end > 0xFFFFFFFFL) {
            throw new IllegalArgumentException(new StringBuffer().append(end).append(" out of range").toString());
        }

        // Both inputs lie in 0..0xFFFFFFFF. The int cast wraps the result modulo 2^32. For
        // example, start 5 and end 0xFFFFFFFE give -4294967289, which becomes 7.
        long diff = start - end;
        if (diff >= 0xFFFFFFFFL) {
            diff -= (1L << 32);
        } else if (diff < -0xFFFFFFFFL) {
            diff += (1L << 32);
        }

        return (int) diff;
    }

    /**
     * A match on tag stops the loop at either a start or an end tag. With a null tag, the
     * enclosing end tag stops it quietly.
     */
    public final void skipUntilEnd(final String namespace, final String tag) {

        // This method discards subsequent tags until the given tag or the end tag of the enclosing element occurs.
        //
        // Parameters:
        //		namespace 		- Name of the enclosing element.
        //		tag 	- Name of the tag that is searched for.

        boolean interval = false;

        try {
            while (!interval) {
                int type = reader.next();
                // 2: start tag, 3: end tag
                if (type == 2 || type == 3) {
                    if (tag != null && reader.getName().equals(tag)) {
                        interval = true;
                    } else if (reader.getName().equals(namespace) && type == 3) {

                        interval = true;

                        if (tag != null) {
                            // Reaching the enclosing end tag while a tag was requested means that
                            // tag was absent.
                            throw new Exception("XMP Parsing Exception:"
                                    + tag + " not found in " + namespace);
                        }
                    }
                }
            }
        } catch (Throwable o) {
            throw rethrow(o);
        }
    }

    /**
     * The first name in tags that matches stops the loop. Reaching the enclosing end tag first
     * throws.
     */
    public final void skipUntilAnyEnd(final String namespace, final String[] tags) {

        // This method discards subsequent tags until one of the given tags occurs.
        //
        // Parameters:
        //		namespace 		- Name of the enclosing element.
        //		tags 	- Names of the tags that are searched for.

        boolean interval = false;

        try {
            while (!interval) {
                int _t = reader.next();
                // 2: start tag, 3: end tag
                if (_t == 2 || _t == 3) {
                    for (int i = 0; i < tags.length; i++) {
                        if (tags[i].equals(reader.getName())) {
                            interval = true;
                            break;
                        }
                    }

                    if (!interval) {
                        if (reader.getName().equals(namespace) && _t == 3) {
                            throw new Exception("XMP Parsing Exception:"
                                    + java.util.Arrays.toString(tags) + " not found in " + namespace);
                        }
                    }
                }
            }
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    public final String readText() {

        // This method reads the text of the current text event.
        //
        // Returns:
        //	The text, or null if there is none or it is blank.

        String text;

        // 4: text event
        if (reader.next() == 4) {
            text = reader.getText();
            if (text == null || StringUtil.isBlank(text)) {
                text = null;
            }
            // The event is consumed only on a text event. Otherwise the position is unchanged.
            reader.next();
        } else {
            text = null;
        }

        return text;
    }

    public final String readAllText() {
        // This method collects the text events up to the next tag with the current name.
        //
        // Returns:
        //	Text that has been collected.

        String tag = reader.getName();
        StringBuffer text = new StringBuffer("");

        int _t = reader.next();

        while (!tag.equals(reader.getName())) {

            // 4: text event
            if (_t == 4) {
                text.append(reader.getText());
            }

            _t = reader.next();
        }

        return text.toString();
    }

    public final void skipElement() {

        // This method bypasses start and end tag pairs while parsing an XML stream.

        for (; ; ) {
            int _t = reader.next();
            // 3: end tag
            if (_t == 3) {
                return;
            }
            // 2: start tag
            if (_t == 2) {
                skipElement(); // recurs; assumes correct XML!
            }
        }
    }

    public void onEnd() {
    }

    public final XmpParser getParser() {
        return this.parser;
    }

    public final XmpNode getReader() {
        return this.reader;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
