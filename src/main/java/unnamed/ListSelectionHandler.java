package unnamed;

/**
 * Handles a change of the selected row of a list.
 */
public interface ListSelectionHandler {

    void selectionChanged(int oldIndex, int newIndex);
}
