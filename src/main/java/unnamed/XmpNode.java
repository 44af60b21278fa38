package unnamed;

/**
 * Pull view of an XML document: the current event and its name, text and attributes, and the
 * moves to the next event. Event codes follow XmlPull: 1 end of document, 2 start tag, 3 end tag,
 * 4 text. Parse and read failures are thrown unchecked.
 */
public interface XmpNode {

    /**
     * Returns the code of the current event.
     */
    public int getEventType();

    /**
     * Moves to the next event and returns its code.
     */
    public int next();

    /**
     * Moves to the next start or end tag, passing over whitespace, and returns its code.
     */
    public int nextTag();

    /**
     * Returns the element name of the current start or end tag (with its prefix), or null for
     * other events.
     */
    public String getName();

    /**
     * Returns the text of the current text event.
     */
    public String getText();

    /**
     * Returns the value of the named attribute of the current start tag, or null if the tag does
     * not carry it.
     */
    public String getAttributeValue(String namespace, String name);

    /**
     * Describes where the parser stands, for error messages.
     */
    public String describePosition();
}
