package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Encodes one record and sends it to the store it is bound to. Strings and byte arrays are
 * written as an int length (-1 for null) and the bytes, a date as its millis (-1 for null), and
 * every boxed value as a presence flag followed by the value. ValueReader reads the same format.
 */
public final class ValueWriter
{
    private final StoredObject store;
    private final ByteArrayOutputStream bytes;
    private final DataOutputStream out;

    public ValueWriter(StoredObject store, int size)
    {
        this.store = store;
        this.bytes = new ByteArrayOutputStream(size > 0 ? size : 32);
        this.out = new DataOutputStream(this.bytes);
    }

    /**
     * Drops what was written, ready for the next record.
     */
    public final void clear()
    {
        bytes.reset();
    }

    /**
     * Stores the record written so far: as a new record when rowId is -1, returning its id, and
     * over record rowId otherwise, returning rowId.
     */
    public final int send(int rowId) throws IOException
    {
        out.flush();
        byte[] data = bytes.toByteArray();
        if (rowId == -1) {
            return store.writeBytes(data, 0, data.length);
        }
        store.setEntry(rowId, data, 0, data.length);
        return rowId;
    }

    public final boolean isOpen()
    {
        return store.isOpen();
    }

    private boolean present(Object value) throws IOException
    {
        out.writeBoolean(value != null);
        return value != null;
    }

    public final void writeBoolean(boolean value) throws IOException
    {
        out.writeBoolean(value);
    }

    public final void writeBoxedBoolean(Boolean value) throws IOException
    {
        if (present(value)) {
            out.writeBoolean(value.booleanValue());
        }
    }

    public final void writeByte(byte value) throws IOException
    {
        out.writeByte(value);
    }

    public final void writeBoxedByte(Byte value) throws IOException
    {
        if (present(value)) {
            out.writeByte(value.byteValue());
        }
    }

    public final void writeBytes(byte[] value) throws IOException
    {
        if (value == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(value.length);
            out.write(value);
        }
    }

    public final void writeBoxedBytes(byte[] value) throws IOException
    {
        if (present(value)) {
            writeBytes(value);
        }
    }

    public final void writeInt(int value) throws IOException
    {
        out.writeInt(value);
    }

    public final void writeBoxedInt(Integer value) throws IOException
    {
        if (present(value)) {
            out.writeInt(value.intValue());
        }
    }

    /**
     * A null Integer is written as 0.
     */
    public final void writeInteger(Integer value) throws IOException
    {
        out.writeInt(value == null ? 0 : value.intValue());
    }

    public final void writeLong(long value) throws IOException
    {
        out.writeLong(value);
    }

    public final void writeBoxedLong(Long value) throws IOException
    {
        if (present(value)) {
            out.writeLong(value.longValue());
        }
    }

    public final void writeFloat(float value) throws IOException
    {
        out.writeFloat(value);
    }

    public final void writeBoxedFloat(Float value) throws IOException
    {
        if (present(value)) {
            out.writeFloat(value.floatValue());
        }
    }

    public final void writeDouble(double value) throws IOException
    {
        out.writeDouble(value);
    }

    public final void writeBoxedDouble(Double value) throws IOException
    {
        if (present(value)) {
            out.writeDouble(value.doubleValue());
        }
    }

    /**
     * The millis of the date, or -1 for null.
     */
    public final void writeDate(DateTime value) throws IOException
    {
        out.writeLong(value == null ? -1L : value.getMillis());
    }

    public final void writeBoxedDate(DateTime value) throws IOException
    {
        if (present(value)) {
            out.writeLong(value.getMillis());
        }
    }

    /**
     * UTF-8 bytes after their int length, so strings of any length and null are kept.
     */
    public final void writeUTF(String value) throws IOException
    {
        writeBytes(value == null ? null : value.getBytes("UTF-8"));
    }

    public final void writeString(String value) throws IOException
    {
        writeUTF(value);
    }

    public final void writeBoxedString(String value) throws IOException
    {
        if (present(value)) {
            writeUTF(value);
        }
    }

    /**
     * The items joined with delimiter, read back by ValueReader.readArray.
     */
    public final void writeStringList(StringList value, String delimiter) throws IOException
    {
        writeUTF(value == null ? null : value.join(delimiter, false));
    }

    public final void writeBoxedStringList(StringList value, String delimiter) throws IOException
    {
        if (present(value)) {
            writeStringList(value, delimiter);
        }
    }
}
