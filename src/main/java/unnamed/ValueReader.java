package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decodes one record in the format ValueWriter writes. A reader made with a session loads a
 * record by id through process; one made on bytes reads those bytes.
 */
public final class ValueReader
{
    private final ConfigReader session;
    private DataInputStream in;

    public ValueReader(ConfigReader session)
    {
        this.session = session;
    }

    public ValueReader(byte[] data)
    {
        this.session = null;
        this.in = new DataInputStream(new ByteArrayInputStream(data));
    }

    /**
     * Loads record rowId through the session; reading starts at its first byte.
     */
    public final void process(int rowId) throws IOException
    {
        if (session == null) {
            throw new IOException("no session");
        }
        in = new DataInputStream(new ByteArrayInputStream(session.read(rowId)));
    }

    /**
     * False once the session this reader was made with is closed.
     */
    public final boolean isOpen()
    {
        return session == null || !session.isClosed();
    }

    public final void close() throws IOException
    {
        if (in != null) {
            in.close();
            in = null;
        }
    }

    private DataInputStream input() throws IOException
    {
        if (in == null) {
            throw new IOException("no record");
        }
        return in;
    }

    private boolean present() throws IOException
    {
        return input().readBoolean();
    }

    public final boolean readBoolean() throws IOException
    {
        return input().readBoolean();
    }

    public final Boolean readBoxedBoolean() throws IOException
    {
        return present() ? (input().readBoolean() ? Boolean.TRUE : Boolean.FALSE) : null;
    }

    public final byte readByte() throws IOException
    {
        return input().readByte();
    }

    public final Byte readBoxedByte() throws IOException
    {
        return present() ? new Byte(input().readByte()) : null;
    }

    public final byte[] readBytes() throws IOException
    {
        int length = input().readInt();
        if (length < 0) {
            return null;
        }
        byte[] data = new byte[length];
        input().readFully(data);
        return data;
    }

    public final byte[] readBoxedBytes() throws IOException
    {
        return present() ? readBytes() : null;
    }

    public final int readInt() throws IOException
    {
        return input().readInt();
    }

    public final Integer readBoxedInt() throws IOException
    {
        return present() ? new Integer(input().readInt()) : null;
    }

    public final Integer readInteger() throws IOException
    {
        return new Integer(input().readInt());
    }

    public final long readLong() throws IOException
    {
        return input().readLong();
    }

    public final Long readBoxedLong() throws IOException
    {
        return present() ? new Long(input().readLong()) : null;
    }

    public final float readFloat() throws IOException
    {
        return input().readFloat();
    }

    public final Float readBoxedFloat() throws IOException
    {
        return present() ? new Float(input().readFloat()) : null;
    }

    public final double readDouble() throws IOException
    {
        return input().readDouble();
    }

    public final Double readBoxedDouble() throws IOException
    {
        return present() ? new Double(input().readDouble()) : null;
    }

    /**
     * A date written by writeDate; millis of -1 give null.
     */
    public final DateTime readDate() throws IOException
    {
        long millis = input().readLong();
        return millis == -1L ? null : new DateTime(millis);
    }

    /**
     * The date column value: a DateTime, or null.
     */
    public final Object readObject() throws IOException
    {
        return readDate();
    }

    public final Object readBoxedObject() throws IOException
    {
        return present() ? new DateTime(input().readLong()) : null;
    }

    public final String readString() throws IOException
    {
        byte[] data = readBytes();
        return data == null ? null : new String(data, "UTF-8");
    }

    public final String readUTF() throws IOException
    {
        return readString();
    }

    public final String readBoxedString() throws IOException
    {
        return present() ? readString() : null;
    }

    /**
     * A list written by writeStringList, split again on delimiter.
     */
    public final StringList readArray(String delimiter) throws IOException
    {
        String joined = readString();
        return joined == null ? null : new StringList(joined, delimiter);
    }

    public final StringList readBoxedArray(String delimiter) throws IOException
    {
        return present() ? readArray(delimiter) : null;
    }
}
