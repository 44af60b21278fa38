package unnamed;

/**
 * A list's state as a picker's listener reads it when a row is chosen: the rows shown (for the
 * stored pickers, a Bookmarks list over the store) and the index of the chosen row among them.
 * Lists (ActionSource) are such states.
 */
public interface State {

    /** The rows the list shows. */
    RowTable getModel();

    /** The position of the chosen row in the list, -1 when none is chosen. */
    int getSelection();
}
