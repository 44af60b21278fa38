/*
 * Holds one field of a record, where the SortField supplies a type code and a boxed flag. Unboxed
 * numbers live in their own primitive fields, and everything else shares one Object slot.
 * readValue and writeValue branch on the type code to move the value through a ValueReader or
 * ValueWriter. Type 11 puts only a key string in the stream and keeps its bytes in a separate
 * object opened through DbTypes under that key. setTypedValue, getBoxedValue and describe use the
 * same branching to set, wrap or render the value. A SortField must be bound first, since all of
 * these read spec.
 */
package unnamed;

import java.io.IOException;

public class Column
{

    private boolean boolValue;
    private byte byteValue;
    /**
     * Set only when an unboxed type 3 column is read with the nested flag true.
     */
    private long rawLong;
    /**
     * Set only when a boxed type 3 column is read with the nested flag true; clearBoxes resets it.
     */
    private Long boxedLong;
    private int intValue;
    private int altIntValue;
    private long longValue;
    private float floatValue;
    private double doubleValue;
    /**
     * Shared slot for every boxed value and for the byte-array, date, string, list and type 11
     * content; clearBoxes and release set it back to null.
     */
    private Object value;
    /**
     * For type 11 this is the lookup key carried in the stream in place of the content.
     */
    private String key;
    /**
     * Records the flag of the last type 3 read: true means the value arrived as a long in rawLong
     * or boxedLong, not in value.
     */
    private boolean nested;
    /**
     * Supplies the type code and boxed flag that pick every branch below; release sets it to null.
     */
    private SortField spec;

    public Column()
    {
    }

    /**
     * nested starts false, so a column that was never read reports no long form.
     */
    public Column(SortField sf)
    {
        nested = false;
        spec = sf;
    }

    public static String getVersion()
    {
        return "1.6.1";
    }

    /**
     * Only type 11 columns get a key: the alias, an underscore, then the current millisecond
     * count. For example, alias "img" at 1700 ms gives "img_1700". Other types leave key
     * unchanged.
     */
    public final void computeKey()
    {
        if(spec.getType() == 11)
            key = spec.getAlias() + "_" + (new DateTime()).getMillis();
    }

