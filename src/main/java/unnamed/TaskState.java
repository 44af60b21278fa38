package unnamed;

/**
 * Holds the progress, texts and state code of one task and relays each state code to its
 * callbacks. It is Runnable: a run dispatches the state last recorded.
 */
public final class TaskState implements Runnable {
	private short mode;
	private short flags;
	private short extra;
	
	private int progress;
	private int id;
	private int count;
	private String secondaryText;
	private String text;
	private boolean flagged;
	private boolean running;
	
	private boolean allowed;
	private boolean visible;
	private boolean restartable;
	
	private int state;
	
	private LongRange secondState;
	private LongRange firstState;
	private Task task;	
	private TaskCallbacks callbacks;
	
	public TaskState() {
		// -1 marks state, mode, flags and extra as unset.
		this.state = -1;
		this.mode = -1;
		this.flags = -1;
		this.extra = -1;
		
		this.allowed = false;
		this.running = false;
		this.flagged = false;
		
		this.visible = true;
		this.restartable = true;
	}
	
	public TaskState(TaskCallbacks listener) {
		this.state = -1;
		this.mode = -1;
		this.flags = -1;
		this.extra = -1;
		
		this.allowed = false;
		this.running = false;
		this.flagged = false;
		
		this.visible = true;
		this.restartable = true;
		
		this.callbacks = listener;
	}
	
	/**
	 * Codes: 0 reset, 1 run, 2 and 3 update, 4 stop. Other codes dispatch nothing. Callbacks must
	 * be non-null, which the no-argument constructor does not ensure.
	 */
	private final void dispatchState(int state) {
		if (state == 2) {
			this.callbacks.onUpdate();
		} else if (state == 3) {
			this.callbacks.onUpdate();
		} else if (state == 1) {
			this.callbacks.onRun();
		} else if (state == 0) {
			this.callbacks.onReset();
		} else if (state == 4) {
			this.callbacks.onStop();
		}
	}
	
	@Override
	public final void run() {
		this.dispatchState(this.state);
	}
	
	public final void start() {
		this.requestState((short) 1);
	}
	
	public final void stop() {
		this.requestState((short) 4);
	}
	
	/**
	 * Records the state and dispatches it to the callbacks, directly when on the
	 * event thread or for a progress update while dialogs are not nested,
	 * otherwise by posting this object.
	 */
	public final void requestState(final short state) {
		// Each posted run dispatches the state it was posted with, so requests posted before the
		// event thread runs are dispatched in order.
		this.state = state;
		// && binds tighter than ||. The condition reads: a progress update with dialogs not
		// nested, or any call made on the event thread.
		if (this.state == 3 && !ThemeConfig.isDialogsNested() || Config.getInstance().isEventThread()) {
			this.dispatchState(state);
		} else {
			MidletApp.postEvent(new Runnable() {
				public void run() {
					dispatchState(state);
				}
			});
		}
	}
	
	/**
	 * Sets the flag; setting it is only allowed when permitted. When set, the task
	 * thread is interrupted and the task's listener is notified.
	 */
	public final void setRunning(boolean state) {
		try {
			// Clearing is always accepted. Setting to true needs allowed.
			if (!state || this.allowed) {
				this.running = state;
				if (this.running) {
					// If task is null, the exception is swallowed after running was already set,
					// so neither the dispatch nor the listener call happens.
					this.task.interruptThread();
					this.requestState((short) 1);
				}
				if (this.running && this.task.getListener() != null) {
					this.task.getListener().onTaskFinished(this.task);
				}
			}
		} catch (Exception ignored) {}
	}
	
	/** The position reached in the task's range (setProgress). */
	public final void setPosition(int position) {
		setProgress(position);
	}

	/**
	 * Updates the progress; when restartable, only every third value is dispatched.
	 */
	public final void setProgress(int progress) {
		if (this.progress != progress) {
			this.progress = progress;
			// Example: when restartable, changes to 1 and 2 are stored silently and a change to 3
			// dispatches. Unchanged values never dispatch.
			if (!this.restartable || this.progress % 3 == 0) {
				this.requestState((short) 3);
			}
		}
	}
	
	public final void updateProgress(int progress) {
		if (this.progress != progress) {
			this.progress = progress;
			// Unlike setProgress, every change dispatches.
			this.requestState((short) 3);
		}
	}
	
	/**
	 * Text and both ranges are cleared. Progress, count, id and secondary text keep their values.
	 */
	public final void reset(short mode, short flags, short jobs, short cancelInfo, boolean retryBudget) {
		this.mode = mode;
		this.flags = flags;
		this.extra = cancelInfo;		
		this.allowed = retryBudget;
		this.text = null;
		this.firstState = null;
		this.secondState = null;
	}
	
