/*
 * Timer that runs one WatchdogTask once after a delay; stop cancels the whole timer.
 */
package unnamed;

import java.util.Timer;

public final class WatchdogTimer extends Timer
{
    private WatchdogTask task;
    private TimerOwner owner;


    public WatchdogTimer(WatchdogTask task, TimerOwner owner)
    {
        super();
        this.task = task;
        this.owner = owner;
    }

    public final void stop()
    {
        super.cancel();
    }

    public final void start(long timeOut)
    {
        // One-shot: java.util.Timer rejects rescheduling the same task or scheduling after stop,
        // throwing IllegalStateException.
        super.schedule(task, timeOut);
    }

    public final void release()
    {
        owner = null;
                task = null;
    }



}
