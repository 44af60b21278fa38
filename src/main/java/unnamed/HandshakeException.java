/*
 * A final StoreException, built with or without a message string.
 */
package unnamed;

public final class HandshakeException extends StoreException
{
    public HandshakeException()
    {
    }
    
    public HandshakeException(String params)
    {
        super(params);        
    }
}
