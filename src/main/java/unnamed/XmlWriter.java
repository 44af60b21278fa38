/*
 * Streaming XML serializer: startTag leaves the start tag open so attribute and declareNamespace
 * can still add to it, and the next content call closes it through closeStartTag. Each open
 * element keeps its namespace, prefix and name in a per-depth triple that endTag checks, and
 * namespace declarations sit on a stack whose per-depth counts are rolled back when elements
 * close. All output passes through writeChar, writeMarkup or writeRaw, which report counts to the
 * tracker and copy to the echo buffer when one is set. setWriter or setOutput must run first, and
 * setTracker before any output.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class XmlWriter {

    /**
     * Must be set before any output; every write reports its character count to it, so a null
     * tracker makes the first write throw.
     */
    private TransferCallbacks tracker;
    private Writer writer;
    /**
     * True between startTag and the call that closes its start tag; while true, depth still counts
     * only the enclosing elements.
     */
    private boolean tagOpen;
    /**
     * Source of the generated prefixes n0, n1 and so on; only setWriter resets it.
     */
    private int nameCounter;
    private int depth;
    private boolean unicodeAllowed;
    private StringBuffer echo;
    private boolean allowAtSign = true;
    /**
     * Three slots per depth: namespace, prefix and local name of the element opened at that depth.
     */
    private String[] elementNames = new String[12];
    /**
     * namespaceCounts[d] is how many declarations are in scope at depth d; declarations for the
     * element being opened are counted at depth + 1.
     */
    private int[] namespaceCounts = new int[4];
    /**
     * Flat pairs: the prefix at even index 2k, its namespace URI at 2k + 1.
     */
    private String[] namespaceStack = new String[8];
    /**
     * Per depth, whether a new child tag gets a line break and indentation; a closed start tag
     * inherits its parent's value and text() clears it.
     */
    private boolean[] hasContent = new boolean[4];

    /**
     * Returns the innermost in-scope prefix bound to the namespace, skipping the default prefix
     * unless defaultAllowed, and skipping any prefix rebound later in scope. When none is found
     * and create is true, it picks "" for the empty namespace or the first unused nN, and declares
     * it.
     */
    private String prefixFor(final String namespace, final boolean defaultAllowed, final boolean create) {

        // first: walk through current namespaces

        String result;

        for (int i = (namespaceCounts[depth + 1] << 1) - 2; i >= 0; i -= 2) {
            if (namespaceStack[i + 1].equals(namespace)
                    && (defaultAllowed || !namespaceStack[i].equals(""))) {
                result = namespaceStack[i];

                // check for conflicting defs
                for (int j = i + 2; j < (namespaceCounts[depth + 1] << 1); j++) {
                    // A later pair with the same prefix shadows this binding, so the prefix no
                    // longer maps to this namespace.
                    if (namespaceStack[j].equals(result)) {
                        result = null;
                        break;
                    }
                }

                if (result != null) {
                    return result;
                }
            }
        }

        if (!create) {
            return null;
        }

        if ("".equals(namespace)) {
            result = "";
        } else {
            // Example: if n0 is already declared in scope, n0 is rejected and n1 tried, with
            // nameCounter advancing each time.
            do {
                result = "n" + (nameCounter++);
                for (int i = (namespaceCounts[depth + 1] << 1) - 2; i >= 0; i -= 2) {
                    if (result.equals(namespaceStack[i])) {
                        result = null;
                        break;
                    }
                }
            } while (result == null);
        }

        // declareNamespace calls closeStartTag, so tagOpen is cleared around it to keep the
        // current start tag open for the new xmlns attribute, then restored.
        final boolean oldTagOpen = tagOpen;
        tagOpen = false;
        declareNamespace(result, namespace);
        tagOpen = oldTagOpen;

        return result;
    }

    /**
     * quote is -1 for element text and the delimiter character for attribute values.
     */
    private void writeEscaped(final String text, final int quote) {

        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);

            switch (c) {
                case '\n':
                case '\r':
                case '\t':
                    // In attributes, line breaks and tabs become character references so a parser
                    // does not normalize them to spaces.
                    if (quote == -1) {
                        writeChar(c);
                    } else {
                        writeMarkup("&#" + (int) c + ';');
                    }
                    break;

                case '<':
                    writeMarkup("&lt;");
                    break;

                case '>':
                    writeMarkup("&gt;");
                    break;

                case '&':
                    writeMarkup("&amp;");
                    break;

                case '\'':
                case '"':
                    // Only the quote that matches the delimiter is escaped; the other quote falls
                    // through to default and is written as is.
                    if (c == quote) {
                        writeMarkup(c == '"' ? "&quot;" : "&apos;");
                        break;
                    }
                    // fall through

                default:
                    // With allowAtSign false, '@' is written literally; otherwise '@', control
                    // characters below 32 and, when unicode is not allowed, characters from 127 up
                    // become references, so 'é' gives "&#233;".
                    if (c == '@' && !allowAtSign) {
                        writeChar(c);
                    } else if ((c < 32 || c == '@') || (c >= 127 && (!unicodeAllowed))) {
                        writeMarkup("&#" + (int) c + ';');

                    } else {
                        writeChar(c);
                    }
                    break;
            }
        }
    }

    /**
     * Writes and reports nothing when no writer is set; checked exceptions escape through rethrow.
     */
    private void writeChar(final int c) {
        try {
            if (writer != null) {
                trackOutput(1);
                writer.write(c);

                if (echo != null) {
                    echo.append((char) c);
                }
            }
        } catch (Throwable _x) {
            throw rethrow(_x);
        }
    }

    /**
     * atomicCall ends the tag with " />" for an empty element. Increments depth, emits xmlns
     * attributes for the declarations added since the parent (indices namespaceCounts[depth-1] up
     * to namespaceCounts[depth]), and opens an empty declaration range for the children.
     */
    private void closeStartTag(final boolean atomicCall) {
        if (tagOpen) {
            depth++;
            tagOpen = false;

            if (hasContent.length <= depth) {
                final boolean[] newBool = new boolean[depth + 4];
                System.arraycopy(hasContent, 0, newBool, 0, depth);
                hasContent = newBool;
            }
            hasContent[depth] = hasContent[depth - 1];

            for (int i = namespaceCounts[depth - 1]; i < namespaceCounts[depth]; i++) {
                writeChar(32);
                writeMarkup("xmlns");

                if (!"".equals(namespaceStack[i << 1])) {
                    writeChar(':');
                    writeMarkup(namespaceStack[i << 1]);
                } else {
                    // A default namespace bound to a non-empty URI is rejected on an element that
                    // itself has the empty namespace.
                    if ("".equals(getNamespace()) && !"".equals(namespaceStack[(i << 1) + 1])) {
                        throw new IllegalArgumentException("Namespace invalid");
                    }
                }

                writeMarkup("=\"");
                writeEscaped(namespaceStack[(i << 1) + 1], '"');
                writeChar('"');
            }

            // Grows the array so index depth + 1 exists, keeping the entries up to depth.
            if (namespaceCounts.length <= depth + 1) {
                final int[] _t = new int[depth + 8];
                System.arraycopy(namespaceCounts, 0, _t, 0, depth + 1);
                namespaceCounts = _t;
            }

            namespaceCounts[depth + 1] = namespaceCounts[depth];
            writeMarkup(atomicCall ? " />" : ">");

        }
    }

    /**
     * Unlike writeChar, this assumes a writer is set.
     */
    private void writeMarkup(final String s) {
        try {
            trackOutput(s.length());
            writer.write(s);
            if (echo != null) {
                echo.append(s);
            }
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    /**
     * Valid only while a start tag is open. A null or empty namespace gives an unprefixed
     * attribute; otherwise prefixFor is called with defaultAllowed false, since an unprefixed
     * attribute belongs to no namespace.
     */
    public XmlWriter attribute(final String namespace, final String name, final String value) {

        if (!tagOpen) {
            throw new IllegalArgumentException("Attribute has bad position:NS " +
                    "Name:" + name + " Value:" + value);
        }

        final String pfx = namespace == null ? "" : namespace;

        final String pre;

        if ("".equals(pfx)) {
            pre = "";
        } else {
            pre = prefixFor(pfx, false, true);
        }

        writeChar(32);
        if (!"".equals(pre)) {
            writeMarkup(pre);
            writeChar(':');
        }

        writeMarkup(name);
        writeChar('=');
        // A value containing a double quote is delimited by single quotes, so say "hi" becomes
        // 'say "hi"'; a value holding both kinds gets &apos; for its single quotes.
        int delimiter = value.indexOf('"') == -1 ? '"' : '\'';
        writeChar(delimiter);
        writeEscaped(value, delimiter);
        writeChar(delimiter);

        return this;
    }

    /**
     * Closes any pending start tag first so that it reaches the writer.
     */
    public void flush() throws IOException {

        closeStartTag(false);

        if (writer != null) {
            writer.flush();
        }
    }

    public void trackOutput(int count) {
        tracker.addBytes((short) 0, count);
    }

    public void setTracker(TransferCallbacks tracker) {
        this.tracker = tracker;
    }

    /**
     * setWriter resets unicodeAllowed, so the encoding check must follow it; any encoding name
     * starting with utf, in any case, lets characters from 127 up through unescaped.
     */
    public void setOutput(final OutputStream os, final String encoding) {
        try {
            if (os == null) {
                throw new IllegalArgumentException();
            }

            setWriter(encoding == null ? new OutputStreamWriter(os) : new OutputStreamWriter(os, encoding));

            if (encoding != null && encoding.toLowerCase().startsWith("utf")) {
                unicodeAllowed = true;
            }
        } catch (Throwable _x) {
            throw rethrow(_x);
        }
    }

    public void setWriter(final Writer writer) {
        this.writer = writer;

        // Seeds depth 0 with two bindings, the empty default prefix and the reserved xml prefix,
        // so both count as already declared.
        namespaceCounts[0] = 2;
        namespaceCounts[1] = 2;
        namespaceStack[0] = "";
        namespaceStack[1] = "";
        namespaceStack[2] = "xml";
        namespaceStack[3] = "http://www.w3.org/XML/1998/namespace";

        tagOpen = false;
        nameCounter = 0;
        depth = 0;
        unicodeAllowed = false;
    }

    /**
     * Written unescaped, but still counted and echoed.
     */
    public void writeRaw(final String html) {
        try {
            trackOutput(html.length());
            writer.write(html);

            if (echo != null) {
                echo.append(html);
            }
        } catch (Throwable _x) {
            throw rethrow(_x);
        }
    }

    /**
     * Closes any pending start tag first. A null prefix or namespace counts as empty, and a
     * namespace that already resolves to this prefix is not declared again.
     */
    public void declareNamespace(final String prefix, final String namespace) {

        closeStartTag(false);

        final String thePrefix = prefix == null ? "" : prefix;
        final String newNamespace = namespace == null ? "" : namespace;

        if (thePrefix.equals(prefixFor(newNamespace, true, false))) {
            //try to avoid duplicated namespace declarations
            return;
        }

        // Example: the first declaration at depth 0 takes index 4 (the count goes from 2 to 3) and
        // fills slots 4 and 5.
        final int index = namespaceCounts[depth + 1]++ << 1;

        // Length and index are both even, so length > index leaves room for both slots.
        if (namespaceStack.length < index + 1) {
            final String[] histData = new String[namespaceStack.length + 16];
            System.arraycopy(namespaceStack, 0, histData, 0, index);
            namespaceStack = histData;
        }

        namespaceStack[index] = thePrefix;
        namespaceStack[index + 1] = newNamespace;
    }

    public void setEcho(final StringBuffer echo) {
        this.echo = echo;
    }

    public void setAllowAtSign(final boolean allowAtSign) {
        this.allowAtSign = allowAtSign;
    }

    public XmlWriter text(final String text) {
        closeStartTag(false);
        // Clearing the flag keeps this element's closing tag on the same line as its text.
        hasContent[depth] = false;
        writeEscaped(text, -1);
        return this;
    }

    public XmlWriter startTag(final String namespace, final String name) {

        closeStartTag(false);

        // When set, a line break and two spaces per depth level go before the tag.
        if (hasContent[depth]) {
            writeMarkup("\r\n");

            for (int i = 0; i < depth; i++) {
                writeMarkup("  ");
            }
        }

        final String prefix;
        // The triple for this element starts at depth * 3; the array grows by 12 when the triple
        // would not fit.
        final int position = depth * 3;

        if (elementNames.length < position + 3) {
            final String[] newELement = new String[elementNames.length + 12];
            System.arraycopy(elementNames, 0, newELement, 0, position);
            elementNames = newELement;
        }

        if (namespace == null) {
            prefix = "";
        } else {
            prefix = prefixFor(namespace, true, true);
        }

        // An element in the empty namespace may not be given a default binding to a non-empty URI.
        if ("".equals(namespace)) {
            for (int i = namespaceCounts[depth]; i < namespaceCounts[depth + 1]; i++) {
                if ("".equals(namespaceStack[i << 1])
                        && !"".equals(namespaceStack[(i << 1) + 1])) {
                    throw new IllegalArgumentException("Namespace is not expeted");
                }
            }
        }

        elementNames[position] = namespace;
        elementNames[position + 1] = prefix;
        elementNames[position + 2] = name;

        writeChar('<');

        if (!"".equals(prefix)) {
            writeMarkup(prefix);
            writeChar(':');
        }

        writeMarkup(name);
        tagOpen = true;

        return this;
    }

    /**
     * Namespace of the innermost element, counting an open start tag; null at top level.
     */
    public String getNamespace() {

        return getDepth() == 0
                ? null
                : elementNames[getDepth() * 3 - 3];
    }

    public int getDepth() {
        return tagOpen
                ? depth + 1
                : depth;
    }

    /**
     * The element must match the innermost open triple in namespace and name, otherwise an
     * IllegalArgumentException is thrown. An element still in its open start tag is written as "
     * />"; otherwise a closing tag with the stored prefix is written.
     */
    public XmlWriter endTag(final String namespace, final String name) {

        // A closed start tag already raised depth, so step back to the element's own level.
        if (!tagOpen) {
            depth--;
        }

        if ((namespace == null && elementNames[depth * 3] != null)
                || (namespace != null && !namespace.equals(elementNames[depth * 3]))
                || !elementNames[depth * 3 + 2].equals(name)) {
            throw new IllegalArgumentException("</{" + namespace + "}"
                    + name + "> is not well placed");
        }

        if (tagOpen) {
            // closeStartTag raises depth, so it is lowered again here.
            closeStartTag(true);
            depth--;
        } else {
            if (hasContent[depth + 1]) {
                writeMarkup("\r\n");
                for (int i = 0; i < depth; i++) {
                    writeMarkup("  ");
                }
            }

            writeMarkup("</");
            final String prefix = elementNames[depth * 3 + 1];
            if (!"".equals(prefix)) {
                writeMarkup(prefix);
                writeChar(':');
            }

            writeMarkup(name);
            writeChar('>');
        }

        // Drops the declarations made for the closed element from scope.
        namespaceCounts[depth + 1] = namespaceCounts[depth];

        return this;
    }

    /**
     * The comment text is written without escaping.
     */
    public void comment(final String comment) {
        closeStartTag(false);
        writeMarkup("<!--");
        writeMarkup(comment);
        writeMarkup("-->");
    }

    public StringBuffer getEcho() {
        return echo;
    }

    public void writeSpace() {
        closeStartTag(false);
        writeChar(' ');
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable escape without a throws clause; the return
        // type lets callers write throw rethrow(x).
        throw (T) thrown;
    }
}
