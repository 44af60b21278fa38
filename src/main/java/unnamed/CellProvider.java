package unnamed;

/**
 * Makes the component a list paints a row with: the row's value at the given index, focused when
 * it is the selected row of a focused list.
 */
public interface CellProvider {
    Component createPanel(ActionSource list, Object value, int index, boolean focused);

    /** A panel the provider keeps besides the rows; providers that keep none have none. */
    default Component getPanel() {
        return null;
    }
}
