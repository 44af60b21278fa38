/*
 * RecordSet.readFiltered calls accepts to decide which column indexes to read.
 */
package unnamed;

public interface ColumnFilter
{
    
    public abstract int mapIndex(int i);

    public abstract boolean accepts(int i, RecordSet recordset);

    public abstract boolean isValid(Object aobj[]);
}
