/*
 * Declares a session with a listener, per-category limits and mode checks, optionally per weekday.
 */
package unnamed;

public interface Session
{
    SessionListener getListener();

    boolean canUse(int mode);

    int getLimit(int category);

    boolean canUseFor(int mode, int dayOfWeek);
}
