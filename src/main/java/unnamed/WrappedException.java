/*
 * A checked exception that carries another Exception as its cause.
 */
package unnamed;

public class WrappedException extends Exception
{
    public WrappedException(Exception e)
    {
        super(e);
    }
}
