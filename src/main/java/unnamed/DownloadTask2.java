package unnamed;

/**
 * Downloads a file over HTTP and hands the response either to a map provider
 * or to the state of the location editor.
 *
 * <p>Directions:</p>
 * To use, create a new instance of this class, then call beginLoad.
 */
public final class DownloadTask2 extends HttpRequest implements TaskCallback2 {

	// fields for info needed to load the url
    private String  serverUrl;
    private String  fileName;
    private boolean cacheResult = false;

    // references to the parent screen and the map provider we are feeding results to
    private LocationEditorScreen   session; // parent screen
    private MapProvider            callback;      // object to feed results to

    // references to the connection screen
    private BatchTask   connection;    // Connection state holder
    private ProgressAlert display;       // Progress window displayer

    // Response kept until the task finishes when the result is cached
    private byte[] cachedData;
    private String cachedContentType;

    /**
     * Creates a new download task.
     * @param session Parent screen whose state receives the results when there is no callback.
     * @param callback Map provider to relay the results back to.
     * @param timeout Timeout handed to the request.
     */
    public DownloadTask2(LocationEditorScreen session, MapProvider callback, int timeout) {
        super(timeout);

        super.setSilent(true);
        
        // remember what we're connecting to
        this.session  = session;
        this.callback = callback;
        
        // Retries stay off here; onComplete turns them on only for the fetch itself.
        super.setRetryEnabled(false);
        super.setRedirectsAllowed(true);

        // setup a connector with basic properties
        connection = new BatchTask(null);
        display = new ProgressAlert();

        // Add a connection tab and spinner to the display window
        display.getEmbeddedTabs().init(0, null, null);
        display.getEmbeddedTabs().setMargins((short)-1, (short)-1, (short)-1, (short)-1, true);
        display.showProgress(true);
        display.getProgressPanel().setAlignment((short) 0);
        display.getProgressPanel().setAnimation(ResourceManager.getConnectingAnimation(1));

        // The progress tabs and this request are both registered with the connection before
        // beginLoad executes it.
        connection.setItem(display.getEmbeddedTabs());
        connection.setItem(this);

        // Let the Callback tell us when it is done so we can update our internal state accordingly
        connection.setListener(this);
        connection.setCancelable(true);
    }

    @Override
    public final void onProgress(int i, int x, Task task) {
    }

    /**
     * Called by the connector when an error occurs.
     */
    @Override
    public final void onError(final Task task, final Exception e) {
        if (task != null) {
            if (task.getState() != null) {
                task.getState().dismiss();
             }
        }

		// The error is shown without a title string, then close drops every reference, so an
		// instance serves a single load.
		AlertDialog.showError((Throwable) e, (String)
				null);

		close();
    }

    /**
     * Call once after construction; close clears the connection this executes, so a closed task
     * cannot start again.
     */
    public final void beginLoad(String url, String fileName, final boolean addToBuffer, final Task task, boolean addToFront, String key) {
        this.serverUrl = url;
        this.fileName = fileName;
        this.cacheResult = addToBuffer;
        connection.execute(display.getEmbeddedTabs(), false);
    }

	@Override
	public final void onResult(boolean result, boolean finished) {
		// Unused.
	}

    /**
     * Called by the connector when the download has finished.
     */
    @Override
    public final void onFinish(final Task task) {
        if (task != null) {
            if (task.getState() != null) {
                task.getState().dismiss();
            }
        }
        // With caching, the fetch only called handleResponse; parseResponse on the kept data runs
        // here, once the task has finished.
        if (this.cacheResult)
        	this.callback.parseResponse(fileName, this.cachedData, this.cachedContentType, getContext());
        close();
    }

    @Override
    protected final void onError2(Exception e) {
    }

    /**
     * Stops a load that is still pending: the connection task is flagged cancelled, so its finish
     * callbacks do not run, and the request is closed.
     */
    public final void cancel() {
        if (connection != null) {
            connection.setCancelled(true);
        }
        close();
    }

    @Override
    public final void close() {
        if (display != null)  { display.releaseProgress(); }
        display = null;

        if (connection != null) { connection.reset(); }
        connection  = null;

        session = null;
        callback = null;

        serverUrl = null;
        fileName = null;
        cachedData = null;
        cachedContentType = null;
        
        super.close();
    }

