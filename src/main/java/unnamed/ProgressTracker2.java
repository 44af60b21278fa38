/*
 * Declares a step counter toward a total that can be advanced, reset and tested for completion.
 */
package unnamed;

public interface ProgressTracker2
{
    public void reset();
    public boolean isDone();
    public int getCount();
    public int getTotal();
    public void advance();
}
