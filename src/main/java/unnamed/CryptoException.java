package unnamed;

/**
 * Raised by the key exchange and fingerprint helpers when a digest, cipher, signature or key
 * factory fails.
 */
public class CryptoException extends Exception
{
    public CryptoException(Throwable cause)
    {
        super(cause);
    }

    public CryptoException(String message)
    {
        super(message);
    }
}
