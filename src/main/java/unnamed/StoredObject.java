package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Handle on one named record store, got from DbTypes.openObject. Records are numbered from 1 in
 * the order they are added, and a number is never handed out twice. Every change is written to
 * the store's file at once, so the records survive a restart of the app.
 */
public class StoredObject
{
    /**
     * The records of one store, shared by all handles open on it. File layout: int next record id,
     * int mode, int record count, then per record its int id, int length and bytes.
     */
    static final class Records
    {
        final File file;
        final Vector ids = new Vector();
        final Vector entries = new Vector();
        int nextId = 1;
        int mode;
        int openCount;
        int version;
        boolean removed;

        Records(File file)
        {
            this.file = file;
            if (file.exists()) {
                DataInputStream in = null;
                try {
                    in = new DataInputStream(new FileInputStream(file));
                    nextId = in.readInt();
                    mode = in.readInt();
                    int count = in.readInt();
                    for (int i = 0; i < count; i++) {
                        int id = in.readInt();
                        byte[] data = new byte[in.readInt()];
                        in.readFully(data);
                        ids.addElement(new Integer(id));
                        entries.addElement(data);
                    }
                } catch (IOException ex) {
                    throw new StoreException(file.getName() + ":" + ex.getMessage());
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ex) {
                        }
                    }
                }
            }
        }

        /**
         * Writes the whole store to a temporary file that then replaces the store file, so a
         * failed write leaves the last saved state.
         */
        void save()
        {
            if (removed) {
                return;
            }
            version++;
            File temp = new File(file.getPath() + ".tmp");
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeInt(nextId);
                out.writeInt(mode);
                out.writeInt(ids.size());
                for (int i = 0; i < ids.size(); i++) {
                    byte[] data = (byte[]) entries.elementAt(i);
                    out.writeInt(((Integer) ids.elementAt(i)).intValue());
                    out.writeInt(data.length);
                    out.write(data);
                }
                out.close();
                FileOutputStream fileOut = new FileOutputStream(temp);
                try {
                    fileOut.write(bytes.toByteArray());
                    fileOut.getFD().sync();
                } finally {
                    fileOut.close();
                }
                if (!temp.renameTo(file)) {
                    throw new IOException(temp.getName());
                }
            } catch (IOException ex) {
                temp.delete();
                throw new StoreException(file.getName() + ":" + ex.getMessage());
            }
        }

        int indexOf(int id)
        {
            for (int i = 0; i < ids.size(); i++) {
                if (((Integer) ids.elementAt(i)).intValue() == id) {
                    return i;
                }
            }
            throw new IoFailure();
        }
    }

    private final String name;
    private Records records;

    public StoredObject(String name)
    {
        this.name = name;
        this.records = DbTypes.attach(name);
        if (this.records == null) {
            throw new HandshakeException(name);
        }
    }

    public final String getName()
    {
        return name;
    }

    public final boolean isOpen()
    {
        return records != null;
    }

    private Records open()
    {
        if (records == null) {
            throw new HandshakeException(name);
        }
        return records;
    }

    /**
     * Number of records in the store.
     */
    public final int getUsageCount()
    {
        synchronized (DbTypes.class) {
            return open().ids.size();
        }
    }

    /**
     * A copy of record id. An unknown id throws IoFailure.
     */
    public final byte[] getEntry(int id)
    {
        synchronized (DbTypes.class) {
            Records r = open();
            byte[] data = (byte[]) r.entries.elementAt(r.indexOf(id));
            byte[] copy = new byte[data.length];
            System.arraycopy(data, 0, copy, 0, data.length);
            return copy;
        }
    }

    /**
     * Adds a record holding length bytes of data from offset and returns its id.
     */
    public final int writeBytes(byte[] data, int offset, int length)
    {
        synchronized (DbTypes.class) {
            Records r = open();
            byte[] copy = new byte[length];
            if (length > 0) {
                System.arraycopy(data, offset, copy, 0, length);
            }
            int id = r.nextId++;
            r.ids.addElement(new Integer(id));
            r.entries.addElement(copy);
            r.save();
            return id;
        }
    }

    /**
     * Replaces the bytes of record id. An unknown id throws IoFailure.
     */
    public final void setEntry(int id, byte[] data, int offset, int length)
    {
        synchronized (DbTypes.class) {
            Records r = open();
            int index = r.indexOf(id);
            byte[] copy = new byte[length];
            if (length > 0) {
                System.arraycopy(data, offset, copy, 0, length);
            }
            r.entries.setElementAt(copy, index);
            r.save();
        }
    }

    /**
     * Deletes record id. An unknown id throws IoFailure.
     */
    public final void write(int id)
    {
        synchronized (DbTypes.class) {
            Records r = open();
            int index = r.indexOf(id);
            r.ids.removeElementAt(index);
            r.entries.removeElementAt(index);
            r.save();
        }
    }

    /**
     * Sets the access mode kept with the store.
     */
    public final void configure(int option)
    {
        synchronized (DbTypes.class) {
            Records r = open();
            r.mode = option;
            r.save();
        }
    }

    /**
     * Counts changes to the store, so a reader can tell that a record it kept may be stale.
     */
    final int getVersion()
    {
        synchronized (DbTypes.class) {
            return open().version;
        }
    }

    /**
     * Ids of the records that pass verifier (all when null), in the order comparator gives (in
     * id order when null). With keepUpdated the cursor takes a fresh list each time it is
     * rewound.
     */
    public final RecordCursor execute(Verifier verifier, ByteArrayComparator comparator, boolean keepUpdated)
    {
        open();
        return new RecordCursor(this, verifier, comparator, keepUpdated);
    }

    /**
     * Ids and copies of the bytes of every record, taken in one step.
     */
    final Object[] snapshot()
    {
        synchronized (DbTypes.class) {
            Records r = open();
            int[] ids = new int[r.ids.size()];
            byte[][] data = new byte[ids.length][];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = ((Integer) r.ids.elementAt(i)).intValue();
                data[i] = (byte[]) r.entries.elementAt(i);
            }
            return new Object[] { ids, data };
        }
    }

    /**
     * Closes this handle. Further calls on it throw HandshakeException; closing twice is allowed.
     */
    public final void close()
    {
        synchronized (DbTypes.class) {
            if (records != null) {
                DbTypes.detach(records);
                records = null;
            }
        }
    }
}
