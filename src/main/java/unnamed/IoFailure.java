/*
 * A final exception type extending StoreException, adding no members of its own.
 */
package unnamed;

public final class IoFailure extends StoreException
{
}
