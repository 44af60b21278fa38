/*
 * Callback told of a task when its state's cancel flag is set.
 */
package unnamed;

public interface TaskListener {
	void onTaskFinished(Task t);
}
