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

	/** Reports a new stage of the task (onStateChanged), as the store's row scans do. */
	default void setState(short state) {
		onStateChanged(state);
	}
}
