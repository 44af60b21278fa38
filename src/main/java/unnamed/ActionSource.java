package unnamed;

import java.util.Vector;

/**
 * List: rows of a RowTable model shown one under the other (or side by side in display mode 1), one of
 * them selected. The view (a CellProvider such as a CellBase) makes the component each row is
 * painted with; without one a row paints its text. Up and down move the selection and tell the
 * view listeners; fire or a tap on a row fires the list, which tells its ErrorHandlers with the
 * list as source. The selected row is the list's value.
 */
public class ActionSource extends Component implements State {
    private RowTable table;
    private CellProvider view;
    private int selectedIndex;
    private int topIndex;
    private int mode;
    private int listMode;
    private int anchorX = -1;
    private int anchorY = -1;
    private boolean dirty;
    private boolean dragged;
    private boolean cacheable;
    private Vector errorHandlers;
    private Vector focusListeners;
    private Vector viewListeners;
    private EventHandler changeListener;
    private Canvas canvas;
    private Style topStyle;
    private Style bottomStyle;

    public ActionSource() {
        super();
        this.table = new RowTable();
        super.setStyleName("List");
        super.setFocusable(true);
    }

    public ActionSource(Vector items) {
        this();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                this.table.addElement(items.elementAt(i));
            }
        }
    }

    // ------------------------------------------------------------ model

    public final RowTable getTable() {
        return this.table;
    }

    public final void setTable(RowTable table) {
        this.table = table != null ? table : new RowTable();
        if (this.selectedIndex >= this.table.size()) {
            this.selectedIndex = Math.max(0, this.table.size() - 1);
        }
        if (this.topIndex >= this.table.size()) {
            this.topIndex = 0;
        }
        super.setShouldCalcPreferredSize(true);
        this.fireModelChanged();
        RepaintQueue.request(this);
    }

    /** The model under the other names callers use for it. */
    public final RowTable getRowTable() {
        return this.table;
    }

    public final void setRowTable(RowTable table) {
        this.setTable(table);
    }

    public final Object getSource() {
        return this.table;
    }

    /**
     * The model under the names the list screens use for it. A list that shares its rows with
     * another control (the chat list and its combo box) returns that shared model instead.
     */
    public RowTable getModel() {
        return this.table;
    }

    public final RowTable getList() {
        return this.table;
    }

    public final void setModel(RowTable table) {
        this.setTable(table);
    }

    public final void setItems(RowTable table) {
        this.setTable(table);
    }

    public final void setWidgets(RowTable table) {
        this.setTable(table);
    }

    public final RowTable getItems() {
        return this.table;
    }

    public int getCount() {
        return this.table.size();
    }

    public final Object getItemAt(int index) {
        return index >= 0 && index < this.table.size() ? this.table.elementAt(index) : null;
    }

    /** Adds a row at the end. */
    public final void addItem(Object item) {
        this.table.addElement(item);
        super.setShouldCalcPreferredSize(true);
        this.fireModelChanged();
        RepaintQueue.request(this);
    }

    public final void removeAllItems() {
        this.table.removeAllElements();
        this.selectedIndex = 0;
        this.topIndex = 0;
        super.setShouldCalcPreferredSize(true);
        this.fireModelChanged();
        RepaintQueue.request(this);
    }

    // ------------------------------------------------------------ selection

    public int getSelectedIndex() {
        return this.table.isEmpty() ? -1 : this.selectedIndex;
    }

    /** The selected row's index; a list page that is itself one of several pages answers its place. */
    public int getIndex() {
        return this.getSelectedIndex();
    }

    public final int getItemIndex() {
        return this.getSelectedIndex();
    }

    public final int getSelection() {
        return this.getSelectedIndex();
    }

    /**
     * Selects a row; the view listeners hear the old and the new index.
     */
    public void setSelectedIndex(int index) {
        if (this.table.isEmpty()) {
            this.selectedIndex = 0;
            return;
        }
        if (index < 0) {
            index = 0;
        } else if (index >= this.table.size()) {
            index = this.table.size() - 1;
        }
        int old = this.selectedIndex;
        this.selectedIndex = index;
        this.ensureVisible(index);
        if (old != index && this.viewListeners != null) {
            for (int i = 0; i < this.viewListeners.size(); i++) {
                ((ViewListener) this.viewListeners.elementAt(i)).selectionChanged(old, index);
            }
        }
        RepaintQueue.request(this);
    }

    /** The selected row under the names callers use for it; null when the list is empty. */
    public final Object getSelectedItem() {
        return this.getItemAt(this.getSelectedIndex());
    }

    public final Object getCurrentItem() {
        return this.getSelectedItem();
    }

    /** The value of the selected row: the row itself, or the part a menu list keeps as its value. */
    public Object getValue() {
        return this.getSelectedItem();
    }

    public final Object getPayload() {
        return this.getSelectedItem();
    }

    public final Object getItem() {
        return this.getSelectedItem();
    }

    /** The selected row; list screens (Transaction) answer their model instead. */
    public Object getData() {
        return this.getSelectedItem();
    }

    public final Object getCurrentValue() {
        return this.getSelectedItem();
    }

    public final int getCurrentIndex() {
        return this.getSelectedIndex();
    }

    /** Selects a row, under the names the list screens use. */
    public final void setSelectedRow(int index) {
        this.setSelectedIndex(index);
    }

    public final void selectRow(int index) {
        this.setSelectedIndex(index);
    }

    /** Selects a row; with scroll the list also brings it to the top. */
    public final void focusRow(int index, boolean scroll) {
        this.setSelectedIndex(index);
        if (scroll) {
            this.setScrollPosition(index);
        }
    }

    /** Makes the row at index the first one shown, as far as the rows from it fill the list. */
    public final void setScrollPosition(int index) {
        this.topIndex = Math.max(0, Math.min(index, Math.max(0, this.table.size() - this.getVisibleRows())));
        RepaintQueue.request(this);
    }

    public final int getTopIndex() {
        return this.topIndex;
    }

    // ------------------------------------------------------------ view and look

    public final CellProvider getView() {
        return this.view;
    }

    public final void setView(CellProvider view) {
        this.view = view;
        super.setShouldCalcPreferredSize(true);
        RepaintQueue.request(this);
    }

    /** The view under the names the list screens use for it. */
    public final void setCell(CellProvider view) {
        this.setView(view);
    }

    public final void setRenderer(CellProvider view) {
        this.setView(view);
    }

    public final void setCellRenderer(CellProvider view) {
        this.setView(view);
    }

    /** The renderer of the rows (setView), under the name the menu lists set it by. */
    public final void setItemModel(CellProvider view) {
        this.setView(view);
    }

    /** The theme style the list is drawn with (setName). */
    public final void setStyleKey(String styleName) {
        this.setName(styleName);
    }

    public final void setButtonFactory(CellProvider view) {
        this.setView(view);
    }

    /** The list's style name (see setName), as the contact picker sets it. */
    public final void setCustomStyle(String styleName) {
        this.setName(styleName);
    }

    /** The list's style name, under the name the menu bars use. */
    public final void setName(String styleName) {
        super.setStyleName(styleName);
    }

    public final CellProvider getBody() {
        return this.view;
    }

    public final CellProvider getItemSource() {
        return this.view;
    }

    /** The list's mode (ListPanel: 0 with its rows spread across the panel, 1 in a border layout); it leaves the rows where they lie. */
    public void setMode(int mode) {
        this.listMode = mode;
    }

    public final int getMode() {
        return this.listMode;
    }

    /** 0 lays the rows out one under the other, 1 side by side. */
    public final void setDisplayMode(int mode) {
        this.mode = mode;
        super.setShouldCalcPreferredSize(true);
    }

    /** Whether the list keeps its rows' components between paints. */
    public final void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public final boolean isCacheable() {
        return this.cacheable;
    }

    public final void setCachedLayer(boolean cacheable) {
        this.cacheable = cacheable;
    }

    /** A list that skips the focus is passed over by the arrow keys. */
    public final void setSkipFocus(boolean skip) {
        super.setFocusable(!skip);
    }

    /** Styles of the space above the first row and below the last one. */
    public final Style getTopStyle() {
        if (this.topStyle == null) {
            this.topStyle = new Style(super.getUnselectedStyle());
        }
        return this.topStyle;
    }

    public final Style getBottomStyle() {
        if (this.bottomStyle == null) {
            this.bottomStyle = new Style(super.getUnselectedStyle());
        }
        return this.bottomStyle;
    }

    /** Marks the rows as changed, so they are painted again. */
    public final void setDirtyFlag(boolean dirty) {
        this.dirty = dirty;
        if (dirty) {
            RepaintQueue.request(this);
        }
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    /** Index of the state the list was left in, for lists that keep one; 0 here. */
    public int getSavedState() {
        return 0;
    }

    /**
     * The factor a scroll of the list is multiplied by; the base keeps it.
     */
    protected float scaleValue(float f) {
        return f;
    }

    // ------------------------------------------------------------ listeners

    public final void addErrorHandler(ErrorHandler l) {
        if (this.errorHandlers == null) {
            this.errorHandlers = new Vector();
        }
        if (!this.errorHandlers.contains(l)) {
            this.errorHandlers.addElement(l);
        }
    }

    public final void removeErrorHandler(ErrorHandler l) {
        if (this.errorHandlers != null) {
            this.errorHandlers.removeElement(l);
        }
    }

    public final void addFocusListener(FocusListener l) {
        if (this.focusListeners == null) {
            this.focusListeners = new Vector();
        }
        if (!this.focusListeners.contains(l)) {
            this.focusListeners.addElement(l);
        }
    }

    public final void removeFocusListener(FocusListener l) {
        if (this.focusListeners != null) {
            this.focusListeners.removeElement(l);
        }
    }

    public final void addViewListener(ViewListener l) {
        if (this.viewListeners == null) {
            this.viewListeners = new Vector();
        }
        if (!this.viewListeners.contains(l)) {
            this.viewListeners.addElement(l);
        }
    }

    public final void removeViewListener(ViewListener l) {
        if (this.viewListeners != null) {
            this.viewListeners.removeElement(l);
        }
    }

    /** Told through handle when the rows of the model change. */
    public final void setChangeListener(EventHandler l) {
        this.changeListener = l;
    }

    private void fireModelChanged() {
        if (this.changeListener != null) {
            this.changeListener.handle(new PendingEvent(this.changeListener, (short) 2, new Object[]{this}));
        }
    }

    @Override
    public void setFocused(boolean focused) {
        boolean changed = focused != super.hasFocus();
        super.setFocused(focused);
        if (changed && this.focusListeners != null) {
            for (int i = 0; i < this.focusListeners.size(); i++) {
                FocusListener l = (FocusListener) this.focusListeners.elementAt(i);
                if (focused) {
                    l.focusGained(this);
                } else {
                    l.focusLost(this);
                }
            }
        }
    }

    /**
     * Fires the list: its ErrorHandlers hear an event whose source is the list.
     */
    public void fireActionEvent() {
        if (this.errorHandlers == null) {
            return;
        }
        ActionEvent.dispatch(this, this.errorHandlers);
    }

    // ------------------------------------------------------------ input

    /**
     * Up and down (left and right in mode 1) move the selection; fire fires the list.
     */
    @Override
    public void onKey(int key) {
        super.onKey(key);
        int action = Config.getInstance().getGameAction(key);
        int prev = this.mode == 1 ? 2 : 1;
        int next = this.mode == 1 ? 5 : 6;
        if (action == 8) {
            if (!this.table.isEmpty()) {
                super.setHandled(true);
                this.fireActionEvent();
            }
        } else if (action == prev && this.selectedIndex > 0) {
            super.setHandled(true);
            this.setSelectedIndex(this.selectedIndex - 1);
        } else if (action == next && this.selectedIndex < this.table.size() - 1) {
            super.setHandled(true);
            this.setSelectedIndex(this.selectedIndex + 1);
        }
    }

    /** Key repeated while held; moves like a press. */
    public void onKeyDown(int key) {
        this.onKey(key);
    }

    /** Key released; the list only paints again. */
    public void onKeyUp(int key) {
        RepaintQueue.request(this);
    }

    /** A change of the layout the list sits in (a key code of a layout key); repaints. */
    public void onLayoutChange(int i) {
        super.setShouldCalcPreferredSize(true);
        RepaintQueue.request(this);
    }

    @Override
    public void onPointerPressed(int x, int y) {
        super.onPointerPressed(x, y);
        this.setAnchor(x, y);
        this.dragged = false;
    }

    @Override
    public void onPointerDragged(int x, int y) {
        super.onPointerDragged(x, y);
        this.dragTo(x, y);
    }

    @Override
    public void onPointerReleased(int x, int y) {
        boolean inside = super.contains(x, y);
        super.setPressed(false);
        // A release that ends a drag over the rows is no tap.
        if (inside && !this.dragged) {
            this.onResize(x, y);
        }
        this.anchorX = -1;
        this.anchorY = -1;
    }

    /** Pointer down at x, y: where a drag starts from. */
    public void setAnchor(int x, int y) {
        this.anchorX = x;
        this.anchorY = y;
    }

    /**
     * Pointer dragged to x, y: the rows follow the pointer.
     */
    private void dragTo(int x, int y) {
        if (this.anchorY < 0) {
            return;
        }
        int h = this.getRowHeight();
        if (h <= 0) {
            return;
        }
        int delta = (int) this.scaleValue((float) ((this.mode == 1 ? this.anchorX - x : this.anchorY - y) / h));
        if (delta != 0) {
            this.dragged = true;
            int max = Math.max(0, this.table.size() - this.getVisibleRows());
            this.topIndex = Math.max(0, Math.min(max, this.topIndex + delta));
            this.anchorX = x;
            this.anchorY = y;
            RepaintQueue.request(this);
        }
    }

    /**
     * Pointer released at x, y inside the list: a tap on a row selects it and fires the list
     * (handleClick is the long press, which Transaction keeps for its selection mode). The
     * handled flag stays the last key's, which the window reads (a list swallows keys its
     * filter takes without setting it).
     */
    public void onResize(int x, int y) {
        int index = this.hitTest(x, y);
        if (index >= 0) {
            this.setSelectedIndex(index);
            this.fireActionEvent();
        }
    }

    /**
     * The index of the row at screen position x, y, or -1 when there is none.
     */
    public final int hitTest(int x, int y) {
        int h = this.getRowHeight();
        if (h <= 0 || !super.contains(x, y)) {
            return -1;
        }
        Style style = super.getStyle();
        int offset = this.mode == 1 ? x - super.getX() - style.getInset(LEFT) : y - super.getY() - style.getInset(TOP);
        if (offset < 0) {
            return -1;
        }
        int index = this.topIndex + offset / h;
        return index < this.table.size() ? index : -1;
    }

    /** Gives the list the view its rows are painted with. */
    public void attachTo(CellProvider view) {
        this.setView(view);
    }

    // ------------------------------------------------------------ layout and painting

    private Component rowComponent(int index, boolean focused) {
        if (this.view == null) {
            return null;
        }
        return this.view.createPanel(this, this.getItemAt(index), index, focused);
    }

    /** Height (width in mode 1) of one row. */
    protected int getRowHeight() {
        if (this.table.isEmpty()) {
            return 0;
        }
        Component c = this.rowComponent(0, false);
        if (c != null) {
            return this.mode == 1 ? c.getPreferredWidth() : c.getPreferredHeight();
        }
        Style style = super.getStyle();
        if (this.mode == 1) {
            int w = 0;
            for (int i = 0; i < this.table.size(); i++) {
                w = Math.max(w, style.getFont().stringWidth(this.textOf(this.table.elementAt(i))));
            }
            return w + style.getPadding(LEFT) + style.getPadding(RIGHT);
        }
        return style.getFont().getHeight() + style.getPadding(TOP) + style.getPadding(BOTTOM);
    }

    private int getVisibleRows() {
        int h = this.getRowHeight();
        if (h <= 0) {
            return 0;
        }
        Style style = super.getStyle();
        int room = this.mode == 1 ? super.getWidth() - style.getInset(LEFT) - style.getInset(RIGHT)
                : super.getHeight() - style.getInset(TOP) - style.getInset(BOTTOM);
        return Math.max(1, room / h);
    }

    private void ensureVisible(int index) {
        int rows = this.getVisibleRows();
        // Before its first layout the list has no rows to show: setBounds brings the row in then.
        if (rows <= 0 || super.getHeight() <= 0) {
            return;
        }
        if (index < this.topIndex) {
            this.topIndex = index;
        } else if (index >= this.topIndex + rows) {
            this.topIndex = index - rows + 1;
        }
        this.topIndex = Math.min(this.topIndex, Math.max(0, this.table.size() - rows));
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        boolean first = super.getHeight() <= 0;
        super.setBounds(x, y, width, height);
        if (first) {
            this.ensureVisible(this.selectedIndex);
        }
    }

    @Override
    public boolean needsScroll() {
        return this.table.size() > this.getVisibleRows();
    }

    @Override
    protected Layout calcPreferredSize() {
        Style style = super.getStyle();
        int rowSize = this.getRowHeight();
        int other = 0;
        for (int i = 0; i < this.table.size(); i++) {
            Component c = this.rowComponent(i, false);
            int size;
            if (c != null) {
                size = this.mode == 1 ? c.getPreferredHeight() : c.getPreferredWidth();
            } else {
                size = this.mode == 1 ? style.getFont().getHeight() : style.getFont().stringWidth(this.textOf(this.table.elementAt(i)));
            }
            other = Math.max(other, size);
        }
        int w;
        int h;
        if (this.mode == 1) {
            w = rowSize * this.table.size();
            h = other;
        } else {
            w = other;
            h = rowSize * this.table.size();
        }
        return new Layout(w + style.getInset(LEFT) + style.getInset(RIGHT), h + style.getInset(TOP) + style.getInset(BOTTOM));
    }

    private String textOf(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof Command) {
            return ((Command) item).getLabel();
        }
        if (item instanceof Object[]) {
            Object[] row = (Object[]) item;
            for (int i = 0; i < row.length; i++) {
                if (row[i] instanceof String) {
                    return (String) row[i];
                }
            }
            return "";
        }
        return item.toString();
    }

    /**
     * Paints the visible rows through drawItem.
     */
    @Override
    public void paint(Canvas g) {
        this.canvas = g;
        int rows = this.getVisibleRows();
        for (int i = this.topIndex; i < this.table.size() && i < this.topIndex + rows + 1; i++) {
            this.drawItem(i);
        }
        this.canvas = null;
        this.dirty = false;
    }

    /**
     * Paints row i at its place: with the view's component, or as text with the row highlighted
     * when it is the selected one of a focused list.
     */
    public void drawItem(int i) {
        Canvas g = this.canvas;
        if (g == null) {
            return;
        }
        Style style = super.getStyle();
        int h = this.getRowHeight();
        int x = super.getX() + style.getInset(LEFT);
        int y = super.getY() + style.getInset(TOP);
        int w = super.getWidth() - style.getInset(LEFT) - style.getInset(RIGHT);
        int rowH = super.getHeight() - style.getInset(TOP) - style.getInset(BOTTOM);
        if (this.mode == 1) {
            x += (i - this.topIndex) * h;
            w = h;
        } else {
            y += (i - this.topIndex) * h;
            rowH = h;
        }
        boolean selected = i == this.selectedIndex && super.hasFocus();
        Component c = this.rowComponent(i, selected);
        if (c != null) {
            c.setBounds(x, y, w, rowH);
            if (c instanceof Panel) {
                ((Panel) c).doLayout();
            }
            c.paintComponent(g);
            return;
        }
        Style rowStyle = selected ? super.getSelectedStyle() : super.getUnselectedStyle();
        if (selected) {
            g.setColor(rowStyle.getBgColor());
            g.fillRect(x, y, w, rowH);
        }
        g.setColor(rowStyle.getFgColor());
        g.setFont(rowStyle.getFont());
        g.drawString(this.textOf(this.table.elementAt(i)), x + style.getPadding(LEFT), y + style.getPadding(TOP), 0);
    }
}
