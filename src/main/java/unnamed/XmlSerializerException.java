/*
 * Checked exception whose second constructor joins an optional message, the node's position in
 * parentheses and the cause's text, leaving out null parts.
 */
package unnamed;

public final class XmlSerializerException extends Exception {

    public XmlSerializerException(final String message) {
        super(message);
    }

    public XmlSerializerException(final String message, final XmpNode xml, final Throwable t) {
        super((message == null ? "" : message + " ")
                + (xml == null ? "" : "(" + xml.describePosition() + ") ") +
                (t == null ? "" : "fault origin: " + t));
    }
}
