package unnamed;

/**
 * A control that shows a text the code sets: the text areas (Renderer), such as the read-only
 * rows of the message view's header.
 */
public interface TextControl {

    void setText(String text);
}
