package unnamed;

/**
 * Told when the selection of a list moves from one row index to another.
 */
public interface ViewListener extends ListSelectionHandler {
    void selectionChanged(int oldIndex, int newIndex);
}
