package unnamed;

/**
 * The screen a row picker was opened from, as the picker's listener (SelectionHandler) reaches it
 * when no compose dialog takes the picked rows: it shows the filled entry again at its current
 * position.
 */
public interface Picker {

    /** The position of the entry the picker was opened for. */
    int getSelectedIndex();

    /** Shows entry (filled from the picked rows) at position index. */
    void showEntry(Attachment entry, int index);
}
