/*
 * Bookmarks form a chain of row lists: a root built on a SortCursor and derived lists built on a
 * parent, with each parent holding a link back to one child. Loading always goes to the root's
 * source, found by walking the parent links. Rows passed to dispatchArray are stored only by a
 * root whose filter accepts them, and are forwarded to the direct child when the child's filter
 * accepts them or the child has none. List positions map back to source rows by finding each row
 * by identity in the parent, level by level. The root's loaded flag lets load fetch only once.
 */
package unnamed;

public final class Bookmarks extends ObjectList implements Callback {
    /**
     * Set on the root by load and loadFrom; load fetches only while it is still false.
     */
    private boolean loaded = false;
    private boolean ready = false;
    private SortCursor source;
    private ColumnFilter filter;
    private Bookmarks parent;
    /**
     * Only one child is kept per list, so a derived list learns of new rows only through this
     * link.
     */
    private Bookmarks child;

    public Bookmarks(SortCursor source, ColumnFilter filter) {
        this.source = source;
        this.filter = filter;
    }

    public Bookmarks(Bookmarks parent, ColumnFilter filter) {
        this.parent = parent;
        // Registering as the child lets the parent forward dispatched rows here; a second derived
        // list built on the same parent overwrites this link.
        this.parent.child = this;
        this.filter = filter;
    }

    /**
     * A derived list finds its row in the parent by identity and passes that position to the
     * parent's mapIndex, down to the root source. The position is -1 when the row is absent.
     */
    public final int mapIndex(int displayIndex) {
        int mapped;
        if (this.parent == null) {
            mapped = this.source.getResultRow(displayIndex);
        } else {
            Object item = this.getRow(displayIndex);
            int datasetIndex = this.parent.indexOf(item);
            mapped = this.parent.mapIndex(datasetIndex);
        }

        return mapped;
    }

    /**
     * The stored row shown at a list position (mapIndex), as the pickers' listeners look up the
     * chosen row. Rows themselves are found with indexOf(Object).
     */
    public final int indexOf(int displayIndex) {
        return this.mapIndex(displayIndex);
    }

    /**
     * Every row goes through accept, which clears array rows, and then this list is emptied; the
     * child's rows are dropped without clearing their arrays.
     */
    public final void dispose() {
        super.forEachItem(this);
        if (this.child != null) {
            this.child.clearRows();
            Bookmarks next = this.child;
        }

    }

    /**
     * Unlike load, this fetches again even when the root is already loaded, and it never asks for
     * a full load.
     */
    public final void loadFrom(Task callback) {
        Bookmarks root;
        for (root = this; root.parent != null; root = root.parent) {
        }

        root.source.fetchResults(callback, false);
        root.loaded = true;
    }

    @Override
    public final void accept(Object row) {
        if (row instanceof Object[]) {
            AppContext.clearArray((Object[]) row);
        }

    }

    public final void dispatchArray(Object[] row) {
        // Only a root stores the row itself; a derived list receives rows only through its
        // parent's forwarding below.
        if (this.parent == null && (this.filter == null || this.filter.isValid(row))) {
            super.appendRow(row);
        }

        // Only the direct child is fed here, through its appendRow rather than its dispatchArray.
        if (this.child != null) {
            if (this.child.filter != null) {
                if (this.child.filter.isValid(row)) {
                    Bookmarks next = this.child;
                    this.child.appendRow(row);
                }
            } else {
                Bookmarks next = this.child;
                this.child.appendRow(row);
            }
        }

    }

    public final boolean load(Task callback, boolean fullLoad) {
        Bookmarks root;
        for (root = this; root.parent != null; root = root.parent) {
        }

        boolean reloaded = false;
        // The result is true only when this call started the fetch; the flag is set whether or not
        // a fetch happened.
        if (!root.loaded) {
            root.source.fetchResults(callback, fullLoad);
            reloaded = true;
        }

        root.loaded = true;
        return reloaded;
    }

    public final int indexOfValue(Object value) {
        if (this.parent == null) {
            // At the root the value is searched by identity among the source driver's rows, and
            // that driver position is mapped through getResultRow.
            for (int i = 0; i < this.source.getDriver().getRowCount(); ++i) {
                if (value == this.source.getDriver().getRow(i)) {
                    return this.source.getResultRow(i);
                }
            }

            return -1;
        }
        {
            // A derived list finds the value in its parent and passes that parent list position
            // straight to the root source's getResultRow.
            int parentIndex = this.parent.indexOf(value);
            return this.parent.getSource().getResultRow(parentIndex);
        }
    }

    /**
     * Only the links and the filter are dropped; the rows and the parent's link to this list stay.
     */
    public final void clear() {
        this.parent = null;
        this.source = null;
        this.filter = null;
    }

    /**
     * The list is rebuilt from the parent's current rows through this filter, so it needs a parent
     * and a filter, and every parent row must be an Object[].
     */
    public final void refresh() {
        this.clearRows();

        for (int i = 0; i < this.parent.getRowCount(); ++i) {
            if (this.filter.isValid((Object[]) this.parent.getRow(i))) {
                this.appendRow(this.parent.getRow(i));
            }
        }

    }

    /**
     * The arrays of this list and of every list below it along the child links are cleared, while
     * the rows themselves stay in the lists.
     */
    public final void clearChainArrays() {
        Bookmarks current = this;

        do {
            for (int i = 0; i < current.getRowCount(); ++i) {
                AppContext.clearArray((Object[]) current.getRow(i));
            }

            if (current.child == null) {
                return;
            }

            current = current.child;
        } while (true);
    }

    public final SortCursor getSource() {
        Bookmarks root;
        for (root = this; root.parent != null; root = root.parent) {
        }

        return root.source;
    }

    public final ColumnFilter getFilter() {
        return this.filter;
    }
}
