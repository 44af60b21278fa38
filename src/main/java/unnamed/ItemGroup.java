package unnamed;

import java.util.Vector;

/**
 * Radio buttons of which at most one is checked.
 */
public class ItemGroup {
    private final Vector items = new Vector();

    public final void add(EditFieldBase item) {
        if (!this.items.contains(item)) {
            this.items.addElement(item);
            item.setGroup(this);
            if (item.isSelected()) {
                this.select(this.items.size() - 1);
            }
        }
    }

    public final int getCount() {
        return this.items.size();
    }

    public final EditFieldBase getItem(int index) {
        return (EditFieldBase) this.items.elementAt(index);
    }

    final int indexOf(EditFieldBase item) {
        return this.items.indexOf(item);
    }

    /** The index of the checked button, or -1 when none is. */
    public final int getSelectedIndex() {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.getItem(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /** Checks the button at index and clears all others; -1 clears all. */
    public final void select(int index) {
        for (int i = 0; i < this.items.size(); i++) {
            this.getItem(i).setSelected(i == index);
        }
    }
}
