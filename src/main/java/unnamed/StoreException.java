package unnamed;

/**
 * Failure of a record store operation. Unchecked, so store calls need no throws clause; the
 * subclasses tell the causes apart (see ConnectionHandle.getExceptionMessage).
 */
public class StoreException extends RuntimeException
{
    public StoreException()
    {
    }

    public StoreException(String message)
    {
        super(message);
    }
}
