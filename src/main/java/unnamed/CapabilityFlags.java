/*
 * Holds capabilities as bits of one int, read by the can methods: 1 read, 2 write, 8 seek, 0x10
 * append, 0x20 truncate and 0x40 execute, while bit 4 is read only as part of canReadWrite. equals
 * and hashCode both use the raw int alone.
 */
package unnamed;

/**
 * Capability flags stored as bits.
 */
public final class CapabilityFlags implements CapabilityFlagsHolder
{
    private int flags;

    public CapabilityFlags()
    {
        this.flags = 0;
    }

    public CapabilityFlags(int flags)
    {
        this.flags = flags;
    }

    @Override
    public final boolean canRead()
    {
        return (flags & 1) != 0;
    }

    @Override
    public final boolean canWrite()
    {
        return (flags & 2) != 0;
    }

    @Override
    public final boolean canExecute()
    {
        return (flags & 0x40)  != 0;
    }

    @Override
    public final boolean canReadWrite()
    {
        // True only when bits 1, 2, 4 and 0x40 are all set, e.g. 0x47 gives true and 0x07 gives
        // false.
        return canRead() && canWrite() && canExecute() && ((flags & 4) != 0);
    }

    @Override
    public final boolean canSeek()
    {
        return (flags & 8) != 0;
    }

    @Override
    public final boolean equals(Object other)
    {
        if(other == this) return true;
        // The classes must match exactly, so another CapabilityFlagsHolder implementation with the
        // same bits is never equal.
        if(other == null || other.getClass() != getClass()) return false;
        return ((CapabilityFlagsHolder)other).getBits() == flags;
    }

    @Override
    public final boolean canAppend()
    {
        return (flags & 0x10) != 0;
    }

    @Override
    public final boolean canTruncate()
    {
        return (flags & 0x20) != 0;
    }

    @Override
    public final int getBits()
    {
        return flags;
    }

    @Override
    public final int hashCode()
    {
        return flags;
    }
}
