/*
 * A final subclass of Counter that adds no members of its own.
 */
package unnamed;

public final class DefaultCounter extends Counter
{
}
