package unnamed;

/**
 * Told when the text of a field it watches was changed by typing; it gets the panel the field
 * sits in.
 */
public interface InputObserver {
    void onEvent(Panel panel);
}