    /**
     * Reads this column's type from the reader into the matching field. flag matters only for type
     * 3, where true reads a long instead of an object. flag1 matters only for type 11: true checks
     * the key as a URL, and false loads the object stored under the key. An unknown type code
     * reads nothing.
     */
    public final void readValue(ValueReader valuereader, boolean flag, boolean flag1)
        throws IOException
    {
        // Kept outside the try so the finally block can close the object even when execute or
        // getEntry throws.
        NamedException namedexception = null;
        if(spec.getType() == 0)
        {
            if(!spec.isBoxed())
                boolValue = valuereader.readBoolean();
            else
                value = valuereader.readBoxedBoolean();
        } else
        if(spec.getType() == 1)
        {
            // Cleared before the read, so a reader that throws leaves null instead of the previous
            // record's bytes.
            value = null;
            if(spec.isBoxed())
                value = valuereader.readBoxedBytes();
            else
                value = valuereader.readBytes();
        } else
        if(spec.getType() == 11)
        {
            if(!spec.isBoxed())
                key = valuereader.readString();
            else
                key = valuereader.readBoxedString();
            // Nothing more is done for type 11 unless the key passes isValidUrl; only then does
            // flag1 choose between checking and loading.
            if(ConnectionHandle.isValidUrl(key))
                if(flag1)
                    try
                    {
                        ConnectionHandle.checkUrl(key);
                    }
                    catch(StoreException storeexception1)
                    {
                        MidletApp.logError(storeexception1);
                        // The cause is logged first because the IOException keeps only its
                        // message.
                        throw new IOException(storeexception1.getMessage());
                    }
                else
                    try
                    {
                        // Cleared first, so a lookup that fails or is not done leaves value null
                        // rather than stale content.
                        value = null;
                        namedexception = DbTypes.openObject(key, true);
                        ProgressTracker2 progresstracker2 = namedexception.execute(null, null, false);
                        // The entry is copied in only when the tracker reports done, and the
                        // tracker's count selects it. setTypedValue stores it in value, because
                        // type 11 has no primitive field.
                        if(progresstracker2.isDone())
                            this.setTypedValue(namedexception.getEntry(progresstracker2.getCount()));
                    }
                    catch(Exception exception)
                    {
                        // Any failure, from opening onward, reaches the caller as an IOException
                        // that carries only the message.
                        throw new IOException(exception.getMessage());
                    }
                    finally
                    {
                        // Close errors are logged and swallowed, so they never replace a loaded
                        // value or an exception already thrown.
                        if(namedexception != null)
                            try
                            {
                                namedexception.close();
                            }
                            catch(Exception exception2)
                            {
                                MidletApp.logError(exception2);
                            }
                    }
        } else
        if(spec.getType() == 2)
        {
            if(!spec.isBoxed())
                byteValue = valuereader.readByte();
            else
                value = valuereader.readBoxedByte();
        } else
        if(spec.getType() == 3)
        {
            // Remembered so callers can tell whether to look in value or in rawLong and boxedLong.
            nested = flag;
            if(!flag)
            {
                value = null;
                if(!spec.isBoxed())
                    value = valuereader.readObject();
                else
                    value = valuereader.readBoxedObject();
            } else
            {
                if(!spec.isBoxed())
                    rawLong = valuereader.readLong();
                else
                {
                    boxedLong = null;
                    boxedLong = valuereader.readBoxedLong();
                }
            }
        } else
        if(spec.getType() == 4)
        {
            if(!spec.isBoxed())
                intValue = valuereader.readInt();
            else
                value = valuereader.readBoxedInt();
        } else
        if(spec.getType() == 5)
        {
            if(!spec.isBoxed())
                floatValue = valuereader.readFloat();
            else
            {
                value = null;
                value = valuereader.readBoxedFloat();
            }
        } else
        if(spec.getType() == 9)
        {
            if(!spec.isBoxed())
                doubleValue = valuereader.readDouble();
            else
            {
                value = null;
                value = valuereader.readBoxedDouble();
            }
        } else
        if(spec.getType() == 6)
        {
            // Reads the same int format as type 4 but keeps the result in its own field.
            if(!spec.isBoxed())
                altIntValue = valuereader.readInt();
            else
            {
                value = null;
                value = valuereader.readBoxedInt();
            }
        } else
        if(spec.getType() == 7)
        {
            if(!spec.isBoxed())
                longValue = valuereader.readLong();
            else
            {
                value = null;
                value = valuereader.readBoxedLong();
            }
        } else
        if(spec.getType() == 8)
        {
            if(!spec.isBoxed())
            {
                value = valuereader.readString();
            } else
            {
                value = null;
                value = valuereader.readBoxedString();
            }
        } else
        if(spec.getType() == 10)
            if(!spec.isBoxed())
            {
                // The field name is handed to readArray; writeValue passes the same name to
                // writeStringList, so the two stay paired.
                value = valuereader.readArray(spec.getName());
            } else
            {
                value = null;
                value = valuereader.readBoxedArray(spec.getName());
            }
    }