	public final void setFlagged(boolean flag) {
		this.flagged = flag;
	}
	
	public final boolean isFlagged() {
		return this.flagged;
	}

	public final void clearExtra(short requestInfo) {
		this.extra = -1;
	}
	
	public final Task getTask() {
		return this.task;
	}
	
	public final void setTask(Task task) {
		this.task = task;
	}
	
	public final void setCount(int value) {
		this.count = value;
		// Count, text, secondary text and onEvent all dispatch code 2.
		this.requestState((short) 2);
	}
	
	public final int getCount() {
		return this.count;
	}
	
	public final void setAllowed(boolean state) {
		this.allowed = state;
	}
	
	public final boolean isAllowed() {
		return this.allowed;
	}
	
	public final void setStates(int elems, LongRange firstState, LongRange stateLimit) {
		this.id = elems;
		this.firstState = firstState;
		this.secondState = stateLimit;
	}
	
	public final void setFirstState(LongRange state) {
		this.firstState = state;
	}
	
	public final void setText(String text) {
		this.text = text;
		this.requestState((short) 2);
	}
	
	public final String getText() {
		return this.text;
	}
	
	public final void setSecondaryText(String text) {
		this.secondaryText = text;
		this.requestState((short) 2);
	}
	
	public final boolean isRunning() {
		return this.running;
	}
	
	public final LongRange getFirstState() {
		return this.firstState;
	}
	
	public final LongRange getSecondState() {
		return this.secondState;
	}
	
	public final int getProgress() {
		return this.progress;
	}
	
	public final int getId() {
		return this.id;
	}
	
	public final String getSecondaryText() {
		return this.secondaryText;
	}
	
	public final void onEvent(Icon locator) {
		this.requestState((short) 2);
	}
	
	public final short getExtra() {
		return this.extra;
	}
	
	public final short getFlags() {
		return this.flags;
	}

	/**
	 * The screen shown when the task has finished (see DownloadHandler.onFinish); -1 for none, so
	 * the screen in front stays.
	 */
	public final void select(short screenId) {
		this.flags = screenId;
	}
	
	public final short getMode() {
		return this.mode;
	}
	
	public final void setRestartable(boolean state) {
		this.restartable = state;
	}
	
	public final void setVisible(boolean state) {
		this.visible = state;
	}
	
	public final boolean isVisible() {
		return this.visible;
	}
	
	public final TaskCallbacks getCallbacks() {
		return this.callbacks;
	}

	/** The states and limits under the names the progress dialogs set them by. */
	public final void setRange(int elems, LongRange firstState, LongRange stateLimit) {
		setStates(elems, firstState, stateLimit);
	}

	public final void configure(int elems, LongRange firstState, LongRange stateLimit) {
		setStates(elems, firstState, stateLimit);
	}

	public final void init(int elems, LongRange firstState, LongRange stateLimit) {
		setStates(elems, firstState, stateLimit);
	}

	/** The range the progress value counts through (the roster load's 1..items). */
	public final void setRange(LongRange range) {
		this.firstState = range;
		this.requestState((short) 2);
	}

	/** Moves the progress to the given step; every change is shown. */
	public final void setValue(int value) {
		updateProgress(value);
	}

	/** The detail line under the status text. */
	public final void setDetail(String text) {
		setSecondaryText(text);
	}

	public final void setContent(int elems, LongRange firstState, LongRange stateLimit) {
		setStates(elems, firstState, stateLimit);
	}

	/** reset under the names the progress dialogs use. */
	public final void setMargins(short mode, short flags, short jobs, short cancelInfo, boolean retryBudget) {
		reset(mode, flags, jobs, cancelInfo, retryBudget);
	}

	public final void setBounds(short mode, short flags, short jobs, short cancelInfo, boolean retryBudget) {
		reset(mode, flags, jobs, cancelInfo, retryBudget);
	}

	/** Whether the task may be cancelled. */
	public final boolean isCancelable() {
		return isAllowed();
	}

	/** Whether a cancel was requested; the running flag serves as the request (see Task.checkCancelled). */
	public final boolean isCancelled() {
		return isRunning();
	}

	/**
	 * Clears the target and return screens and the extra entry (all -1, see reset), so finishing
	 * the task navigates nowhere; the map screen does this once it has saved its image.
	 */
	public final void reset() {
		reset((short) -1, (short) -1, (short) -1, (short) -1, false);
	}

