/*
 * A single-method callback that receives one object to act on.
 */
package unnamed;

public interface Callback {
    void accept(Object target);
}
