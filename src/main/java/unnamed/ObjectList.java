package unnamed;

public class ObjectList extends RowTable {
    /** Position of the selected row, -1 when none is; the list showing the rows keeps it current. */
    private int selectedIndex = -1;

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final int count() {
        return getCount();
    }

    /** How far a list being filled has come: the number of rows it holds. */
    public final int getPosition() {
        return getCount();
    }

    /** The caption a result page shows after its own name: how many rows the list holds. */
    public final String getName() {
        return String.valueOf(getCount());
    }

    public final Object at(int index) {
        return getAt(index);
    }

    /**
     * Selects item, found by identity; null or an absent item clears the selection. With notify,
     * the listener set with setListener hears the change.
     */
    public final void setSelected(Object item, boolean notify) {
        int old = selectedIndex;
        selectedIndex = item == null ? -1 : this.indexOf(item);
        if (notify && listener != null && old != selectedIndex) {
            listener.selectionChanged(old, selectedIndex);
        }
    }

    /** The view told (with notify) when the selected row changes. */
    private ViewListener listener;

    /** Sets the view told when the selected row changes; null detaches it. */
    public final void setListener(ViewListener listener) {
        this.listener = listener;
    }

    /**
     * A null handler clears the Object[] rows itself. Rows are removed only if no exception is
     * thrown, unlike in forEachItem.
     */
    public final void dispatchAll(Callback handler) {
        int i;
        if (handler == null) {
            for (i = 0; i < super.getRowCount(); ++i) {
                if (super.getRow(i) instanceof Object[]) {
                    AppContext.clearArray((Object[]) super.getRow(i));
                }
            }
        } else {
            for (i = 0; i < super.getRowCount(); ++i) {
                handler.accept(super.getRow(i));
            }
        }

        super.clearRows();
    }

    // Moves an existing item to the first position.
    public final void removeItem(Object item, int unused) {
        // Matches by identity and does nothing when the item is absent.
        int index = this.indexOf(item);
        if (index != -1) {
            super.removeRow(index);
            super.setRow(item, 0);
        }

    }

    /**
     * The rows are removed even if the handler throws.
     */
    public final void forEachItem(Callback handler) {
        int i;
        try {
            if (handler != null) {
                for (i = 0; i < super.getRowCount(); ++i) {
                    handler.accept(super.getRow(i));
                }
            } else {
                for (i = 0; i < super.getRowCount(); ++i) {
                    if (super.getRow(i) instanceof Object[]) {
                        AppContext.clearArray((Object[]) super.getRow(i));
                    }
                }
            }
        } finally {
            super.clearRows();
        }

    }

    /**
     * Returns the first position holding this exact object, or -1.
     */
    public final int indexOf(Object item) {
        int index;
        for (index = 0; index < super.getRowCount(); ++index) {
            if (super.getRow(index) == item) {
                return index;
            }
        }

        index = -1;
        return index;
    }

    public final void removeValue(Object value) {
        int index = this.indexOf(value);
        if (index != -1) {
            super.removeRow(index);
        }

    }

    /**
     * Calls getRow on every row and discards the results.
     */
    public final void refreshAll() {
        for (int i = 0; i < super.getRowCount(); ++i) {
            this.getRow(i);
        }

    }
}
