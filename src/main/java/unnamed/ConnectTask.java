/*
 * Opens a plain or SSL connection to a configured host and port, retrying up to the retry count,
 * and hands the resulting socket to the owning task through attachState before marking that task
 * finished. Settings come from configure, or from copyFrom, which makes connect attach the socket
 * of the source task's task instead of a freshly created request. When no host is set, connect
 * first fills host and port from fallbackHost through loadState. Base-class error reports update
 * the listener's status and count, then reset the task and mark it failed. Subclasses hook in
 * through processResult on attach and onReady on every update.
 */
package unnamed;

import java.io.IOException;

public abstract class ConnectTask extends AbstractTransfer {
    private String jid;
    private String nickname;
    private String host;
    private boolean secure;
    /**
     * -1 marks the port as unset; canAttach refuses a host without a port unless a fallback host
     * exists.
     */
    private int port = -1;
    /**
     * Set only by copyFrom; when non-null, connect attaches the socket of this task's owning task
     * rather than creating a new request.
     */
    private ConnectTask parentTask;
    /**
     * When true, connect checks readiness and the Tor installation check before passing the new
     * socket to closeConnection.
     */
    private boolean useFallback = false;
    private String fallbackHost;
    
    public ConnectTask(boolean isPermanent, int retryCount) {
        // The base class always receives true and false here; only retryCount is passed through
        // from the arguments.
        super(true, false, retryCount);
    }
    
    @Override
    protected final void onUpdate(int progress, int statusCode, int retryCount) {
        // Every progress update, whatever its values, becomes a call to the onReady hook.
        onReady();
    }
    
    @Override
    protected final void onErrorDetailed(Exception e, int type, int msg, int retryCount) {}
    
    @Override
    protected final void onError(Exception e, int type) {
        try {
            if (getTask() == null || getTask().isCancelled())
                return;
            
            if (getListener() != null && getListener().getState() != null)
            {
                String statusText = ResourceManager.lookupString((short)1158);

                if (getTransferId() != null)
                    statusText = getTransferId();
                
                if (getListener() != null && getListener().getState() != null)
                {
                    getListener().getState().setText(statusText);
                    
                    // The guard keeps the count from going negative: a count of 1 becomes 0, a
                    // count of 0 stays 0.
                    if (getListener().getState().getCount() > 0)
                        getListener().getState().setCount(getListener().getState().getCount() - 1);   
                }
            }

            if (getTask() != null)
            {
                getTask().reset();
                getTask().markFinished(false);
            }
        }
        catch (Throwable t) {
            MidletApp.logError(t);
        }
    
    }
    
    public final void configure(String host, int port, String jid, String nick, boolean secure, int retryCount, String fallbackHost) {
        // jid and nickname change only for a non-empty jid, so a null or empty jid keeps the
        // previous identity; the other settings are always overwritten.
        if (jid != null && jid.length() != 0) {
            this.jid = jid;
            this.nickname = nick;
        }
        this.host = host;
        setRetryCount(retryCount);
        this.port = port;
        this.secure = secure;
        this.fallbackHost = fallbackHost;
    }
    
    /**
     * Hook called from onAttach with the parent batch task; empty by default.
     */
    protected void processResult(BatchTask task) {
    }
    
    @Override
    protected final void onAttach(BatchTask parent) {
        processResult(parent);
    }
    
    /**
     * fallbackHost and useFallback are not copied, and secure is forced to false whatever the
     * source uses.
     */
    public final void copyFrom(ConnectTask sourceTask) {
        jid = sourceTask.jid;
        nickname = sourceTask.nickname;
        host = sourceTask.host;
        setRetryCount(sourceTask.getRetryCount());
        port = sourceTask.port;
        secure = false;
        parentTask = sourceTask;    
    }
    
    @Override
    protected final boolean canAttach() {
        // Example: host set with port -1 and no fallback gives false; any fallback host gives true
        // because loadState can supply host and port later.
        return (host != null && port != -1) || fallbackHost != null;
    }
    
