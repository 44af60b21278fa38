/*
 * Holds one Column per SortField and applies BaseRecord's read, write and release steps to each in
 * descriptor order. It uses the reader and writer the base class supplies. lastIndex bounds the
 * partial operations: readFiltered and copyValues cover indexes 0 to lastIndex, while read, write,
 * setValues and toString cover every column.
 */
package unnamed;

import java.io.IOException;

public final class RecordSet extends BaseRecord
{

    /**
     * Java starts it at 0, so until setLastIndex or resetLastIndex runs, partial reads and copies
     * cover column 0 only.
     */
    private int lastIndex;
    private SortField types[];
    private Column columns[];

    public RecordSet(SortField sr[], int i)
    {
        super(i);
        types = sr;
        columns = new Column[types.length];
        for(int j = 0; j < types.length; j++)
            columns[j] = new Column(types[j]);

    }

    @Override
    public final void computeKeys()
    {
        for(int i = 0; i < columns.length; i++)
            columns[i].computeKey();
    }

    public final void setLastIndex(int i)
    {
        lastIndex = i;
    }

    public final void readColumn(int i, boolean flag)
        throws IOException
    {
        // Passes nested true and flag1 false: a type 3 column is read as a long, and a type 11 key
        // that passes isValidUrl loads its stored object.
        columns[i].readValue(getReader(), true, false);
    }

    @Override
    public final void readFiltered(boolean flag, ColumnFilter columnfilter)
        throws IOException
    {
        // A null filter reads every column up to lastIndex. Otherwise only accepted indexes are
        // read, and skipped columns keep their previous values.
        for(int i = 0; i <= lastIndex; i++)
            if(columnfilter == null)
                columns[i].readValue(getReader(), false, false);
            else
            if(columnfilter.accepts(i, this))
                columns[i].readValue(getReader(), false, false);

    }

    public final void setValues(Object aobj[])
    {
        // aobj must have at least one entry per column, or ArrayIndexOutOfBoundsException is
        // thrown.
        for(int i = 0; i < columns.length; i++)
            columns[i].setValue(aobj[i]);

    }

    @Override
    public final void write()
        throws IOException
    {
        for(int i = 0; i < columns.length; i++)
            columns[i].writeValue(getWriter());

    }

    public final Object[] copyValues(Object aobj[])
    {
        // A null array is replaced by a new one sized lastIndex + 1, so 3 slots when lastIndex is
        // 2.
        if(aobj == null)
            aobj = new Object[lastIndex + 1];
        for(int i = 0; i <= lastIndex; i++)
            aobj[i] = columns[i].getValue();

        return aobj;
    }

    @Override
    public final void read()
        throws IOException
    {
        // Unlike readFiltered, this reads type 3 as a long and, for type 11, checks the key's URL
        // instead of loading its content.
        for(int i = 0; i < columns.length; i++)
            columns[i].readValue(getReader(), true, true);

    }

    @Override
    public final void release()
    {
        for(int i = 0; i < columns.length; i++)
            columns[i].release();

        columns = null;
        super.release();
    }

    public final void resetLastIndex()
    {
        // Covers every column, so 4 descriptors give lastIndex 3.
        lastIndex = types.length - 1;
    }

    public final void clearColumns()
    {
        for(int i = 0; i < columns.length; i++)
            columns[i].clearBoxes();

    }

    public final SortField[] getTypes()
    {
        return types;
    }

    public final Column[] getColumns()
    {
        return columns;
    }

    @Override
    public final String toString()
    {
        String s = "";
        for(int i = 0; i < types.length; i++)
        {
            s = s + columns[i].describe();
            s = s + ";";
        }

        return s;
    }
}
