package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One contact read from the phone's address book: for each field code of TypeRegistry, its values
 * in the order they were added. A value is a String, or for the name a String[] of parts.
 */
public final class RecordStore
{
    private final Hashtable fields = new Hashtable();

    public RecordStore()
    {
    }

    private Vector values(int field)
    {
        Vector list = (Vector) fields.get(new Integer(field));
        if (list == null) {
            list = new Vector();
            fields.put(new Integer(field), list);
        }
        return list;
    }

    public final void addString(int field, String value)
    {
        values(field).addElement(value);
    }

    public final void addStringArray(int field, String[] value)
    {
        values(field).addElement(value);
    }

    /**
     * Value index of field. A missing value throws IndexOutOfBoundsException.
     */
    public final String getString(int field, int index)
    {
        return (String) values(field).elementAt(index);
    }

    public final String[] getStringArray(int field, int index)
    {
        return (String[]) values(field).elementAt(index);
    }
}
