package unnamed;

/**
 * A picker screen as a form sees it when it opens one (the address book, screen 578): the form
 * becomes its target, and the listener hears the row chosen. The selector screens are such
 * panels (see FormHolder).
 */
public interface FormPanel {

    void setOwner(Object owner);

    void setListener(StateListener listener);

    /** The form the chosen row is copied into: the picker's owner. */
    default void setTarget(Object form) {
        setOwner(form);
    }
}