    @Override
    public void reset() {
        // Port, secure and fallbackHost survive a reset. Any exception is swallowed, so a failing
        // step skips the remaining ones, including super.reset.
        try {
            jid = nickname = host = null;
            
            if (getTask() != null) {
                getTask().interruptThread();
                getTask().restart();
                getTask().reset();
            }
            
            super.reset();
        } catch (Exception e) {}
    }
    
    public final void setUseFallback(boolean fallback) {
        useFallback = fallback;
    }
    
    protected void onReady() {
    }
    
    protected final void loadState() {
        if (fallbackHost != null) {
            String statusText = ResourceManager.lookupString((short)1774);
            getListener().startTask(statusText, 0);
            // If parsing returns null, host and port keep their old values, so host may stay null.
            Object[] data = MidletApp.parseProxyArgs(fallbackHost);
            if (data != null) {
                host = ((String)data[0]);
                port = ((Integer)data[1]).intValue();
            }
        }
    }
    
    protected final void connect() throws Exception {
        String statusText;
        // Stays "?" in the final error message when no attempt returned details.
        String details = "?";
        IOException failure;
        try {
            // Without a host of its own, the account's domain is looked up by SRV.
            if (host == null)
                loadState();
            if (getTransferId() == null) {
                statusText = ResourceManager.lookupString((short)1156);
                
                // When closed, host and port are masked in the status text.
                if (!isClosed())
                    getListener().startTask(statusText + ":" + host + " [" + port + "]", 0);
                else    
                    getListener().startTask(statusText + "*****", 0);
            } else
                getListener().startTask(getTransferId(), 0);
            
            // With a retry count of 0 the loop never runs and connect returns at the end without
            // attaching anything.
            for (int i = 1; i <= getRetryCount(); i++)
            {
                getListener().setProgress(i, getRetryCount());
                getListener().checkCancelled();

                try {
                    // The returned string serves both as the request details for createRequest and
                    // in the final error message.
                    details = Connection.openConnection(secure ? "ssl" : "socket", null, null, host, new Integer(port), null, null);

                    ConnectionSocket newSocket;
                    boolean cacheSocket;
                    if (parentTask == null) {
                        newSocket = (ConnectionSocket)MidletApp.createRequest(details, 3, true);
                        newSocket.setOption((byte) 2, 1);
                        cacheSocket = false;
                        
                        // These checks throw a plain Exception, which the per-attempt catch does
                        // not handle, so it leaves connect at once instead of counting as a failed
                        // attempt.
                        if (useFallback) {
                            if (!MidletApp.isReady()) {
                                newSocket.close();
                                throw new Exception(ResourceManager.lookupString((short)1702));
                            }
                            if (!MidletApp.isTorInstalled()) {
                                newSocket.close();
                                throw new Exception(ResourceManager.lookupString((short)1703));
                            }
                            
                            MidletApp.closeConnection(newSocket);
                        }
                    } else {
                        newSocket = MidletApp.unwrapConnection((ConnectionSocket) parentTask.getTask().getSocket());
                        cacheSocket = true;                    
                    }
                        
                    getTask().attachState(newSocket);
                    
                    if (!cacheSocket || cacheSocket) {
                        getTask().onDone();
                        getTask().isFinished();
                    }    
                    
                    if (cacheSocket) {
                        MidletApp.unwrapConnection(newSocket);
                    }
                    
                    // The first successful attempt ends connect; later attempts are skipped.
                    getTask().markFinished(true);
                    return;        
                } catch (IOException e) {
                    // the failure of the last attempt ends the retries
                    if (i == getRetryCount())
                        throw e;
                }
            }
            return;
        } catch (IOException e) {
            failure = e;
        }

        // Only an IOException from the last attempt reaches here; it becomes a plain Exception
        // combining a resource text, the last details and the IO message.
        throw new Exception(ResourceManager.lookupString((short)1159) + ":" + details + "[" + failure.getMessage() + "]");
    }
    
    public final boolean isSecure() {
        return secure;
    }
    
    public final String getHost() {
        return host;
    }
}