    /**
     * Writes the value in the format readValue reads, so each branch here must match its read
     * branch. The casts assume value holds the class the type implies. An object of another class,
     * set through setValue, raises ClassCastException.
     */
    public final void writeValue(ValueWriter valuewriter)
        throws IOException
    {
        if(spec.getType() == 0)
        {
            if(!spec.isBoxed())
                valuewriter.writeBoolean(boolValue);
            else
                valuewriter.writeBoxedBoolean((Boolean)value);
        } else
        if(spec.getType() == 1)
        {
            if(spec.isBoxed())
                valuewriter.writeBoxedBytes((byte[])value);
            else
                valuewriter.writeBytes((byte[])value);
        } else
        if(spec.getType() == 11)
        {
            // For type 11 only the key goes into the stream; the content is saved apart under that
            // key further down.
            if(!spec.isBoxed())
                valuewriter.writeUTF(key);
            else
                valuewriter.writeBoxedString(key);
            if(ConnectionHandle.isValidUrl(key))
                try
                {
                    ConnectionHandle.checkUrl(key);
                }
                catch(StoreException storeexception)
                {
                    MidletApp.logError(storeexception);
                    throw new IOException(storeexception.getMessage());
                }
            // For type 11, getBoxedValue returns value as stored. When it is null, only the key is
            // written and nothing is saved under it.
            byte abyte0[] = (byte[])getBoxedValue();
            if(abyte0 != null)
            {
                NamedException namedexception = null;
                try
                {
                    namedexception = DbTypes.openObject(key, true);
                    // Content of 1048576 bytes or more is refused with a StoreException, which the
                    // catch turns into an IOException. For example, 1048575 bytes are saved and
                    // 1048576 are not.
                    if((long)abyte0.length < 1048576L)
                        namedexception.writeBytes((byte[])getBoxedValue(), 0, abyte0.length);
                    else
                        throw new StoreException("Object too large for save");
                }
                catch(Exception exception)
                {
                    throw new IOException(exception.getMessage());
                }
                finally
                {
                    // Close errors are logged and swallowed, so they never hide a save failure
                    // already thrown.
                    if(namedexception != null)
                        try
                        {
                            namedexception.close();
                        }
                        catch(Exception exception2)
                        {
                            MidletApp.logError(exception2);
                        }
                }
            }
        } else
        if(spec.getType() == 2)
        {
            if(!spec.isBoxed())
                valuewriter.writeByte(byteValue);
            else
                valuewriter.writeBoxedByte((Byte)value);
        } else
        if(spec.getType() == 3)
        {
            if(!spec.isBoxed())
                valuewriter.writeDate((DateTime)value);
            else
                valuewriter.writeBoxedDate((DateTime)value);
        } else
        if(spec.getType() == 4)
        {
            if(!spec.isBoxed())
                valuewriter.writeInt(intValue);
            else
                valuewriter.writeBoxedInt((Integer)value);
        } else
        if(spec.getType() == 5)
        {
            if(!spec.isBoxed())
                valuewriter.writeFloat(floatValue);
            else
                valuewriter.writeBoxedFloat((Float)value);
        } else
        if(spec.getType() == 9)
        {
            if(!spec.isBoxed())
                valuewriter.writeDouble(doubleValue);
            else
                valuewriter.writeBoxedDouble((Double)value);
        } else
        if(spec.getType() == 6)
        {
            if(!spec.isBoxed())
                valuewriter.writeInt(altIntValue);
            else
                valuewriter.writeBoxedInt((Integer)value);
        } else
        if(spec.getType() == 7)
        {
            if(!spec.isBoxed())
                valuewriter.writeLong(longValue);
            else
                valuewriter.writeBoxedLong((Long)value);
        } else
        if(spec.getType() == 8)
        {
            if(!spec.isBoxed())
                valuewriter.writeUTF((String)value);
            else
                valuewriter.writeBoxedString((String)value);
        } else
        if(spec.getType() == 10)
        {
            if(!spec.isBoxed())
                valuewriter.writeStringList((StringList)value, spec.getName());
            else
                valuewriter.writeBoxedStringList((StringList)value, spec.getName());
        }
    }

    /**
     * Unboxed types 0, 2, 4, 6, 7 and 9 unwrap obj into their primitive field and return. Every
     * other case, including every boxed column, stores obj as is in value. Unwrapping null throws
     * NullPointerException, and a wrapper of the wrong class throws ClassCastException.
     */
    public final void setTypedValue(Object obj)
    {
        if(!spec.isBoxed())
        {
            if(spec.getType() == 0)
            {
                boolValue = ((Boolean)obj).booleanValue();
                return;
            }
            if(spec.getType() == 2)
            {
                byteValue = ((Byte)obj).byteValue();
                return;
            }
            if(spec.getType() == 4)
            {
                intValue = ((Integer)obj).intValue();
                return;
            }
            if(spec.getType() == 6)
            {
                altIntValue = ((Integer)obj).intValue();
                return;
            }
            if(spec.getType() == 7)
            {
                longValue = ((Long)obj).longValue();
                return;
            }
            if(spec.getType() == 9)
            {
                doubleValue = ((Double)obj).doubleValue();
                return;
            }
        }
        value = obj;
    }

    /**
     * Only unboxed types 0, 2, 4, 6, 7 and 9 wrap their primitive field. Every other known type
     * returns value as stored, and an unknown type code yields null.
     */
    public final Object getBoxedValue()
    {
        // Each unboxed call allocates a new wrapper, so two calls never return the same object.
        return spec.getType() == 0 ? spec.isBoxed() ? value : new Boolean(boolValue)
            : spec.getType() == 1 ? value
            : spec.getType() == 11 ? value
            : spec.getType() == 2 ? spec.isBoxed() ? value : new Byte(byteValue)
            : spec.getType() == 3 ? value
            : spec.getType() == 4 ? spec.isBoxed() ? value : new Integer(intValue)
            : spec.getType() == 5 ? value
            : spec.getType() == 9 ? spec.isBoxed() ? value : new Double(doubleValue)
            : spec.getType() == 6 ? spec.isBoxed() ? value : new Integer(altIntValue)
            : spec.getType() == 7 ? spec.isBoxed() ? value : new Long(longValue)
            : spec.getType() == 9 ? spec.isBoxed() ? value : new Double(doubleValue)
            : spec.getType() == 8 ? value
            : spec.getType() == 10 ? value : null;
    }

