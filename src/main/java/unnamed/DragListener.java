/*
 * Single callback reporting a TabContainer together with two integers.
 */
package unnamed;

public interface DragListener {
    void onDrag(TabContainer items, int i, int i2);
}
