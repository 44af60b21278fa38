package unnamed;

/**
 * The rows a chat list (PanedListView) shares with the combo box shown above it in mode 2. The
 * combo box is the model's item view: it shows the row chosen in it. A sortable model keeps its
 * rows in the order of their text; an editable one lets the combo box take a typed value.
 */
public class PaneModel extends RowTable {
    private boolean editable;
    private boolean sortable;
    private StandardListForm itemView;

    public PaneModel() {
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final boolean isEditable() {
        return this.editable;
    }

    /**
     * A sortable model sorts its rows at once (see sortRows).
     */
    public final void setSortable(boolean sortable) {
        this.sortable = sortable;
        if (sortable) {
            this.sortRows();
        }
    }

    public final boolean isSortable() {
        return this.sortable;
    }

    /**
     * The combo box that shows the chosen row; it is repainted when the rows are sorted.
     */
    public final void setItemView(StandardListForm itemView) {
        this.itemView = itemView;
    }

    public final StandardListForm getItemView() {
        return this.itemView;
    }

    /**
     * Orders the rows by their text, ignoring case: a group (Choice) by its name, any other row by
     * its string form. Equal texts keep their order.
     */
    public final synchronized void sortRows() {
        for (int i = 1; i < this.size(); i++) {
            Object row = this.elementAt(i);
            int j = i - 1;
            while (j >= 0 && textOf(this.elementAt(j)).compareTo(textOf(row)) > 0) {
                this.setElementAt(this.elementAt(j), j + 1);
                j--;
            }
            this.setElementAt(row, j + 1);
        }
        if (this.itemView != null) {
            this.itemView.repaint();
        }
    }

    private static String textOf(Object row) {
        if (row instanceof Choice) {
            return ((Choice) row).getName() == null ? "" : ((Choice) row).getName().toLowerCase();
        }
        return row == null ? "" : row.toString().toLowerCase();
    }
}