	/** Makes the state visible and dispatches an update so the current text shows. */
	public final void show() {
		this.visible = true;
		this.requestState((short) 2);
	}

	/** Progress reported by the list loaders, which already thin the values out themselves. */
	public final void reportProgress(int progress) {
		updateProgress(progress);
	}

	public final void reportProgress(int elems, LongRange firstState, LongRange stateLimit) {
		setStates(elems, firstState, stateLimit);
	}

	public final void setProgress(int elems, LongRange firstState, LongRange stateLimit) {
		setStates(elems, firstState, stateLimit);
	}

	/** setText under the name the file browser uses. */
	public final void showText(String text) {
		setText(text);
	}

	/** The callbacks the state reports to (a DownloadHandler for the file browser's jobs). */
	public final TaskCallbacks getData() {
		return this.callbacks;
	}

	/** Whether progress changes are thinned out (see setProgress). */
	public final void setEnabled(boolean state) {
		setRestartable(state);
	}

	/** The step the count starts from, under the name the splash sets it by. */
	public final void setAlignment(int step) {
		setCount(step);
	}

	/** requestState under the names the list screens set a state code by (-1: none). */
	public final void setCode(short state) {
		requestState(state);
	}

	public final void setResult(short state) {
		requestState(state);
	}

	/** setStates under the name the message screens start a progress by. */
	public final void startProgress(int elems, LongRange firstState, LongRange stateLimit) {
		setStates(elems, firstState, stateLimit);
	}

	/** setText under the name the list screens show their progress text by. */
	public final void appendText(String text) {
		setText(text);
	}

	/** reset under the name the transitions use: target ids, cancel info and retry budget. */
	public final void configure(short mode, short flags, short jobs, short cancelInfo, boolean retryBudget) {
		reset(mode, flags, jobs, cancelInfo, retryBudget);
	}

	/** setStates under the names the transitions and forms call it by. */
	public final void reset(int elems, LongRange firstState, LongRange stateLimit) {
		setStates(elems, firstState, stateLimit);
	}

	public final void notifyEvent(int elems, LongRange firstState, LongRange stateLimit) {
		setStates(elems, firstState, stateLimit);
	}

	public final void setStatus(int elems, LongRange firstState, LongRange stateLimit) {
		setStates(elems, firstState, stateLimit);
	}

	/** The text shown for the task. */
	public final void setMessage(String text) {
		setText(text);
	}

	/** Records and dispatches a state code (see dispatchState). */
	public final void setStatus(short state) {
		requestState(state);
	}

	public final void setMode(short state) {
		requestState(state);
	}

	/** Sets the cancel request flag, as setRunning does. */
	public final void setFlag(boolean state) {
		setRunning(state);
	}

	/** Closes the dialog that shows this state (code 4, see dispatchState). */
	public final void dismiss() {
		stop();
	}

	/** The same, as the upload dialogs close their progress before a browser opens. */
	public final void cancel() {
		stop();
	}

	/** The indicator drawn for this state: the state itself, or null when nothing shows it. */
	public final TaskState getIndicator() {
		return this.callbacks == null ? null : this;
	}

	/** Redraws the indicator with the current values (code 2). */
	public final void update() {
		this.requestState((short) 2);
	}

	/** The progress dialog showing this state, or null when it is shown otherwise. */
	public final ProgressAlert getAlert() {
		return this.callbacks instanceof ProgressAlert ? (ProgressAlert) this.callbacks : null;
	}

	/**
	 * An indeterminate state only shows that the task is running (states 0, see
	 * BatchTask.showSizeProgress); otherwise the bar counts through the first range (states 2).
	 */
	public final void setIndeterminate(boolean indeterminate) {
		this.id = indeterminate ? 0 : 2;
		this.requestState((short) 2);
	}

	/** The text shown for the task, under the name the status bar sets it by. */
	public final void setStatusText(String text) {
		setText(text);
	}

	/** setStates under the name the status bar starts a progress by. */
	public final void setStatusText(int elems, LongRange firstState, LongRange stateLimit) {
		setStates(elems, firstState, stateLimit);
	}

	/** Whether the progress shows in the status bar while the task runs. */
	public final void setAltNotify(boolean notify) {
		setVisible(notify);
	}

	/** Whether the task shown in the status bar may be cancelled from it. */
	public final void setHelpUrl(boolean cancelable) {
		setAllowed(cancelable);
	}

	/** A flagged state skips its completion work, so only an unflagged one counts as finished. */
	public final boolean isFinished() {
		return !this.flagged;
	}
}
