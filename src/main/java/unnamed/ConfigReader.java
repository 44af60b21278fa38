package unnamed;

import java.io.IOException;

/**
 * Read session on an open store: hands out the bytes of records by id. With keepLast set it keeps
 * the record it read last and hands it out again while the store has not changed since.
 */
public final class ConfigReader
{
    private StoredObject store;
    private final boolean keepLast;
    private int lastId = -1;
    private int lastVersion;
    private byte[] lastEntry;

    public ConfigReader(StoredObject store, boolean keepLast)
    {
        this.store = store;
        this.keepLast = keepLast;
    }

    /**
     * The bytes of record id. After close it throws IOException.
     */
    public final byte[] read(int id) throws IOException
    {
        if (store == null) {
            throw new IOException("closed");
        }
        if (keepLast && lastEntry != null && lastId == id && lastVersion == store.getVersion()) {
            byte[] copy = new byte[lastEntry.length];
            System.arraycopy(lastEntry, 0, copy, 0, copy.length);
            return copy;
        }
        int version = store.getVersion();
        byte[] entry = store.getEntry(id);
        if (keepLast) {
            lastId = id;
            lastVersion = version;
            lastEntry = new byte[entry.length];
            System.arraycopy(entry, 0, lastEntry, 0, entry.length);
        }
        return entry;
    }

    public final boolean isClosed()
    {
        return store == null;
    }

    /**
     * Ends the session; the store itself is closed by its owner.
     */
    public final void close() throws IOException
    {
        store = null;
        lastEntry = null;
        lastId = -1;
    }
}
