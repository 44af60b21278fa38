package unnamed;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XmlPull parser (kXML 2) over an input stream, reporting every byte read to a tracker so the
 * account's traffic can be totalled.
 */
public final class XmpParser implements XmpNode {

    private final KXmlParser parser = new KXmlParser();
    private final boolean namespaces;
    private final int bufferSize;
    private final boolean countBytes;
    private TransferCallbacks tracker;

    /**
     * @param namespaces whether names are split into namespace and local name; with false a
     *            prefixed name such as "stream:features" is reported whole.
     * @param docdecl whether a document type declaration may appear; kXML passes it over either
     *            way, since the stream never carries one.
     * @param bufferSize the size of the read buffer in bytes.
     * @param countBytes whether the bytes read are reported to the tracker.
     */
    public XmpParser(final boolean namespaces, final boolean docdecl, final int bufferSize, final boolean countBytes) {
        this.namespaces = namespaces;
        this.bufferSize = bufferSize;
        this.countBytes = countBytes;
    }

    /**
     * Turns a parser feature on or off, e.g. relaxed parsing.
     */
    public final void setFeature(final String name, final boolean state) throws XmlSerializerException {
        try {
            parser.setFeature(name, state);
        } catch (XmlPullParserException e) {
            throw new XmlSerializerException(e.getMessage(), this, null);
        }
    }

    /**
     * Sets the tracker told about the bytes read.
     */
    public final void setTracker(final TransferCallbacks tracker) {
        this.tracker = tracker;
    }

    /**
     * Starts parsing a new document from the stream.
     */
    public final void setInput(final InputStream in, final String encoding) throws XmlSerializerException {
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, namespaces);
            InputStream source = countBytes ? new CountingStream(in) : in;
            parser.setInput(new BufferedInputStream(source, bufferSize), encoding);
        } catch (XmlPullParserException e) {
            throw new XmlSerializerException(e.getMessage(), this, null);
        }
    }

    @Override
    public final int getEventType() {
        try {
            return parser.getEventType();
        } catch (XmlPullParserException e) {
            throw rethrow(new XmlSerializerException(e.getMessage(), this, null));
        }
    }

    @Override
    public final int next() {
        try {
            // Comments and processing instructions are passed over, and the text between two
            // tags comes as one event with its entities replaced.
            int type = parser.next();
            return type;
        } catch (XmlPullParserException e) {
            throw rethrow(new XmlSerializerException(e.getMessage(), this, null));
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    @Override
    public final int nextTag() {
        int type = next();
        while (type == XmlPullParser.TEXT && parser.getText().trim().length() == 0) {
            type = next();
        }
        if (type != XmlPullParser.START_TAG && type != XmlPullParser.END_TAG) {
            throw rethrow(new XmlSerializerException("expected start or end tag", this, null));
        }
        return type;
    }

    @Override
    public final String getName() {
        return parser.getName();
    }

    @Override
    public final String getText() {
        return parser.getText();
    }

    @Override
    public final String getAttributeValue(final String namespace, final String name) {
        return parser.getAttributeValue(namespace, name);
    }

    @Override
    public final String describePosition() {
        return parser.getPositionDescription();
    }

    /**
     * Passes reads through, telling the tracker how many bytes came in.
     */
    private final class CountingStream extends FilterInputStream {

        CountingStream(final InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int c = super.read();
            if (c >= 0 && tracker != null) {
                tracker.addBytes((short) 1, 1);
            }
            return c;
        }

        @Override
        public int read(final byte[] b, final int off, final int len) throws IOException {
            int n = super.read(b, off, len);
            if (n > 0 && tracker != null) {
                tracker.addBytes((short) 1, n);
            }
            return n;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
