/*
 * Callbacks that report a running operation's start, progress, messages, result, warnings, errors
 * and finish, plus a poll for cancellation.
 */
package unnamed;

public interface StatusListener {

    public abstract void onProgress(long l);

    public abstract void onMessage(String s);

    public abstract void onResult(String s, boolean flag, Exception e);

    public abstract void onError(Exception e);

    public abstract void onStart();

    public abstract void onFinish();

    public abstract void onWarning(Exception e);

    public abstract boolean isCancelled();
}
