package unnamed;

public interface TaskCallbacks {

	void onFinish();
	void onRun();
	void onError(Throwable th, String text, boolean log);
	void onStateChanged(short state);
	void onVisibility(boolean state);
	void onCheck();
	void onStart();
	void onUpdate();
	void onStop();
	void onReset();
	
	TaskState getTaskState();

	/** The user cancelled the task: it ends as a stopped one (onStop) unless the callbacks say otherwise. */
	default void onCancel() {
		onStop();
	}

	/** The application shuts down while the task runs: it ends as a stopped one (onStop). */
	default void onShutdown() {
		onStop();
	}

	/** Reports a new stage of the task (onStateChanged), as the store's row scans do. */
	default void setState(short state) {
		onStateChanged(state);
	}
}
