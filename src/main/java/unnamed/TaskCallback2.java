/*
 * Callback for a task's progress counts, errors, boolean result and completion.
 */
package unnamed;

public interface TaskCallback2 {
    void onProgress(int completed, int pending, Task context);

    void onError(Task context, Exception cause);

    void onResult(boolean flag, boolean mark);

    void onFinish(Task context);
}
