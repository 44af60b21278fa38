package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A "file:///" connection: one file or folder of the device's file system. isOpen tells
 * whether it exists, getSize gives its length, getCapacity its last modification time, and
 * enumerate the names in a folder, folders ending in '/'. Streams opened on it stay usable after
 * close; the connection itself then refuses further use.
 */
public final class FileHandle implements RecordStore2
{
    private final File file;
    private boolean closed;
    private DataOutputStream output;

    /**
     * path is the part after "file://", such as "/sdcard/a.txt".
     */
    public FileHandle(String path)
    {
        this.file = new File(path);
    }

    private void checkOpen() throws FileNotFoundException
    {
        if (closed) {
            throw new FileNotFoundException("Connection closed: " + file.getPath());
        }
    }

    public final boolean isOpen()
    {
        return !closed && file.exists();
    }

    public final long getSize()
    {
        return file.length();
    }

    /**
     * Time of the last change, in milliseconds since 1970.
     */
    public final long getCapacity()
    {
        return file.lastModified();
    }

    /**
     * The names in this folder. A connection that is not a readable folder throws
     * NullPointerException.
     */
    public final Enumeration enumerate()
    {
        String[] names = file.list();
        Vector entries = new Vector(names.length);
        for (int i = 0; i < names.length; i++) {
            entries.addElement(new File(file, names[i]).isDirectory() ? names[i] + "/" : names[i]);
        }
        return entries.elements();
    }

    /**
     * Empties the file.
     */
    public final void clear()
    {
        try {
            new FileOutputStream(file).close();
        } catch (IOException e) {
            MidletApp.logError(e);
        }
    }

    public final void flush() throws IOException
    {
        if (output != null) {
            output.flush();
        }
    }

    public final DataInputStream openInput() throws FileNotFoundException
    {
        checkOpen();
        return new DataInputStream(new FileInputStream(file));
    }

    public final DataOutputStream openOutput() throws FileNotFoundException
    {
        checkOpen();
        output = new DataOutputStream(new FileOutputStream(file));
        return output;
    }

    /**
     * Creates the file, which must not exist yet.
     */
    public final void create() throws IOException
    {
        checkOpen();
        if (!file.createNewFile()) {
            throw new IOException("File exists: " + file.getPath());
        }
    }

    /**
     * Deletes the file or empty folder.
     */
    public final void delete() throws IOException
    {
        checkOpen();
        if (!file.delete()) {
            throw new IOException("Cannot delete " + file.getPath());
        }
    }

    public final void close() throws IOException
    {
        closed = true;
    }
}
