/*
 * One loaded string table: its resource name, its values and the key range they cover.
 */
package unnamed;

public final class StringTable {
    public String name;
    public String[] values;
    public LongRange range;
}
