/*
 * A final StoreException, built with or without a message string.
 */
package unnamed;

public final class ConnectionException extends StoreException
{
    public ConnectionException()
    {
    }    
    
    public ConnectionException(String params)
    {
        super(params);        
    }
}
