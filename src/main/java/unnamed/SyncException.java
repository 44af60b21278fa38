/*
 * A final checked exception with no members of its own.
 */
package unnamed;

public final class SyncException extends Exception
{

}
