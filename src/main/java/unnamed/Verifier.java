package unnamed;

/**
 * Verifies that data is valid.
 */
public interface Verifier
{
    /**
     * Returns a yes-or-no verdict for the whole byte array.
     */
    boolean verify(byte [] data);
}
