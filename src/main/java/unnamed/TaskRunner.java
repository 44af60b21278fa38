/*
 * Pluggable work for a Task; isDone decides whether onDone runs afterward.
 */
package unnamed;

public interface TaskRunner {
	void execute(Task t);
	
	boolean isDone();
}
