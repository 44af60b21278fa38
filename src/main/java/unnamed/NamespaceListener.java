package unnamed;

/**
 * Told by a StreamXmlWriter about each element it opens and closes, so the stanzas written can be
 * followed (for example to keep a copy of each one until the server acknowledges it).
 */
public interface NamespaceListener {

    /**
     * Called before the start tag of elementName is written.
     */
    public void onElementOpen(String elementName);

    /**
     * Called after the end tag is written. elementName is the name passed to endTag, which may be
     * null when the writer closed its last open element.
     */
    public void onElementClose(String elementName);
}
