/*
 * Ordering test answering less-than and greater-than as separate yes/no questions.
 */
package unnamed;

public interface OrderComparator
{
    boolean isLess(Object item1, Object item2);

    boolean isGreater(Object item1, Object item2);
}
