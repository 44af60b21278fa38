package unnamed;

/**
 * The text viewer screen (597, ListItemControl): shows a text, such as an attached text file, and
 * can send it on under its name.
 */
public interface NavigationalControl {

    /** Shows label (the text), kept under key (its name) for sending. */
    void setLabels(String label, String key);

    /** The screen the viewer goes back to. */
    void attachTo(short display);

    /** Same as setLabels. */
    default void setContent(String text, String name) {
        setLabels(text, name);
    }

    /** Same as attachTo. */
    default void setReturnScreen(short returnTo) {
        attachTo(returnTo);
    }
}
