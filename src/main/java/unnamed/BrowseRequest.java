/*
 * Carries a result callback, a request id and a mode into the task queue; getCode returns the id
 * and getRetryCount returns the mode unchanged.
 */
package unnamed;

final class BrowseRequest implements TaskCallback {

    /** The listener. */
    private ResultCallback listener;

    /** The identifier. */
    private int reqId;

    /** The mode. */
    private int mode;


    BrowseRequest(FileBrowserService browser, ResultCallback ctx,
            int reqId, int mode) {
        
        // Set fields
        this.listener = ctx;
        this.reqId = reqId;
        this.mode = mode;
    }


    @Override
    public final int getCode() {
        return reqId;
    }


    @Override
    public final void onFailure(Object[] values, Exception ex) {
        // A null exception is the success path: the values go to the listener, and an error thrown
        // by the listener is reported as well.
        if (ex == null) {
            try {
                listener.onResult(values);
            } catch (Exception ex1) {
                ErrorReporter.showError(ex1,null);
            }
        } else ErrorReporter.showError(ex,null);
    }


    @Override
    public final int getRetryCount() {
        return mode;
    }
}
