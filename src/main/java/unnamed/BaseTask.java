/*
 * An abstract subclass of Records with no members, so it cannot be instantiated directly.
 */
package unnamed;

public abstract class BaseTask extends Records
{
}
