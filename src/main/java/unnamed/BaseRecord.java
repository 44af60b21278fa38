package unnamed;

import java.io.IOException;

/**
 * One record's worth of data that encodes itself through a ValueWriter and decodes itself from a
 * ValueReader. Subclasses give the layout through the hooks: init or computeKeys before encoding,
 * writeData or write to encode, readData, readFiltered or read to decode. Each of the paired
 * hooks calls the other by default, so a subclass overrides one of each pair.
 */
public class BaseRecord
{
    private final int size;
    private ValueReader reader;
    private ValueWriter writer;

    /**
     * size is the expected length of an encoded record in bytes.
     */
    public BaseRecord(int size)
    {
        this.size = size;
    }

    /**
     * The reader in use, or null when there is none or its session has been closed.
     */
    public final ValueReader getReader()
    {
        if (reader != null && !reader.isOpen()) {
            reader = null;
        }
        return reader;
    }

    /**
     * The writer in use, or null when there is none or its store has been closed.
     */
    public final ValueWriter getWriter()
    {
        if (writer != null && !writer.isOpen()) {
            writer = null;
        }
        return writer;
    }

    public final ValueReader createReader(ConfigReader session)
    {
        reader = new ValueReader(session);
        return reader;
    }

    public final ValueWriter createWriter(NamedException store)
    {
        writer = new ValueWriter(store, size);
        return writer;
    }

    /**
     * Makes a reader on an encoded record; readColumn-style calls then decode from it.
     */
    public final ValueReader openReader(byte[] data)
    {
        reader = new ValueReader(data);
        return reader;
    }

    protected final ValueReader input()
    {
        return reader;
    }

    protected final ValueWriter output()
    {
        return writer;
    }

    /**
     * Starts a new encoding: the writer is emptied and init runs.
     */
    public final void begin()
    {
        writer.clear();
        init();
    }

    /**
     * Encodes the record into the writer.
     */
    public final void end() throws IOException
    {
        writeData();
    }

    /**
     * Decodes the record loaded into the reader. deleted is passed on to the hook.
     */
    public final void prepare(boolean deleted, ColumnFilter filter) throws IOException
    {
        readData(deleted, filter);
    }

    /**
     * Decodes the whole record loaded into the reader through read, as done before the record is
     * deleted.
     */
    public final void finish() throws IOException
    {
        read();
    }

    /**
     * Drops the loaded record bytes; the record keeps its reader and writer.
     */
    public final void reset()
    {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException ex) {
                MidletApp.logError(ex);
            }
        }
    }

    /**
     * Drops the reader and the writer. Subclasses that override this call super.release() to
     * keep that.
     */
    public void release()
    {
        reset();
        reader = null;
        writer = null;
    }

    /**
     * Ends the record's use; release runs.
     */
    public final void dispose()
    {
        release();
    }

    /**
     * Runs before encoding; by default computeKeys.
     */
    public void init()
    {
        computeKeys();
    }

    /**
     * Gives generated values (such as object keys) their value before encoding. A record with none
     * has nothing to do here.
     */
    public void computeKeys()
    {
    }

    /**
     * Encodes the record; by default write.
     */
    public void writeData() throws IOException
    {
        write();
    }

    /**
     * Encodes every field. A record without fields writes nothing.
     */
    public void write() throws IOException
    {
    }

    /**
     * Decodes the record; by default readFiltered.
     */
    public void readData(boolean deleted, ColumnFilter filter) throws IOException
    {
        readFiltered(deleted, filter);
    }

    /**
     * Decodes the fields filter accepts; by default all of them through read.
     */
    public void readFiltered(boolean deleted, ColumnFilter filter) throws IOException
    {
        read();
    }

    /**
     * Decodes every field. A record without fields reads nothing.
     */
    public void read() throws IOException
    {
    }
}