    /**
     * Writes only the shared slot. For unboxed types 0, 2, 4, 6, 7 and 9, writeValue and
     * getBoxedValue keep using the primitive field; use setTypedValue to route by type.
     */
    public final void setValue(Object obj)
    {
        value = obj;
    }

    /**
     * Renders the value as text; RecordSet.toString joins these. Null content gives the string
     * "null", but type 8 returns its null value itself, and an unknown type returns null. Byte
     * arrays of types 1 and 11 become their signed decimal bytes joined with no separator, so {1,
     * -2, 30} gives "1-230".
     */
    public final String describe()
    {
        String s = "null";
        if(spec.getType() == 0)
        {
            if(spec.isBoxed())
            {
                if(value != null)
                    s = value.toString();
            } else
            {
                s = (new Boolean(boolValue)).toString();
            }
            return s;
        } else
        if(spec.getType() == 1)
        {
            if(value != null)
            {
                s = "";
                for(int i = 0; i < ((byte[])value).length; i++)
                    s = s + ((byte[])value)[i];

                return s;
            }
            return s;
        } else
        if(spec.getType() == 11)
        {
            if(value != null)
            {
                s = "";
                for(int j = 0; j < ((byte[])value).length; j++)
                    s = s + ((byte[])value)[j];

                return s;
            }
            return s;
        } else
        if(spec.getType() == 2)
        {
            if(spec.isBoxed())
            {
                if(value != null)
                    return value.toString();
                else
                    return "null";
            } else
            {
                return (new Byte(byteValue)).toString();
            }
        } else
        if(spec.getType() == 3)
        {
            // Any formatting failure falls back to "null" instead of propagating.
            s = "null";
            try
            {
                if(value != null)
                    return ((DateTime)value).formatStyle(0);
            }
            catch(Exception exception) { }
            return s;
        } else
        if(spec.getType() == 4)
        {
            if(spec.isBoxed())
            {
                if(value != null)
                    return value.toString();
                else
                    return "null";
            } else
            {
                return (new Integer(intValue)).toString();
            }
        } else
        if(spec.getType() == 9)
        {
            if(value != null)
                return value.toString();
            else
                return "null";
        } else
        if(spec.getType() == 5)
        {
            if(value != null)
                return value.toString();
            else
                return "null";
        } else
        if(spec.getType() == 6)
        {
            if(spec.isBoxed())
            {
                if(value != null)
                    return value.toString();
                else
                    return "null";
            } else
            {
                return (new Integer(altIntValue)).toString();
            }
        } else
        if(spec.getType() == 7)
        {
            if(spec.isBoxed())
            {
                if(value != null)
                    return value.toString();
                else
                    return "null";
            } else
            {
                return (new Long(longValue)).toString();
            }
        } else
        if(spec.getType() == 8)
            return (String)value;
        // The join uses the same field name that reads and writes of the list use.
        if(spec.getType() == 10)
            if(value != null)
                return ((StringList)value).join(spec.getName(), false);
            else
                return "null";
        return null;
    }

    /**
     * Drops object references only. The primitive fields keep their last values, so unboxed
     * columns still report them.
     */
    public final void clearBoxes()
    {
        boxedLong = null;
        value = null;
    }

    /**
     * After this, every method that reads spec throws NullPointerException; only the plain getters
     * still work.
     */
    public final void release()
    {
        spec = null;
        clearBoxes();
    }

    public final Object getValue()
    {
        return value;
    }

    public final boolean getBoolValue()
    {
        return boolValue;
    }

    public final byte getByteValue()
    {
        return byteValue;
    }

    /**
     * Changes only on a nested, unboxed type 3 read; otherwise it holds 0 or an earlier value.
     */
    public final long getRawLong()
    {
        return rawLong;
    }

    public final Long getBoxedLong()
    {
        return boxedLong;
    }

    /**
     * True when the last type 3 read took the long form.
     */
    public final boolean getNested()
    {
        return nested;
    }

    public final int getIntValue()
    {
        return intValue;
    }

    public final int getAltIntValue()
    {
        return altIntValue;
    }

    public final long getLongValue()
    {
        return longValue;
    }

}
