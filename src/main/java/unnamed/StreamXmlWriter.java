/*
 * XmlWriter subclass that reports each element start and end to an optional listener and remembers
 * the name of the last started element, so endTag can be called with a null name right after
 * startTag. It also writes whole elements in one call and skips attributes whose value is null.
 * openStream must be called first to bind the stream.
 */
package unnamed;

import java.io.OutputStream;

public final class StreamXmlWriter extends XmlWriter {

    private String pendingName;
    private OutputStream outputStream;
    private NamespaceListener namespaceListener;

    /**
     * A null value writes nothing and returns null rather than this writer, so callers must not
     * chain further calls on the result.
     */
    @Override
    public final XmlWriter attribute(final String namespace, final String name, final String value) {
        return value != null ? super.attribute(namespace, name, value) : null;
    }

    /**
     * Closes any pending start tag and flushes the writer before the underlying stream; an
     * IOException is rethrown unchecked.
     */
    @Override
    public final void flush() {

        try {
            super.flush();
            outputStream.flush();

        } catch (Throwable _x) {
            throw rethrow(_x);
        }
    }

    public final void setListener(final NamespaceListener listener) {
        this.namespaceListener = listener;
    }

    public final void openStream(final OutputStream os, final String encoding, final boolean b) {
        super.setOutput(os, encoding);
        outputStream = os;
        pendingName = null;
        super.setAllowAtSign(b);
    }

    public final void writeAttributedElement(final String ns, final String name, final String ns2, final String attributeName,
            final String attributeValue) {
        startTag(null, name);
        attribute(null, attributeName, attributeValue);
        endTag(null, name);
    }

    @Override
    public final XmlWriter startTag(final String ns, final String name) {
        if (namespaceListener != null) {
            namespaceListener.onElementOpen(name);
        }

        final XmlWriter writer = super.startTag(ns, name);
        pendingName = name;
        return writer;
    }

    public final void writeTextElement(final String ns, final String name, final String value) {
        if (value != null) {
            startTag(null, name);
            super.text(value);
            endTag(null, name);
        }
    }

    @Override
    public final XmlWriter text(final String text) {
        return super.text(text);
    }

    public final void writeEmptyElement(final String name) {
        startTag(null, name);
        endTag(null, name);
    }

    @Override
    public final XmlWriter endTag(final String ns, final String name) {
        // A null name closes the element last opened by startTag; pendingName is cleared
        // afterwards, so a second null-name endTag fails the parent's name check.
        final XmlWriter writer = name != null ? super.endTag(ns, name) : super.endTag(ns, pendingName);
        pendingName = null;

        if (namespaceListener != null) {
            namespaceListener.onElementClose(name);
        }

        return writer;
    }

    public final void resetName() {
        pendingName = null;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
