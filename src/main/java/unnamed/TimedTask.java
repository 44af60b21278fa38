package unnamed;

/**
 * Countdown in one-second ticks. Each execution counts one tick and rearms the timer until the
 * owner's timeout is reached.
 */
public final class TimedTask extends Task implements EventHandler {
	private int retries;
	private WatchdogTimer timer;
	private WatchdogTask timerTask;
	private CountdownPanel owner;

	public TimedTask() {
		super((short) -1, false);		
		this.retries = 0;
	}
	
	@Override
	public final void reset() {
		// Only the timer is dropped; the fields of Task are left as they are.
		this.timerTask = null;
		if (this.timer != null) {
			this.timer.release();
		}
		this.timer = null;
	}
		
	/**
	 * Counts one tick; enables the owner's actions once its timeout is reached,
	 * otherwise posts an update and schedules the next tick.
	 */
	@Override
	public final void onExecute() {
		// Example: with timeout 5, ticks 1 to 4 show 4 down to 1 seconds left. Tick 5 enables the
		// actions and arms no further timer.
		retries++;
		if (retries >= this.owner.getTimeout()) {
			this.owner.enableActions();
		} else {
			// The display update runs later in handle, which reads retries at that moment.
			MidletApp.postEvent(new PendingEvent(this, (short) -1, null));
			startTimer();
		}
	}
	
	/**
	 * Starts the countdown from the owner's full timeout, as its label shows it; the first tick
	 * comes one second later.
	 */
	public final void onRefresh2() {
		this.retries = 0;
		startTimer();
	}

	/** Ends the countdown before its time (the user skipped it). */
	public final void onFinish() {
		stopTimer();
	}

	public final void setOwner(CountdownPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public final void handle(PendingEvent event) {
		this.owner.showSeconds(this.owner.getTimeout() - this.retries);
	}
	
	/**
	 * stops a previous timer and starts a new one firing after one second
	 */
	public final synchronized void startTimer() {
		// The old timer is stopped and released so that only one tick is ever pending.
		if (this.timer != null) {
			this.timer.stop();
			this.timer.release();	
		}
		this.timerTask = null;
		this.timerTask = new WatchdogTask(this);
		this.timer = new WatchdogTimer(this.timerTask, null);
		this.timer.start(1000l);
	}
	
	/**
	 * stop retry timer and its associated retryTask
	 */
	public final synchronized void stopTimer() {
		if (this.timer != null) {
			this.timer.stop();
			this.timer.release();
			this.timer = null;
		}
		this.timerTask = null;
	}
	
}