	@Override
	protected final void onStart2() {
		String serverLabel;
		// Downloads for a map provider, or in editor mode 2, get one status label; all others get
		// the other one.
		if (this.callback != null || this.session.getState().getType() == 2) {
			serverLabel = ResourceManager.lookupString((short) 5032);
		} else {
			serverLabel = ResourceManager.lookupString((short) 5000);
		}

		super.setMessage(serverLabel);
		connection.setTitle(serverLabel);

		// Credentials and disabled cookies are set per request; the second fetch in onComplete
		// sets both again for its new URL.
		super.setBasicCredentials(this.serverUrl, "BASIC", null, null, 3, null);
		super.getCookieStore().setEnabled(false);
	}

	/**
	 * Fetches the URL and passes the response to the callback or to the
	 * editor's state. Errors are thrown unchecked to the caller.
	 */
	@Override
	protected final void onComplete() {
		byte updateStem[] = null;
		String contentType = null;
		int httpResponseCode = Integer.MAX_VALUE;
		try {
			super.setRetryEnabled(true);
			try {
				super.setContentType(null);
				this.doPost("GET", null, null, null, null, null, false, true, false, true);
				if (this.display != null && this.display.getEmbeddedTabs() != null && this.display.getEmbeddedTabs().getIndicator() != null) {
					this.display.getEmbeddedTabs().getIndicator().update();
				}
				long contentLength = ((HttpConnection2) super.getConnection().getHandle()).getContentLength();
				// A reported length of 0 is never passed to readBytes; it is replaced by -1.
				if (contentLength == 0L) {
					contentLength = -1L;
				}
				updateStem = super.getConnection().readBytes(contentLength, false, true);
				httpResponseCode = super.getResponseCode();
				contentType = super.getResponseMessage();
			} finally {
				// The response is already in local variables, and the connection is closed here
				// even when the read throws.
				super.getConnection().closeInput();
				super.getConnection().closeOutput();
				super.getConnection().disconnect();
			}
			switch (httpResponseCode) {
			case 200:
				// A 200 response goes to the callback if there is one, otherwise to the editor
				// state. With caching, the data is also kept for onFinish.
				if (this.callback != null) {
					if (this.cacheResult) {
						this.callback.handleResponse(fileName, updateStem, contentType, getContext());
						this.cachedData = updateStem;
						this.cachedContentType = contentType;
					}
					else
						this.callback.parseResponse(fileName, updateStem, contentType, getContext());
				} else if (this.session.getState().getType() == MapProvider.ZERO.intValue()) {
					this.session.getState().parseResponse(fileName, updateStem, contentType, getContext());
				}
				else {
					try {
						// In mode 2 no second request is made, so the inner switch still sees the
						// first 200 and stores the first response.
						if (this.session.getState().getType() != 2) {
							this.serverUrl = this.session.getState().parseResponse(fileName, updateStem, contentType, getContext());
							super.setBasicCredentials(this.serverUrl, "BASIC", null, null, 3, null);
							super.getCookieStore().setEnabled(false);
							this.doPost("GET", null, null, null, null, null, false, true, false, true);
							long contentLength = ((HttpConnection2) super.getConnection().getHandle()).getContentLength();
							if (contentLength == 0L) {
								contentLength = -1L;
							}
							updateStem = super.getConnection().readBytes(contentLength, false, true);
							httpResponseCode = super.getResponseCode();
							contentType = super.getResponseMessage();
						}
					} finally {
						super.getConnection().closeInput();
						super.getConnection().closeOutput();
						super.getConnection().disconnect();
					}

					switch (httpResponseCode) {
					case 200:
						this.session.getState().parseResponse(fileName, updateStem, contentType, getContext());
						return;
					// A 403 is still stored when the content string names an image type.
					case 403:
						if (contentType != null && contentType.indexOf("image/") != -1) {
							this.session.getState().parseResponse(fileName, updateStem, contentType, getContext());
						} else {
							throw new Exception("HTTP [" + this.session.getState().getErrorMessage(httpResponseCode) + "]");
						}
						break;
					default:
						throw new Exception("HTTP [" + this.session.getState().getErrorMessage(httpResponseCode) + "]");
					}
				}
				return;
			// Any other first status becomes an exception whose text comes from the callback or,
			// without one, from the editor state.
			default:
				if (this.callback == null) {
					throw new Exception("HTTP [" + this.session.getState().getErrorMessage(httpResponseCode) + "]");
				}
				throw new Exception("HTTP [" + this.callback.getErrorMessage(httpResponseCode) + "]");
			}
		}
		catch (Throwable t) {
			// sneakyThrow never returns; the throw keyword only marks for Java that this branch
			// ends.
			throw sneakyThrow(t);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked at runtime, so the original throwable leaves as it is.
		throw (T) thrown;
	}
}
