package unnamed;

/**
 * Compares two byte arrays.
 */
public interface ByteArrayComparator
{
    /**
     * Both arrays are passed whole; the int result is defined by each implementation.
     */
    int compare(byte [] event1, byte [] event2);
}
