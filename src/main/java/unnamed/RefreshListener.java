/*
 * Single-method callback; CountdownPanel stores one through setListener.
 */
package unnamed;

public interface RefreshListener {

    public void onRefresh2();
}
