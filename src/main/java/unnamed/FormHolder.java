package unnamed;

/**
 * A picker screen that holds a list for a form: the selector screens (SelectorPanel) that offer
 * the media items (572), the address book (578) and the saved texts (579). The form opening it
 * becomes its owner and hears the row chosen through its StateListener.
 */
public interface FormHolder {

    /** The form that opened the picker. */
    void setOwner(Object owner);

    /** Told of the row chosen. */
    void setListener(StateListener listener);

    /** The list the picker shows. */
    Transaction getContent();
}
