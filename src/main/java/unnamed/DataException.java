/*
 * A checked exception whose no-argument constructor is package-private and whose message
 * constructor is public.
 */
package unnamed;

public class DataException extends Exception
{
    DataException()
    {}
    
    public DataException(String params)
    {
        super(params);        
    }
}
