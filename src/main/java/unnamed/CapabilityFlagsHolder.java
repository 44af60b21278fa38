package unnamed;

/**
 * Capability flags read as bits. As the OTR policy: read allows version 1, write version 2,
 * execute version 3, read-write requires encryption, seek sends the whitespace tag, append starts
 * the key exchange on a whitespace tag, truncate starts it on an error message.
 */
public interface CapabilityFlagsHolder
{
    public boolean canRead();

    public boolean canWrite();

    public boolean canExecute();

    public boolean canReadWrite();

    public boolean canSeek();

    public boolean canAppend();

    public boolean canTruncate();

    public int getBits();
}
