/*
 * Timer task that hands its own timer thread to the watched Task, then restarts it.
 */
package unnamed;

import java.util.TimerTask;

public final class WatchdogTask extends TimerTask
{
    private Task target;

    public WatchdogTask(Task watched)
    {
        super();
        target=watched;
    }

    @Override
    public final void run()
    {
        // Catching Throwable keeps an error from ending the Timer's thread.
        try
        {
            target.setThread(Thread.currentThread());
            target.restart();
        }
        catch(Throwable t)
        {
            // failures of the watched task are ignored
        }
    }
}
