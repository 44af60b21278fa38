/*
 * Runs one piece of work, either on a new thread through start or on the calling thread through
 * restart. The work comes from the TaskRunner when one is set and from the onExecute hook
 * otherwise. A threaded run reports to the attached TaskState's callbacks: onStart before the
 * thread starts, onFinish after a run that was not cancelled, and onError with the message or
 * class name on failure. onDone follows each run unless the runner says it is not done. With
 * cleanupOnExit set, the state, thread and runner are then cleared, so the next start needs a
 * state again. A cancel is signalled through the state's running flag.
 */
package unnamed;

public class Task implements Runnable {
	private TaskState state;
	private TaskRunner runner;
	private Thread thread;
	private boolean finished;
	private boolean cancelled;
	
	private TaskListener listener;
	private boolean cleanupOnExit;
	private boolean needsSchedule;
	
	/**
	 * pollPosition is not stored; workers becomes cleanupOnExit.
	 */
	public Task(short pollPosition, boolean workers) {
		this.finished = false;
		this.cancelled = false;
		this.cleanupOnExit = false;
		this.needsSchedule = false;
		this.cleanupOnExit = workers;
	}
	
	public static final boolean hasTaskState(Task t) {
		return t != null && t.state != null;
	}
	
	public static final TaskState getTaskState(Task t) {
		return t == null || t.state == null ? null : t.state;
	}
	
	public static final void sleepQuietly(int id) {
		try {
			Thread.sleep((long) id);
		} catch (Exception ignored) {}
	}
	
	@Override
	public final void run() {
		// When scheduling is requested and the caller is off the event thread, the run is handed
		// to the configured serial runner instead.
		if (this.needsSchedule && !Config.getInstance().isEventThread()) {
			Config.getInstance().runSerially(this);
		} else {
			this.execute();
		}
	}
	
	private void execute() {
		try {
			this.finished = false;
			if (this.runner == null) {
				this.onExecute();
			} else {
				this.runner.execute(this);
			}
			// A cancelled run, or a run with no state, reports no finish.
			if (!this.cancelled && this.state != null) {
				this.state.getCallbacks().onFinish();
			}
		} catch (Throwable th) {
			MidletApp.logError(th);
			try {
				// Errors thrown by the callbacks are caught and logged, so they cannot hide the
				// first failure or skip onDone.
				if (this.state != null && this.state.getCallbacks() != null) {
					this.state.getCallbacks().onError(
							th, 
							th.getMessage() == null ? th.getClass().getName() : th.getMessage(), 
							true);
				}
				String message = th.getMessage() == null ? th.getClass().getName() : th.getMessage();
				this.onError();
			} catch (Exception eventError) {
				MidletApp.logError(eventError);
			}
		} finally {
			try {
				// With a runner, onDone runs only once the runner reports that it is done.
				if (runner == null) {
					this.onDone();
				} else if (runner.isDone()) {
					this.onDone();
				}
			} catch (Exception th) {
				MidletApp.logError(th);
			} finally {
				// The inner finally clears the fields even when onDone throws.
				if (cleanupOnExit) {
					this.reset();
				}
			}
		}
	}
	
	protected void onDone() {}
	
	protected void onExecute() {}
	
	protected void onError() {}
		
	public final void start(TaskState proxy, boolean isOptional) {
		this.cancelled = false;
		this.state = proxy;
		this.needsSchedule = false;
		if (this.state != null) {
			this.state.setTask(this);
			// Clears any earlier cancel request before the new run starts.
			this.state.setRunning(false);
		}
		this.finished = false;
		this.thread = new Thread(this);
		if (this.state != null) {
			// onStart runs on the calling thread before the worker starts, so it comes before
			// every other callback of this run.
			this.state.getCallbacks().onStart();
		}
		this.thread.start();
	}
	
	/**
	 * Throws a CancelledException (undeclared) when the attached state is flagged.
	 */
	public final void checkCancelled() {
		try {
			// Work code calls this at cancel points; inside a threaded run the exception reaches
			// execute's catch, which reports it through onError.
			if (this.state != null && this.state.isRunning()) {
				throw new CancelledException();
			}
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}
	
	public void reset() {
		this.state = null;
		this.thread = null;
		this.runner = null;
	}
	
	public final boolean isFinished() {
		return this.finished;
	}
	
	public final void interruptThread() {
		if (this.thread != null) {
			try {
				this.thread.interrupt();
			} catch (Exception th) {
				MidletApp.logError(th);
			}
		}
	}
	
	/**
	 * Runs the task on the calling thread.
	 */
	public final void restart() {
		this.cancelled = false;
		this.finished = false;
		try {
			if (runner == null) {
				this.onExecute();
			} else {
				this.runner.execute(this);
			}
		} catch (Exception cancel) {
			cancel.getMessage();
			this.onError();
			// Unlike execute, restart reports nothing to the state's callbacks and rethrows the
			// failure after onError.
			throw cancel;
		} finally {
			if (runner == null) {
				this.onDone();
			} else if (runner.isDone()) {
				this.onDone();
			}
			if (cleanupOnExit) {
				this.reset();
			}
		}
	}
	
	public final boolean isCancelled() {
		return this.cancelled;
	}
	
	public final void setCancelled(boolean state) {
		this.cancelled = state;
	}
	
	public final TaskState getState() {
		return this.state;
	}

	/**
	 * The state that shows the task's progress and, once it ends, goes to the screen set with
	 * TaskState.select (the account form clears it after a save).
	 */
	public final TaskState getNavigator() {
		return this.state;
	}

	/** The same state, as the forms write a line of text into the task's progress (setText). */
	public final TaskState getStatusBar() {
		return this.state;
	}
	
	public final void setCleanupOnExit(boolean arg0) {
		this.cleanupOnExit = arg0;
	}
	
	public final void setRunner(TaskRunner runner) {
		this.runner = runner;
	}
	
	public final void setThread(Thread thread) {
		this.thread = thread;
	}
	
	/** The thread of the run in progress, or null once it has ended (see reset). */
	public final Thread getThread() {
		return this.thread;
	}
	
	public final TaskListener getListener() {
		return this.listener;
	}
	
	public final void setListener(TaskListener listener) {
		this.listener = listener;
	}
	
	public final void attachState(TaskState state) {
		this.state = state;
		if (this.state != null) {
			this.state.setTask(this);
		}
	}

	public final void markFinished(boolean arg0) {
		// The argument is ignored: this only sets the flag, and only a new run clears it.
		this.finished = true;
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
