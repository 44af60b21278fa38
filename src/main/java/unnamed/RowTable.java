package unnamed;

import java.util.Vector;

/**
 * Ordered list of rows (usually Object[]), used as the model of lists and menus and as the base of
 * ObjectList. Positions start at 0.
 */
public class RowTable extends Vector
{
    public RowTable()
    {
    }

    public final int getRowCount()
    {
        return size();
    }

    public final int getCount()
    {
        return size();
    }

    /** The row at index; null where there is none, as for a list with no row chosen (-1). */
    public final Object getRow(int index)
    {
        return index >= 0 && index < size() ? elementAt(index) : null;
    }

    public final Object getAt(int index)
    {
        return elementAt(index);
    }

    /** The row at index, as the list pages read it. */
    public final Object getItem(int index)
    {
        return elementAt(index);
    }

    public final void appendRow(Object row)
    {
        addElement(row);
    }

    public final void addRow(Object row)
    {
        addElement(row);
    }

    public final void addItem(Object item)
    {
        addElement(item);
    }

    /**
     * Puts row at index; the rows from index on move one place down.
     */
    public final void setRow(Object row, int index)
    {
        insertElementAt(row, index);
    }

    public final void insert(Object row, int index)
    {
        insertElementAt(row, index);
    }

    public final void insert(int index, Object row)
    {
        insertElementAt(row, index);
    }

    public final void insertAt(Object row, int index)
    {
        insertElementAt(row, index);
    }

    public final void removeRow(int index)
    {
        removeElementAt(index);
    }

    public final void removeAt(int index)
    {
        removeElementAt(index);
    }

    /**
     * Removes every row; the rows themselves are left as they are. Tables whose rows hold
     * resources (FileBrowser) extend it.
     */
    public void clearRows()
    {
        removeAllElements();
    }

    public final void removeAll()
    {
        removeAllElements();
    }
}
