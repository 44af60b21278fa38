package unnamed;

import java.util.Vector;

/**
 * A group of roster rows (a folder): a header with its type and key, the rows filed under it and
 * two counts shown beside the key, the rows shown (first) and all rows (second). A selected group
 * is open and lays out its rows under the header; a closed one shows the header only. A group of
 * one contact record carries that record as its data.
 */
public class Choice {
    private short type;
    private String key;
    private final Vector children = new Vector();
    private RowListModel model;
    private Object[] values;
    private boolean selected;
    private boolean active;
    private boolean directory = true;
    private boolean hidden;
    private int busy;
    private int rank;

    public Choice(short type, String key) {
        this.type = type;
        this.key = key;
    }

    public final short getType() {
        return this.type;
    }

    /** The kind of header, the type under the name the row renderers switch on. */
    public final short getKind() {
        return this.type;
    }

    /** The group's key, its name and its shown text are the same string. */
    public final String getKey() {
        return this.key;
    }

    public final String getName() {
        return this.key;
    }

    public final String getText() {
        return this.key;
    }

    // ------------------------------------------------------------ rows

    public final void attach(RowListModel model) {
        this.model = model;
    }

    public final int getChildCount() {
        return this.children.size();
    }

    public final PresenceModel getChild(int index) {
        return (PresenceModel) this.children.elementAt(index);
    }

    /**
     * Files the row under this group (the row then names this group as its own) and counts the
     * rows again; it leaves the group it was filed under before. The filter and depth modes are
     * those of the model the row is shown in.
     */
    public final void apply(PresenceModel row, short filterMode, short depthMode) {
        if (row.getCapabilities() != null && row.getCapabilities() != this) {
            row.getCapabilities().measure(row);
        }
        if (!this.children.contains(row)) {
            this.children.addElement(row);
        }
        row.setCapabilities(this);
        this.rank = this.children.size();
    }

    /**
     * The row left this group or the model: it is taken out and the rows are counted again.
     */
    public final void measure(PresenceModel row) {
        this.children.removeElement(row);
        this.rank = this.children.size();
        if (this.busy > this.rank) {
            this.busy = this.rank;
        }
    }

    /** Takes all rows out of the group. */
    public final void clear() {
        this.children.removeAllElements();
        this.busy = 0;
        this.rank = 0;
    }

    /** Zeroes the counts; its rows stay filed under it, and an open group stays open. */
    public final void reset() {
        this.busy = 0;
        this.rank = this.children.size();
    }

    /**
     * Places the header at position in the model's items, then, while the group is open, the rows
     * the model shows. Returns the position after the last one placed. The first count becomes the
     * number of rows the model shows.
     */
    public final int layout(RowListModel model, boolean ready, int position) {
        this.model = model;
        model.placeItem(this, position++);
        int shown = 0;
        for (int i = 0; i < this.children.size(); i++) {
            PresenceModel row = this.getChild(i);
            if (model.matchesRow(row, ready)) {
                shown++;
                if (this.selected) {
                    model.placeItem(row, position++);
                }
            }
        }
        this.busy = shown;
        this.rank = this.children.size();
        return position;
    }

    // ------------------------------------------------------------ counts and state

    public final int getFirstValue() {
        return this.busy;
    }

    public final int getSecondValue() {
        return this.rank;
    }

    public final void setBusy2(int busy) {
        this.busy = busy;
    }

    public final void setRank2(int rank) {
        this.rank = rank;
    }

    /** Sets the group's first count (see getFirstValue); 0 clears it. */
    public final void setState(int count) {
        this.busy = count;
    }

    /** Whether the group is open. */
    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * A directory group (the default) gets the pending mark from the row renderer when it carries
     * no contact record.
     */
    public final void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public final boolean isPendingFlag() {
        return this.directory;
    }

    /**
     * A hidden group gets the cancelled mark from the row renderer when it carries no contact
     * record and is no directory.
     */
    public final void setHidden2(boolean hidden) {
        this.hidden = hidden;
    }

    public final boolean isCancelFlag() {
        return this.hidden;
    }

    /** The contact record the group stands for, or null. */
    public final Object[] getData() {
        return this.values;
    }

    public final void setValues(Object[] values) {
        this.values = values;
    }

    public final void setRecord(Object[] record) {
        this.values = record;
    }

    @Override
    public String toString() {
        return this.key;
    }
}
