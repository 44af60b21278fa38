/*
 * Single test deciding whether an integer value is accepted.
 */
package unnamed;

public interface FilterPredicate {
    boolean accepts(int i);
}
