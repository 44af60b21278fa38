/*
 * A final StoredObject subclass whose only constructor hands a name string to StoredObject.
 */
package unnamed;

public final class NamedException extends StoredObject
{
    public NamedException(String name)
    {
        super(name);
    }
}
