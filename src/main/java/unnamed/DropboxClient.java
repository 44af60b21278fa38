/*
 * Uploads files to a cloud storage service and runs its OAuth authorisation, on top of
 * HttpRequest's signed requests. Two lazily created singletons split the work: the app instance
 * signs with the stored access token and secret, and the user instance walks the request-token and
 * access-token steps. When useSandbox is set, the work is handed to AppContext.sendData and
 * sendStream, whose answers come back through onResult and onMessage. Otherwise startRequest
 * resets the per-request state, showAuthStep picks the host and shows the status dialog, and
 * onComplete posts the request, parses the reply by requestType and passes the outcome to
 * handleAuthResult. onFinish turns a finished upload (type 1) into a media-link request (type 2)
 * once the uploaded path is known.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

/**
 * Dropbox client: OAuth authorisation and file uploads
 */
public final class DropboxClient extends HttpRequest implements StatusListener,
		EventHandler, TaskCallback2
{
	private static final String D_OAUTH_FIXED_ACCESS_KEY = "YOUR_DROPBOX_APP_KEY";

	private static final String D_OAUTH_FIXED_ACCESS_SECRET = "YOUR_DROPBOX_APP_SECRET";

	/**
	 * Whether the sandbox path is used
	 */
	public static boolean useSandbox = true;

	/**
	 * Created on the first getAppInstance call with useAccessKeys set, so every request it signs
	 * uses the access keys saved in the preferences.
	 */
	private static DropboxClient appInstance;

	/**
	 * Created on the first getUserInstance call with oauthFlow set; stage 1 of startAuth copies
	 * its token pair, and onComplete saves that pair after the access-token reply.
	 */
	private static DropboxClient userInstance;

	/**
	 * Value of the preference at resourceKeys[172] that makes uploads randomise the file name; it
	 * is also passed as the default, so an absent preference randomises too.
	 */
	public static final Integer defaultValue = new Integer(0);

	static
	{
		new Integer(1);
	}

	/**
	 * The OAuth token secret
	 */
	private String tokenSecret;

	/**
	 * The callback to notify
	 */
	private MenuItem callback;

	/**
	 * The field that receives the resulting URL
	 */
	private TextInput resultHandler;

	/**
	 * The remote path of the upload
	 */
	private String remotePath;

	/**
	 * The data of the upload
	 */
	private byte[] fileData;

	/**
	 * The HTTP method
	 */
	private String httpMethod;

	/**
	 * The params to save for after
	 */
	private Hashtable params;

	/**
	 * The headers to save for after
	 */
	private Hashtable headers;

	/**
	 * The cancelled flag for this upload
	 */
	private boolean cancelled = false;

	/**
	 * Non-modal dialog that reports cancellation and task results back to this object; close sets
	 * it to null.
	 */
	private Notifier statusDialog;

	/**
	 * Its progress bar is the one statusDialog shows, so values set here appear there; it is
	 * dismissed on finish, error or cancellation and destroyed by close.
	 */
	private ProgressAlert progressDialog;

	/**
	 * The type of the current operation
	 */
	private short requestType;

	/**
	 * The message id for the current operation
	 */
	private short messageId;

	/**
	 * The error code
	 */
	private short errorCode;

	/**
	 * The error code parameter
	 */
	private short errorExtra;

	/**
	 * The current posted body
	 */
	private byte[] body;

	/**
	 * The current request path
	 */
	private String requestPath;

	/**
	 * Whether there is a body
	 */
	private boolean hasBody;

	/**
	 * The result path
	 */
	private String searchPath;

	/**
	 * The result URL
	 */
	private String searchUrl;

	/**
	 * The authorisation stage: 0 request token, 1 access token
	 */
	private int authStage;

	private String pendingUrl;

	/**
	 * The OAuth token
	 */
	private String requestToken;

	/**
	 * Whether the stored access keys are used
	 */
	private boolean useAccessKeys;

	/**
	 * Whether this instance runs the OAuth flow
	 */
	private boolean oauthFlow;

	/**
	 * Constructor
	 */
	private DropboxClient(boolean appInstance, boolean userInstance)
	{
		super(Application2.lookupName((short) 1));

		this.params = new Hashtable();
		this.headers = new Hashtable();
		// The only callers pass (true, false) for the app instance and (false, true) for the user
		// instance, so each singleton runs exactly one of the two modes.
		this.useAccessKeys = appInstance;
		this.oauthFlow = userInstance;

		super.setRedirectsAllowed(true);
		super.setCompressed(false);
		super.setSigned(true);

		statusDialog = new Notifier(null);
		progressDialog = new ProgressAlert();
		progressDialog.getProgress().setRange(0, null, null);
		progressDialog.getProgress().setMargins((short) -1, (short) -1, (short) -1, (short) -1, true);
		progressDialog.getLabel().setStyle(2);
		progressDialog.setBusy(true);
		progressDialog.getLabel().setAlign((short) 0);
		progressDialog.getLabel().setText(Language.getString(AppContext.getInstance().getResourceLoader(), (short) 1));
		progressDialog.getLabel().setVisible(false);
		statusDialog.setProgress(progressDialog.getProgress());
		statusDialog.setCancelListener((CancelListener) this);
		statusDialog.setModal(false);
		statusDialog.setCallback((TaskCallback2) this);
	}

	/**
	 * Reset the cancelled flag
	 */
	private void resetFlow()
	{
		this.cancelled = false;
	}

	/**
	 * Reset the request state and set the OAuth keys
	 */
	private void startRequest(String signParamValue, short transferId, short errorMessageId, short requestType, short m_RequestType, boolean proxy)
	{
		// Any popup is hidden before a new request starts.
		AppHost.getInstance().showPopup((Popup) null, false);

		// Everything from the previous request is cleared, so a chained request from onFinish
		// starts with empty headers, params and body; callers that send data set body after this
		// call, as uploadFile does.
		super.reset();
		this.errorCode = -1;
		this.errorExtra = -1;
		this.httpMethod = "POST";
		this.headers.clear();
		this.params.clear();
		this.hasBody = false;

		// The second argument, not the fourth, becomes requestType, which onComplete and onFinish
		// branch on: 0 authorisation, 1 upload, 2 media link.
		this.requestType = transferId;
		this.requestPath = signParamValue;
		this.messageId = errorMessageId;
		this.body = null;

		// If using access tokens:
		if (this.useAccessKeys)
		{
			// Signs with the consumer pair plus the access token and secret saved under
			// resourceKeys 102 and 103; either may be null if stage 1 never completed.
			super.setOAuth(D_OAUTH_FIXED_ACCESS_KEY, D_OAUTH_FIXED_ACCESS_SECRET, AppContext.getInstance().getPreferences().getString(AppContext.getInstance().resourceKeys[102], (String) null),
					AppContext.getInstance().getPreferences().getString(AppContext.getInstance().resourceKeys[103], (String) null), null, false, null, null);
		}
		else
		{
			// Stage 0 signs with the consumer pair only, as no token exists yet; stage 1 adds the
			// request token and secret parsed from the stage-0 reply.
			if (this.authStage == 0)
			{
				super.setOAuth(D_OAUTH_FIXED_ACCESS_KEY, D_OAUTH_FIXED_ACCESS_SECRET, null, null, null, false, null, null);
			}
			else
			{
				super.setOAuth(D_OAUTH_FIXED_ACCESS_KEY, D_OAUTH_FIXED_ACCESS_SECRET, this.requestToken, this.tokenSecret, null, false, null, null);
			}
		}
	}

	/**
	 * Handle the result of a finished request
	 */
	private void handleAuthResult(DropboxClient m)
	{
		// Flow flag and stage are read from m, but the callback, link and result field from this;
		// both callers in this class pass the instance that ran onComplete.
		if (m.oauthFlow)
		{
			if (m.authStage == 0)
			{
				// Stage 0 ends by opening the authorisation page in the browser with the fresh
				// request token; stage 1 is started separately by a later startAuth(1, ...) call.
				ObjectAccess.swapEntriesKeepState((short) 609);

				// Open the authorisation page
				AppContext.openUrl("https://www.dropbox.com/1/oauth/authorize?oauth_token=" + m.requestToken);
			}
			else
			{
				// The access keys were already saved in onComplete, so stage 1 only confirms and
				// tells the stored callback.
				ErrorReporter.showCodedTitled((short) -1, (short) 13634, null, (short) 1064);

				if (this.callback != null)
				{
					this.callback.notifyDone((short) 1591);
				}
			}
		}
		else
		{
			// An upload result is shown only once the media reply has given a link: as text with
			// no result field, otherwise appended after a space to the field, which is marked
			// changed, so "Look" becomes "Look " plus the link.
			if (this.searchUrl != null)
			{
				if (this.progressDialog != null)
				{
					this.progressDialog.dismiss();
				}

				if (this.resultHandler == null)
				{
					AppContext.getInstance().showText(this.searchUrl, null, (short) 0);
				}
				else
				{
					String newText = this.resultHandler.getText() + " " + this.searchUrl;
					this.resultHandler.setText(newText);
					this.resultHandler.setChanged(true);
				}

				if (this.resultHandler == null)
				{
					ErrorReporter.showCodedTitled((short) -1, (short) 13638, null, (short) -1);
				}
				else
				{
					ErrorReporter.showCodedTitled((short) -1, (short) 13639, null, (short) -1);
				}
			}
		}
	}

	/**
	 * Set the server and show the progress
	 */
	private void showAuthStep(boolean _cancelling, boolean _show, boolean sandbox)
	{
		AppContext.getInstance().checkLocked();

		// The server is set only outside sandbox mode; sandbox true picks the content host used
		// for file transfer, false the API host used for tokens and media links, each on port 80
		// with retries off.
		if (!DropboxClient.useSandbox)
		{
			String host = !sandbox ? "api.dropbox.com/1" : "api-content.dropbox.com/1";
			super.setServer(host, 80, null, "O_AUTH", null, null, true, 3, null);

			super.disableRetries(-1);
		}

		if (this.progressDialog != null)
		{
			this.progressDialog.setBusy(false);
			this.progressDialog.addComponent((Icon) null);
			this.progressDialog.setTitle(Resources.lookupString((short) 13628));
			this.statusDialog.show(this.progressDialog.getProgress(), false);
		}
		else
		{
			this.statusDialog.show(null, false);
		}
	}

	/**
	 * Read the path from the result
	 * 
	 * @param result
	 *            the result
	 * @throws Exception
	 *             if the result cannot be parsed
	 */
	private void parseSearchPath(String result) throws Exception
	{
		try
		{
			// Reads the path field of the JSON reply; any parse failure is rethrown under one
			// generic message so the user sees a single error text.
			JsonObject roots = new JsonObject(result);
			this.searchPath = roots.getString("path");
		}
		catch (Exception ignored)
		{
			throw new Exception(Resources.lookupString((short) 13088) + " (Saved Search)");
		}
	}

	/**
	 * Read the URL from the result
	 * 
	 * @param result
	 *            the result
	 * @throws Exception
	 *             if the result cannot be parsed
	 */
	private void parseSearchUrl(String result) throws Exception
	{
		try
		{
			JsonObject roots = new JsonObject(result);
			// Same as parseSearchPath but for the url field, which handleAuthResult then shows.
			this.searchUrl = roots.getString("url");
		}
		catch (Exception ignored)
		{
			throw new Exception(Resources.lookupString((short) 13088) + " (Saved Search)");
		}
	}

	/**
	 * Whether keys are stored in the preferences
	 * 
	 * @return whether keys are stored
	 */
	public final static boolean clearPlugins()
	{
		// Only reads preferences: in sandbox mode the single token under resourceKeys[168] saved
		// by onResult must exist, otherwise both the access key and the secret must.
		boolean r = true;

		if (useSandbox)
		{
			r = (AppContext.getInstance().getPreferences().getString(AppContext.getInstance().resourceKeys[168], (String) null) != null);
		}
		else
		{
			r = (AppContext.getInstance().getPreferences().getString(AppContext.getInstance().resourceKeys[102], (String) null) != null) && (AppContext.getInstance().getPreferences().getString(AppContext.getInstance().resourceKeys[103], (String) null) != null);
		}

		return (r);
	}

	public static DropboxClient getAppInstance()
	{
		// Created on the first call; later calls return the same instance.
		if (appInstance == null)
		{
			appInstance = new DropboxClient(true, false);
		}

		return (appInstance);
	}

	public static DropboxClient getUserInstance()
	{
		if (userInstance == null)
		{
			userInstance = new DropboxClient(false, true);
		}

		return (userInstance);
	}

	/**
	 * Flush the HTTP session
	 */
	private final void flushSession() throws ConnectionException
	{
		super.getSession().flush();
	}

	@Override
	public final void onProgress(int requestNumber, int maxNumberOfRequests, Task callbacks)
	{
		// Request-count progress is ignored; byte progress arrives through onProgress(long).
		return;
	}

	/**
	 * Start the authorisation
	 * 
	 * @param type
	 *            0: request token, 1: access token
	 */
	public final void startAuth(int type, MenuItem callback)
	{
		// Kept so handleAuthResult or onResult can tell the menu item when authorisation is done.
		this.callback = callback;

		if (DropboxClient.useSandbox)
		{
			// In sandbox mode the whole flow goes to AppContext.sendData, and its token arrives in
			// onResult.
			AppContext.getInstance().sendData(this, D_OAUTH_FIXED_ACCESS_KEY, D_OAUTH_FIXED_ACCESS_SECRET);
		}
		else
		{
			if (type == 0)
			{
				// Clearing the token pair and setting stage 0 makes startRequest sign with the
				// consumer pair only.
				this.requestToken = null;
				this.tokenSecret = null;
				this.pendingUrl = null;
				this.authStage = 0;

				// Start the request for the new token
				this.startRequest("oauth/request_token", (short) 0, (short) 13633, (short) -1, (short) -1, false);
				this.showAuthStep(true, true, false);
			}
			else
			{
				// Stage 1 takes the pair from the user instance, where onComplete parsed the
				// stage-0 reply, so it works on either instance.
				this.requestToken = DropboxClient.getUserInstance().requestToken;
				this.tokenSecret = DropboxClient.getUserInstance().tokenSecret;
				this.authStage = 1;
				this.pendingUrl = null;

				// Start the request for the access token
				this.startRequest("oauth/access_token", (short) 0, (short) 13633, (short) -1, (short) -1, false);
				this.showAuthStep(true, true, false);
			}
		}
	}

	/**
	 * The bytes transferred
	 * 
	 * @param b
	 *            the bytes transferred
	 */
	@Override
	public final void onProgress(long b)
	{
		if ((this.progressDialog != null) && (this.progressDialog.getProgress() != null))
		{
			this.progressDialog.setBusy(true);
			this.progressDialog.getProgress().setValue((int) b);
		}
	}

	@Override
	public final void onError(Task callback, Exception type)
	{
		if (this.progressDialog != null)
		{
			this.progressDialog.dismiss();
		}
	}

	@Override
	public final synchronized void handle(PendingEvent event)
	{
		Object[] c = event.getArgs();

		// Code 1 is the event onComplete posts when it does not handle the result on the current
		// thread; its first argument is the finished instance.
		if (event.getCode() == 1)
		{
			DropboxClient dropbox = (DropboxClient) c[0];
			this.handleAuthResult(dropbox);
		}
	}

	/**
	 * Called with the resulting URL
	 */
	@Override
	public final void onMessage(String newUrl)
	{
		// The link from a sandbox upload, shown the same way handleAuthResult shows one from the
		// media request.
		this.searchUrl = newUrl;

		if (this.progressDialog != null)
		{
			this.progressDialog.dismiss();
		}

		if (this.resultHandler == null)
		{
			AppContext.getInstance().showText(this.searchUrl, null, (short) 0);
		}
		else
		{
			String newText = this.resultHandler.getText() + " " + this.searchUrl;
			this.resultHandler.setText(newText);
			this.resultHandler.setChanged(true);
		}

		if (this.resultHandler == null)
		{
			ErrorReporter.showCodedTitled((short) -1, (short) 13638, null, (short) -1);
		}
		else
		{
			ErrorReporter.showCodedTitled((short) -1, (short) 13639, null, (short) -1);
		}
	}

	/**
	 * Store the token on success, else show the error
	 */
	@Override
	public final void onResult(String t, boolean isBatch, Exception e)
	{
		// isBatch true counts as success: the token t is stored under resourceKeys[168] and saved,
		// and a failure while saving is only logged; otherwise the error is shown, with e's
		// message when there is one.
		if (isBatch)
		{
			try
			{
				AppContext.getInstance().getPreferences().put(AppContext.getInstance().resourceKeys[168], (Object) t);
				AppContext.getInstance().getPreferences().save(true);

				ErrorReporter.showCodedTitled((short) -1, (short) 13634, null, (short) 1064);

				if (this.callback != null)
				{
					this.callback.notifyDone((short) 1591);
				}
			}
			catch (Exception r)
			{
				AppContext.logError(r);
			}
		}
		else if (e != null)
		{
			ErrorReporter.showCodedMessageText((short) 14274, e.getMessage());
		}
		else
		{
			ErrorReporter.showCodedMessageText((short) 14274, (String) null);
		}
	}

	@Override
	public final void onResult(boolean isVideo, boolean isResizingEnabled)
	{
	}

	/**
	 * Upload a file
	 * 
	 * @param content
	 *            the file content
	 * @param isAutoArchiving
	 *            the target name
	 * @param resultHandler
	 *            the field that receives the URL, or null
	 */
	public final void uploadFile(byte[] content, String isAutoArchiving, TextInput resultHandler)
	{
		try
		{
			boolean replace = true;

			// Example: with the preference absent or 0, it equals defaultValue 0, so replace is
			// true and MediaUtils gives the name a random form; any other value keeps the name.
			if (AppContext.getInstance().getPreferences().getInteger(AppContext.getInstance().resourceKeys[172], defaultValue).intValue() == defaultValue.intValue())
			{
				replace = true;
			}
			else
			{
				replace = false;
			}

			if (replace)
			{
				isAutoArchiving = MediaUtils.randomizeFileName(isAutoArchiving, true);
			}

			// Sandbox mode only records the data, target and result field for onComplete's
			// sendStream; the target gets a /sandbox/ prefix.
			if (DropboxClient.useSandbox)
			{
				this.resultHandler = resultHandler;
				this.fileData = content;
				this.remotePath = "/sandbox/" + isAutoArchiving;
				this.showAuthStep(true, true, true);
			}
			else
			{
				// Cleared so onFinish chains the media request only after this upload's reply has
				// set a path.
				this.searchPath = null;

				super.reset();

				if (this.progressDialog != null)
				{
					this.progressDialog.setCancelable(false);
				}

				this.resultHandler = resultHandler;
				// Example: a name a.jpg gives the path files_put/sandbox/a.jpg.
				this.requestPath = "files_put";
				this.requestPath += "/sandbox/";
				this.requestPath += isAutoArchiving;
				String signParamValue = this.requestPath;
				this.requestType = (short) 1;

				// startRequest sets body to null, so the payload is written after this call.
				this.startRequest(signParamValue, (short) 1, (short) 13636, (short) -1, (short) -1, false);

				// Write the payload
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				super.setContentType("application/octet-stream");

				DataOutputStream dos = new DataOutputStream(out);
				dos.write(content);
				dos.flush();
				dos.close();

				// Set the bytes to send out
				this.body = out.toByteArray();

				// true selects the content host used for file transfer.
				this.showAuthStep(true, true, true);
			}
		}
		catch (Throwable o_o)
		{
			throw sneakyThrow(o_o);
		}
	}

	/**
	 * After the upload request the media request follows, else close the progress
	 * 
	 * @param callback
	 *            the last callback issued
	 */
	@Override
	public final void onFinish(Task callback)
	{
		// An upload whose reply gave a path becomes the media request; the result field is kept in
		// a local across the reset, and the path is appended directly, so /a.jpg gives
		// media/sandbox/a.jpg.
		if ((this.requestType == 1) && (this.searchPath != null))
		{
			String path = this.searchPath;
			TextInput returnHandler = this.resultHandler;

			this.searchUrl = null;

			super.reset();

			if (this.progressDialog != null)
			{
				this.progressDialog.setCancelable(false);
			}

			this.resultHandler = returnHandler;

			this.requestPath = "media";
			this.requestPath += "/sandbox";
			this.requestPath += path;

			this.startRequest(this.requestPath, (short) 2, (short) 13637, (short) -1, (short) -1, false);
			this.body = null;

			// false selects the API host for the media-link request.
			this.showAuthStep(true, true, false);
		}
		else
			if ((this.requestType == 2) && (this.searchUrl != null))
			{
				if (this.progressDialog != null)
				{
					this.progressDialog.dismiss();
				}
			}
			else
			{
				if (this.progressDialog != null)
				{
					this.progressDialog.dismiss();
				}

				// errorCode stays -1 from startRequest unless set positive, and only a positive
				// code is shown.
				if (this.errorCode > 0)
				{
					ErrorReporter.showCodedProgress((short) -1, this.errorCode, this.errorExtra, null);
				}
			}
	}

	/**
	 * On connection error
	 */
	@Override
	public final void onError(Exception thrown)
	{
		if (this.progressDialog != null)
		{
			this.progressDialog.dismiss();
		}

		// A connection error closes the progress and shows the exception's message.
		ErrorReporter.showCodedMessageText((short) 14275, thrown.getMessage());
	}

	@Override
	protected final void onError2(Exception thrown)
	{
	}

	/**
	 * Set up the progress for the upload
	 */
	@Override
	public final void onStart()
	{
		if (this.progressDialog != null)
		{
			this.progressDialog.getProgress().setText(Resources.lookupString((short) 13636));
			this.progressDialog.getProgress().setValue(0);
			// The bar runs from 0 to the upload's length in bytes, matching the byte counts
			// onProgress(long) sets.
			this.progressDialog.getProgress().setRange(2,
					new LongRange(0L, this.fileData.length), null);
			this.progressDialog.getProgress().setIndeterminate(false);
		}
	}

	@Override
	public final void onFinish()
	{
		if ((this.progressDialog != null) && (this.progressDialog.getProgress() != null))
		{
			this.progressDialog.setBusy(false);
			this.progressDialog.getProgress().setText(Resources.lookupString((short) 13637));
		}
	}

	/**
	 * Release the dialogs
	 */
	@Override
	public final void close()
	{
		if (this.progressDialog != null)
		{
			this.progressDialog.destroy();
		}

		// Fields are set to null so the null checks in the other callbacks skip the released
		// dialogs.
		this.progressDialog = null;

		if (this.statusDialog != null)
		{
			this.statusDialog.close();
		}

		this.statusDialog = null;

		super.close();
	}

	@Override
	public final void onWarning(Exception o_o)
	{
		ErrorReporter.showCodedMessageText((short) 14274, o_o.getMessage());
	}

	@Override
	public final boolean isCancelled()
	{
		boolean r = false;

		try
		{
			// A connection check that throws counts as cancelled, and the progress is then
			// dismissed.
			checkConnection();
		}
		catch (Exception v)
		{
			r = true;
		}

		if ((r) && (this.progressDialog != null))
		{
			this.progressDialog.dismiss();
		}

		return r;
	}

	@Override
	protected final void onStart2()
	{
		// Status text comes from the messageId that startRequest stored for this request.
		statusDialog.setText(Resources.lookupString(this.messageId));
	}

	@Override
	protected final void onComplete()
	{
		try
		{
			if (DropboxClient.useSandbox)
			{
				try
				{
					if ((AppHost.getInstance().getCurrent() != null) && (AppHost.getInstance().getCurrent().isShowing()))
					{
						AppHost.getInstance().getCurrent().hide();
					}
				}
				catch (Exception ignorable)
				{
				}

				// Same randomising rule as in uploadFile, passed to sendStream as its replace flag
				// together with the flag stored under resourceKeys[170].
				boolean replace = (AppContext.getInstance().getPreferences().getInteger(AppContext.getInstance().resourceKeys[172], defaultValue).intValue() == defaultValue.intValue()) ? true : false;

				AppContext.getInstance().sendStream(this, D_OAUTH_FIXED_ACCESS_KEY,
						D_OAUTH_FIXED_ACCESS_SECRET, AppContext.getInstance().getPreferences().getString(AppContext.getInstance().resourceKeys[168], (String) null),
						this.remotePath, new ByteArrayInputStream(this.fileData), this.fileData.length, replace, AppContext.getInstance().getPreferences().getBoolean(AppContext.getInstance().resourceKeys[170], AppContext.booleanTrue).booleanValue());
			}
			else
			{
				byte[] values;
				int responseCode;

				try
				{
					try
					{
						if ((AppHost.getInstance().getCurrent() != null) && (AppHost.getInstance().getCurrent().isShowing()))
						{
							AppHost.getInstance().getCurrent().hide();
						}
					}
					catch (Exception ignorable)
					{
					}

					try
					{
						super.setStatusMessage(Resources.lookupString(this.messageId));
						// The session dialog shows busy only for a POST that carries a body.
						if ((getSession() != null) && (getSession().getDialog() != null) && ("POST".equals(this.httpMethod)) && (this.hasBody))
						{
							getSession().getDialog().getAlert().setBusy(true);
						}

						doPost(this.httpMethod, this.requestPath, null, this.headers, null, this.body, this.hasBody, true, true, false);

						flushSession();

						HttpConnection2 con = (HttpConnection2) super.getConnection().getNativeConnection();
						long dataLength = con.getLength();

						// A reported length of 0 is passed to readBytes as -1 instead.
						if (dataLength == 0)
						{
							dataLength = -1;
						}

						// A cancelled run reads nothing and takes -1 as its response code, which
						// the 200 check then rejects.
						if (!this.cancelled)
						{
							values = super.getConnection().readBytes(dataLength, false, false);
							responseCode = super.getResponseCode();
						}
						else
						{
							values = null;
							responseCode = -1;
						}
					}
					catch (Exception o_o)
					{
						// On failure the current screen is hidden before the exception goes on;
						// the finally block still closes the connection.
						if ((AppHost.getInstance().getCurrent() != null) && (AppHost.getInstance().getCurrent().isShowing()))
						{
							AppHost.getInstance().getCurrent().hide();
						}

						throw o_o;
					}
				}
				finally
				{
					// Content type is cleared so the next request does not inherit the upload's
					// octet-stream type.
					super.setContentType(null);
					try
					{
						super.getConnection().closeInput();
						super.getConnection().closeOutput();
						super.getConnection().close();
					}
					catch (Exception v)
					{
						AppContext.logError(v);
					}
				}

				// Any code other than 200 ends the run with an exception carrying the code, after
				// the cancelled flag is reset.
				if (responseCode != 200)
				{
					this.resetFlow();
					throw new Exception("HTTP " + HttpRequest.getErrorMessage(responseCode) + "[" + responseCode + "]");
				}

				// Whether to handle the result afterwards
				boolean showBrowser = false;

				// Read the tokens
				if (this.oauthFlow)
				{
					// The token reply is form-encoded: split on & then =, and only two-part pairs
					// are used; oauth_token=a&oauth_token_secret=b sets requestToken a and
					// tokenSecret b, and other keys are ignored.
					String sampleReport = new String(values);
					StringList authTokens = new StringList(sampleReport, "&");
					for (int i = 0; i < authTokens.size(); i++)
					{
						StringList token = new StringList(authTokens.itemAt(i), "=");
						if (token.size() == 2)
						{
							if (token.itemAt(0).equals("oauth_token_secret"))
							{
								this.tokenSecret = token.itemAt(1);
							}
							else
								if (token.itemAt(0).equals("oauth_token"))
								{
									this.requestToken = token.itemAt(1);
								}
						}
					}

					if (this.authStage == 0)
					{
						showBrowser = true;

						// Stage 0 cancels the session dialog before handleAuthResult opens the
						// browser.
						if ((getSession() != null) && (getSession().getDialog() != null))
						{
							getSession().getDialog().cancel();
						}
					}
					else
					{
						// Save the new tokens
						AppContext.getInstance().getPreferences().put(AppContext.getInstance().resourceKeys[102], (Object) DropboxClient.getUserInstance().requestToken);
						// These keys under resourceKeys 102 and 103 are what the app instance
						// signs its later requests with.
						AppContext.getInstance().getPreferences().put(AppContext.getInstance().resourceKeys[103], (Object) DropboxClient.getUserInstance().tokenSecret);
						AppContext.getInstance().getPreferences().save(true);
						showBrowser = true;
					}
				}
				else
					if (this.requestType == 1)
					{
						// An upload reply only gives the path; nothing is shown until the media
						// request returns a link.
						showBrowser = false;
						this.parseSearchPath(new String(values));
					}
					else
						if (this.requestType == 2)
						{
							this.parseSearchUrl(new String(values));
							showBrowser = true;
						}
						else
						{
							showBrowser = true;
						}

				if (showBrowser)
				{
					// The result is handled at once when resolveFlag(false) is false or this is
					// the event thread; otherwise it goes through handle() as a code-1 event.
					if ((!EmtlManager.resolveFlag(false)) || (Config.getInstance().isEventThread()))
					{
						this.handleAuthResult(this);
					}
					else
					{
						// Relay the event to the next applicable handler
						AppContext.postEvent(new PendingEvent(this, (short) 1, new Object[] { this }));
					}
				}

				this.resetFlow();
			}
		}
		catch (Throwable r)
		{
			throw sneakyThrow(r);
		}
	}

	/**
	 * The cast to T is erased at run time, so checked exceptions pass through methods that do not
	 * declare them; the return type lets callers write throw sneakyThrow(...).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
