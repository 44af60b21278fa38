/*
 * Bridges from the app's portable code to Android. Many calls fetch the current activity from
 * ActivityHolder, cast it to TorActivity and hand the work to one of its helpers: contact picker,
 * media capture, sound prefs, translator or service manager. Results from those helpers come back
 * through TorActivity.onActivityResult. Sharing, mail and file opening write bytes to a file under
 * the activity's external files directory and then launch a chooser. Other calls read device
 * facts, forward notifications to BaseApplication's NotificationHelper, or store values in Config,
 * and the pending name and bytes are held until flushPendingData delivers them.
 */
package unnamed;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.Locale;

public abstract class AppHelper extends ExternalLinkHandler {
	/**
	 * One shared four-slot array; getSharedData hands out this same array, so a write by any
	 * caller is seen by all.
	 */
	private static Object[] sharedData = new Object[4];
	/**
	 * Set by setPendingData and setPendingName and kept until flushPendingData delivers and clears
	 * both.
	 */
	private byte[] pendingData;
	private String pendingName;

	public static Object[] parseProxyArgs(String address) {
		// Returns {host as String, port boxed as Integer}, in that order.
		HostAddress host = HostResolver.lookup(address);
		return new Object[]{host.getHost(), new Integer(host.getPort())};
	}

	public static Request createRequest(String url, int value, boolean flag) throws IOException {
		// The flag argument is ignored; true is always passed on
		return RequestFactory.create(url, value, true);
	}

	public static ConnectionSocket unwrapConnection(Object connection) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
		return ((ConnectionSocket) connection).open();
	}

	public static void sendNotification(int notificationId, boolean firstFlag, boolean secondFlag, String[] texts, String firstText, String secondText, String thirdText, boolean thirdFlag, String fourthText, boolean fourthFlag, boolean fifthFlag, boolean sixthFlag) {
		BaseApplication.getInstance().getNotifier().showNotification(notificationId, firstFlag, secondFlag, texts, firstText, secondText, thirdText, thirdFlag, fourthText, fourthFlag, fifthFlag, sixthFlag);
	}

	/**
	 * Registers callback as the data connection listener of BaseApplication's
	 * ConnectivityReceiver; nothing is posted.
	 */
	public static void postEvent(ConnectionCallback2 callback) {
		BaseApplication.getInstance().getEventBus().setDataConnectionListener(callback);
	}

	/**
	 * Same as postRunnable: both go to Config.post.
	 */
	public static void runInBackground(Runnable runnable) {
		Config.getInstance().post(runnable);
	}

	public static void copyTime(Calendar source, Calendar target) {
		target.setTimeInMillis(source.getTimeInMillis());
	}

	public static void runTask(HttpConnection2 connection) {
		// Runs the connection on the calling thread, not through Config.post.
		connection.run();
	}

	public static void closeConnection(ConnectionSocket connection) {
		connection.getSocket();
	}

	/**
	 * Fills values in order with the text after the first '=' of each line, e.g. lines "a=1" and
	 * "b=2" give {"1","2"}, and stops at end of input or once the array is full. Every line read
	 * must contain '=', since parts[1] is taken unchecked, and for "a=b=c" only "b" is kept.
	 */
	public static void readKeyValues(String[] values, InputStreamReader input) throws IOException {
		BufferedReader reader = new BufferedReader(input);
		int index = 0;
		while(true) {
			String line = reader.readLine();
			if(line == null) {
				break;
			}

			String[] parts = line.split("=");
			if(index >= values.length) {
				break;
			}

			values[index] = parts[1];
			++index;
		}
	}

	public static boolean isReady() {
		boolean ready = FileChecker.check();
		return ready;
	}

	public static boolean isTorInstalled() {
		boolean installed = FileChecker.indexOfPath("/data/data/org.torproject.android/app_bin/tor") != -1 ? true : false;
		return installed;
	}

	public static void startTorActivity() {
		// Request code 1 is not among the codes TorActivity.onActivityResult handles, so nothing
		// there acts on the result of this launch.
		Intent intent = new Intent("org.torproject.android");
		intent.setAction("org.torproject.android.START_TOR");
		ActivityHolder.getActivity().startActivityForResult(intent,1);
	}

	/**
	 * Builds "Android <release>", then appends "/<manufacturer>" and "/<model>", each only when
	 * that value is non-null.
	 */
	public static String getDeviceInfo() {
		String info = "Android " + Build.VERSION.RELEASE;
		if(Build.MANUFACTURER != null) {
			info = info + "/" + Build.MANUFACTURER;
		}

		if(Build.MODEL != null) {
			info = info + "/" + Build.MODEL;
		}

		return info;
	}

	/**
	 * Null when there is no default locale; getCountry2 makes no such check.
	 */
	public static String getLanguage2() {
		String language = null;
		if(Locale.getDefault() != null) {
			language = Locale.getDefault().getLanguage();
		}

		return language;
	}

	public static String getCountry2() {
		String country = Locale.getDefault().getCountry();
		return country;
	}

	public static void clearNotification() {
		BaseApplication.getInstance().getNotifier().cancelAllNotifications();
	}

	/** Keeps text for a later insert-clipboard (see getSavedString). */
	public static void setPendingText(String text) {
		setPreference(text);
	}

	/** Puts text on the clipboard (setPendingText), as the device login form copies its code. */
	public static void copyText(String text) {
		setPendingText(text);
	}

	/**
	 * Gives Config's stored value only when it is a non-empty String; any other type, an empty
	 * string or no value gives null.
	 */
	public static String getSavedString() {
		String result = null;
		Object value = Config.getInstance().getValue();
		if(value != null && value instanceof String) {
			if(((String)value).length() != 0) {
				result = ((String)value);
			}

			return result;
		}

		return result;
	}

	/**
	 * The external storage root with a trailing slash, e.g. "/sdcard/" for the root "/sdcard";
	 * null when that directory does not exist.
	 */
	public static String getSdCardPath() {
		String path = null;
		File storageDirectory = Environment.getExternalStorageDirectory();
		if(storageDirectory.exists()) {
			path = storageDirectory.getAbsolutePath();
			if(path != null) {
				path = path + "/";
			}

			return path;
		}

		return path;
	}

	public static void moveToBackground() {
		ActivityHolder.getActivity().moveTaskToBack(true);
	}

	public static AbstractScreen createFetcher() {
		AbstractScreen fetcher = new OtrSessionImpl();
		return fetcher;
	}

	public static boolean isActivityAlive() {
		boolean alive = ActivityHolder.getActivity() != null ? true : false;
		return alive;
	}

	/**
	 * True below API level 14, false from 14 on.
	 */
	public static boolean isOldAndroid() {
		boolean old = Build.VERSION.SDK_INT >= 14 ? false : true;
		return old;
	}

	public static boolean isLollipopOrLater() {
		return Build.VERSION.SDK_INT >= 21;
	}

	public static Object[] getSharedData() {
		return AppHelper.sharedData;
	}

	/**
	 * Clearing exitAllowed first means that when BaseApplication.finishApplication next runs, it
	 * skips stopping the service and killing the process and only sets the flag back to true.
	 */
	public static void exitApp() {
		BaseApplication.getInstance().setExitAllowed(false);
		ActivityHolder.getActivity().finish();
	}

	// Returns 0 when offline, 1 for a mobile connection and 2 for any other connection
	public static int getConnectionType() {
		int type;
		BaseApplication.getInstance();

		// Network type 0 is ConnectivityManager.TYPE_MOBILE; a network must be both available and
		// connected, otherwise the result is 0.
		NetworkInfo networkInfo = ((ConnectivityManager)BaseApplication.getInstance().getSystemService("connectivity")).getActiveNetworkInfo();
		if(networkInfo != null && (networkInfo.isAvailable()) && (networkInfo.isConnected())) {
			if(networkInfo.getType() == 0) {
				type = 1;
			}
			else {
				type = 2;
			}
		}
		else {
			type = 0;
		}

		String message = "getConnectionType:" + type;
		return type;
	}

	public static void postRunnable(Runnable runnable) {
		Config.getInstance().post(runnable);
	}

	public static void notifyStatusChange(int status) {
		MidletApp.getInstance().getScreenManager().notifyChange(status);
	}

	/** Clears notification id before a new one is shown under it (the notification preview). */
	public static void prepareOptionDialog(int notificationId) {
		cancelNotificationById(notificationId);
	}

	/** Shows a notification, under the name the notification preview uses (see sendNotification). */
	public static void showOptionDialog(int notificationId, boolean firstFlag, boolean secondFlag, String[] texts, String firstText, String secondText, String thirdText, boolean thirdFlag, String fourthText, boolean fourthFlag, boolean fifthFlag, boolean sixthFlag) {
		sendNotification(notificationId, firstFlag, secondFlag, texts, firstText, secondText, thirdText, thirdFlag, fourthText, fourthFlag, fifthFlag, sixthFlag);
	}

	/**
	 * Cancels only this id, unlike clearNotification, which cancels them all.
	 */
	public static void cancelNotificationById(int notificationId) {
		NotificationHelper notifier = BaseApplication.getInstance().getNotifier();
		String message = "cancel:" + notificationId;
		notifier.getNotificationManager().cancel(notificationId);
	}

	/**
	 * Writes the static BaseActivity.serviceState, which is shared by every activity instance.
	 */
	public static void setServiceState(int state) {
		BaseActivity.serviceState = state;
	}

	/** setServiceState under the name the cookie settings apply the stored value (key 123) by. */
	public static void setSizeLimit(int limit) {
		setServiceState(limit);
	}

	public static void setPreference(String value) {
		// The value that getSavedString reads back; setPendingText and copyText both end here.
		Config.getInstance().setValue(value);
	}

	public static void setDebugMode(boolean debugMode) {
		AppFlags.debugMode = debugMode;
	}

	public static void setRunning(boolean running) {
		BaseActivity.running = running;
	}

	public static Request createRequestFor(String url) throws IOException {
		Request request = RequestFactory.create(url);
		return request;
	}

	public static void openUrl(String url) {
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
		ActivityHolder.getActivity().startActivity(intent);
	}

	public static String encodeString(String text) {
		String encoded = ActionHandler.fixUtf8(text);
		return encoded;
	}

	/**
	 * Builds a SEND intent according to type and opens a chooser over it. For SHARE_FILE, data[2]
	 * is the MIME type and data[6] holds the bytes written to a new file named by
	 * TorActivity.getFilePath. Types 0 and SHARE_TEXT send data[0] as plain text. SHARE_EMAIL
	 * reads recipients, text, subject and an optional attachment laid out like a file share, and
	 * any other type opens the chooser on an untyped intent.
	 */
	public final void shareContent(int type, Object[] data) {

		try {
			Intent intent = new Intent("android.intent.action.SEND");
			intent.addFlags(524288);
			if(type == MidletApp.SHARE_FILE) {
				String extension = MediaUtils.getExtension((String)data[2]);
				// Writing needs mounted external storage; otherwise an Exception carrying a
				// localized resource string is thrown, and it reaches the caller through
				// sneakyThrow.
				if(Environment.getExternalStorageState().equals("mounted")) {
					String path = ((TorActivity)ActivityHolder.getActivity()).getFilePath(extension);
					File file = new File(path);
					// Creates any missing parent folders; FileOutputStream then creates the file
					// itself.
					if(!file.exists()) {
						file.getParentFile().mkdirs();
					}

					Uri uri = Uri.fromFile(file);
					FileOutputStream stream = new FileOutputStream(file);
					try {
						stream.write(((byte[])data[6]));
					}
					finally {
						// Closing in finally releases the file even when write fails.
						stream.close();
					}
					intent.setType((String)data[2]);
					intent.putExtra("android.intent.extra.STREAM", uri);
				}
				else {
					throw new Exception(ResourceManager.lookupString(((short)1459)));
				}
			}
			else if(type == 0) {
				intent.setType("text/plain");
				intent.putExtra("android.intent.extra.SUBJECT", "");
				intent.putExtra("android.intent.extra.TEXT", ((String)data[0]));
			}
			else if(type == MidletApp.SHARE_TEXT) {
				intent.setType("text/plain");
				intent.putExtra("android.intent.extra.SUBJECT", "");
				intent.putExtra("android.intent.extra.TEXT", ((String)data[0]));
			}
			else if(type == MidletApp.SHARE_EMAIL) {
				String[] defaultRecipients = new String[1];
				defaultRecipients[0] = "user@email.com";
				// A null recipient list is replaced in the caller's own data array with a
				// one-address default, so the caller sees that change.
				if(data[0] == null) {
					data[0] = defaultRecipients;
				}

				intent.putExtra("android.intent.extra.EMAIL", ((String[])data[0]));
				intent.putExtra("android.intent.extra.TEXT", ((String)data[MidletApp.TEXT_INDEX]));
				intent.putExtra("android.intent.extra.SUBJECT", ((String)data[MidletApp.SUBJECT_INDEX]));
				if(data[MidletApp.ATTACHMENT_INDEX] != null) {
					Object[] attachment = ((Object[])data[MidletApp.ATTACHMENT_INDEX]);
					String attachmentExtension = MediaUtils.getExtension(((String)attachment[2]));
					if(!Environment.getExternalStorageState().equals("mounted")) {
						throw new Exception(ResourceManager.lookupString(((short)1459)));
					}

					String attachmentPath = ((TorActivity)ActivityHolder.getActivity()).getFilePath(attachmentExtension);
					File attachmentFile = new File(attachmentPath);
					if(!attachmentFile.exists()) {
						attachmentFile.getParentFile().mkdirs();
					}

					Uri attachmentUri = Uri.fromFile(attachmentFile);
					FileOutputStream attachmentStream = new FileOutputStream(attachmentFile);
					try {
						attachmentStream.write(((byte[])attachment[6]));
					}
					finally {
						attachmentStream.close();
					}
					intent.putExtra("android.intent.extra.STREAM", attachmentUri);
				}

				// The mail MIME type is set after the attachment step, so it applies whether or
				// not a file was attached.
				intent.setType("message/rfc822");
			}

			ActivityHolder.getActivity().startActivity(Intent.createChooser(intent, ""));
		}
		catch(Throwable thrown) {
			// Every failure, checked or not, is rethrown unchanged through sneakyThrow, which is
			// why shareContent declares no exceptions.
			throw sneakyThrow(thrown);
		}
	
	}

	/**
	 * Stores callback in ContactPicker and launches the picker with request code 1342.
	 * TorActivity.onActivityResult routes the result to ContactPicker.handleContactPick, which
	 * reports to this callback.
	 */
	public final void registerHandler(TaskCallback callback) {
		((TorActivity)ActivityHolder.getActivity()).getContactHandler().startContactPick(callback);
	}

	/** Starts a phone-book pick whose result goes to the request (registerHandler). */
	public final void enqueue(TaskCallback request) {
		registerHandler(request);
	}

	/**
	 * Starts the service manager's auth; ActivityResumeTask calls finishAuth on the same manager
	 * when the activity resumes.
	 */
	public final void sendData(StatusListener listener, String first, String second) {
		((TorActivity)ActivityHolder.getActivity()).getServiceManager().startAuth(listener, first, second);
	}

	public final void sendStream(StatusListener listener, String first, String second, String third, String fourth, InputStream stream, int length, boolean flag, boolean unusedFlag) {
		((TorActivity)ActivityHolder.getActivity()).getServiceManager().uploadFile(listener, first, second, third, fourth, stream, length, flag);
	}

	/**
	 * Installs listener on the activity's MediaCapture before the recording starts; capture
	 * results return through TorActivity.onActivityResult to that same MediaCapture.
	 */
	public final void addResponder(ErrorListener2 listener) {
		((TorActivity)ActivityHolder.getActivity()).getResultHandler().setCallback(listener);
		((TorActivity)ActivityHolder.getActivity()).getResultHandler().startRecording();
	}

	public final void addResponderAtIndex(ErrorListener2 listener, int index) {
		((TorActivity)ActivityHolder.getActivity()).getResultHandler().startCapture(index, listener);
	}

	public final void addResponderWithFlag(ErrorListener2 listener, int index, boolean flag) {
		((TorActivity)ActivityHolder.getActivity()).getResultHandler().pickMedia(index, listener, flag);
	}

	/**
	 * Opens the platform's sound picker for a settings button; the sound chosen, key being the one
	 * chosen before (null for none), reaches listener (see registerCallback).
	 */
	public final void browse(Object target, String key, ErrorListener listener) {
		registerCallback(target, key, listener);
	}

	public final void registerCallback(Object target, String key, ErrorListener listener) {
		((TorActivity)ActivityHolder.getActivity()).getSoundPrefs().pickRingtone(target, key, listener);
	}

	/**
	 * Tries the default ringtone for the mode: TYPE_D and TYPE_C use index 0, TYPE_E and TYPE_A
	 * use index 1, and TYPE_B uses index 2. If playDefaultRingtone returns false, or the mode is
	 * anything else (null included), fallback becomes 1.
	 */
	public final void waitForNetworkState(ConnectionMode mode) {
		int fallback = 0;
		RingtoneHelper soundPrefs = ((TorActivity)ActivityHolder.getActivity()).getSoundPrefs();
		if(mode == ConnectionMode.TYPE_D) {
			fallback = !soundPrefs.playDefaultRingtone(0) ? 1 : 0;
		}
		else if(mode == ConnectionMode.TYPE_E) {
			if(!soundPrefs.playDefaultRingtone(1)) {
				fallback = 1;
			}
		}
		else if(mode == ConnectionMode.TYPE_C) {
			if(!soundPrefs.playDefaultRingtone(0)) {
				fallback = 1;
			}
		}
		else if(mode == ConnectionMode.TYPE_A) {
			if(!soundPrefs.playDefaultRingtone(1)) {
				fallback = 1;
			}
		}
		else if(mode == ConnectionMode.TYPE_B) {
			if(!soundPrefs.playDefaultRingtone(2)) {
				fallback = 1;
			}
		}
		else {
			fallback = 1;
		}

		// The fallback calls NotificationHelper.updateProgress(value, 1000) with a value per mode:
		// 80 for TYPE_E, 200 for TYPE_A, 120 for TYPE_B, 160 for TYPE_C and 40 otherwise, TYPE_D
		// included. For example, TYPE_B whose ringtone 2 fails gives updateProgress(120, 1000),
		// and an exception there is swallowed.
		if(fallback == 1) {
			int value = 40;
			if(mode == ConnectionMode.TYPE_E) {
				value = 80;
			}
			else if(mode == ConnectionMode.TYPE_A) {
				value = 200;
			}
			else if(mode == ConnectionMode.TYPE_B) {
				value = 120;
			}
			else if(mode == ConnectionMode.TYPE_C) {
				value = 160;
			}

			try {
				NotificationHelper.updateProgress(value, 1000);
			}
			catch(Exception e) {
				soundPrefs.getClass().getName();
			}
		}
	}

	public final void setPendingData(byte[] data) {
		this.pendingData = data;
	}

	public final void sendHtml(byte[] content, ErrorListener2 listener) {
		((TorActivity)ActivityHolder.getActivity()).getResultHandler().saveAndOpenMedia(-1, content, "text/html", listener);
	}

	/**
	 * Passes index straight to saveAndOpenMedia; sendHtml uses -1 with text/html.
	 */
	public final void sendBytes(byte[] content, String mimeType, int index, ErrorListener2 listener) {
		((TorActivity)ActivityHolder.getActivity()).getResultHandler().saveAndOpenMedia(index, content, mimeType, listener);
	}

	/**
	 * Writes content to getFilePath(name), so name is appended after a millisecond stamp: ".pdf"
	 * gives <dir>/<millis>.pdf. It then opens a VIEW chooser with the MIME type that MimeTypeMap
	 * maps from that file's extension. It returns true or throws through sneakyThrow, and never
	 * returns false.
	 */
	public final boolean saveAndOpenFile(String name, byte[] content, String mimeType) {
		try {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.addFlags(524288);
			// Without mounted external storage it throws a localized message instead of writing.
			if(Environment.getExternalStorageState().equals("mounted")) {
				String path = ((TorActivity)ActivityHolder.getActivity()).getFilePath(name);
				File file = new File(path);
				if(!file.exists()) {
					file.getParentFile().mkdirs();
				}

				Uri uri = Uri.fromFile(file);
				FileOutputStream stream = new FileOutputStream(file);
				try {
					stream.write(content);
				}
				finally {
					stream.close();
				}
				String extension = MimeTypeMap.getFileExtensionFromUrl(file.toURL().toString());
				intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
				ActivityHolder.getActivity().startActivity(Intent.createChooser(intent, ""));
				return true;
			}
			else {
				throw new Exception(ResourceManager.lookupString(((short)1459)));
			}
		}
		catch(Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	
	}

	public final String getSoundName() {
		String title = RingtoneHelper.getDefaultRingtoneTitle();
		return title;
	}

	public final void clearQueue() {
		((TorActivity)ActivityHolder.getActivity()).getResultHandler().stopRecording();
	}

	/**
	 * Delivers the pending name and bytes to the MediaCapture callback's onError with false and
	 * null. Both are cleared in finally, so a pair is delivered at most once even if the callback
	 * throws. Nothing happens when no bytes are pending, whatever the name is.
	 */
	public final void flushPendingData() {
		if(this.pendingData != null) {
			try {
				((TorActivity)ActivityHolder.getActivity()).getResultHandler().getCallback().onError(this.pendingName, this.pendingData, false, null);
			}
			finally {
				this.pendingData = null;
				this.pendingName = null;
			}
		}
	}

	/**
	 * The translator the text fields offer their text to, or null while no screen is up or the
	 * device has no translate activity.
	 */
	public static TranslateLauncher getTextService() {
		if (!(ActivityHolder.getActivity() instanceof TorActivity)) {
			return null;
		}
		TranslateLauncher launcher = ((TorActivity) ActivityHolder.getActivity()).getSettings();
		// translateText("") serves as a probe: the launcher is returned only when it accepts.
		return launcher != null && launcher.translateText("") ? launcher : null;
	}

	/** The text shown for a stored notification tone: its title (see RingtoneHelper). */
	public String getText(String ringtone) {
		return RingtoneHelper.getRingtoneTitle(ringtone);
	}

	/** Whether a translator can take a message (see hasEntry), as the archive's open asks. */
	public final boolean isActionAvailable() {
		return hasEntry();
	}

	/** Hands a message text to the translator (see setSetting). */
	public final void setSettingValue(String value) {
		setSetting(value);
	}

	/** Whether a message can be answered by mail: the platform can send mail. */
	public static boolean isReplySupported() {
		return MidletApp.getInstance().hasFeature(MidletApp.SHARE_EMAIL);
	}

	/**
	 * Probes the translator with empty text. Unlike getTextService it casts without checking, so
	 * the current activity must be a TorActivity.
	 */
	public final boolean hasEntry() {
		boolean result = ((TorActivity)ActivityHolder.getActivity()).getSettings().translateText("");
		return result;
	}

	/**
	 * Same as shareContent(SHARE_EMAIL, data), so a null data[0] is filled in place.
	 */
	public final void sendEmail(Object[] data) {
		this.shareContent(MidletApp.SHARE_EMAIL, data);
	}

	public void onStatusChanged(boolean status) {
	}

	/**
	 * Space-separated MIME types per media type: 0 image, 1 audio, 2 video, and "" for any other
	 * type; getMediaDirectory uses the same numbering.
	 */
	public final String getMimeTypes(int mediaType) {
		String mimeTypes = "";
		if(mediaType == 0) {
			mimeTypes = "image/png image/jpeg";
		}
		else if(mediaType == 1) {
			mimeTypes = "audio/amr";
		}
		else if(mediaType == 2) {
			mimeTypes = "video/3gpp";
		}

		return mimeTypes;
	}

	/**
	 * Picks Pictures/, Music/ or Movies/ under external storage. If that folder is absent it falls
	 * back to DCIM/, then to the storage root, and to "/" when external storage itself does not
	 * exist. For example, type 1 on a device with no Music folder but a DCIM folder gives
	 * "<root>/DCIM/".
	 */
	public final String getMediaDirectory(int mediaType) {
		String folder = null;
		String path = null;
		if(mediaType == 0) {
			folder = "Pictures/";
		}
		else if(mediaType == 1) {
			folder = "Music/";
		}
		else if(mediaType == 2) {
			folder = "Movies/";
		}

		File storageDirectory = Environment.getExternalStorageDirectory();
		if(storageDirectory.exists()) {
			path = storageDirectory.getAbsolutePath() + "/" + folder;
			if(!new File(path).exists()) {
				path = storageDirectory.getAbsolutePath() + "/DCIM/";
				if(!new File(path).exists()) {
					path = storageDirectory.getAbsolutePath() + "/";
				}
			}
		}

		if(path == null) {
			path = "/";
		}

		return path;
	}

	/**
	 * True for SHARE_FILE and for type 0.
	 */
	public final boolean isFileType(int type) {
		boolean fileType = type == MidletApp.SHARE_FILE || type == 0 ? true : false;
		return fileType;
	}

	/**
	 * Throws NullPointerException for a null key and returns null for any other key.
	 */
	public final String validateKey(String key) {
		if(key == null) {
			throw new NullPointerException("null key");
		}

		return null;
	}

	/**
	 * Null for a null input, "*" when the URI resolves to no ringtone, and otherwise the
	 * ringtone's title.
	 */
	public final String getRingtoneTitleOf(String uriString) {
		String title = null;
		if(uriString != null) {
			title = "*";
			Uri uri = Uri.parse(uriString);
			Ringtone ringtone = RingtoneManager.getRingtone(BaseApplication.getInstance(), uri);
			if(ringtone != null) {
				title = ringtone.getTitle(BaseApplication.getInstance().getApplicationContext());
			}
		}

		return title;
	}

	/** Plays a chosen notification sound, under the name the notification preview uses. */
	public final void openLink(String sound) {
		playSound(sound);
	}

	/** Plays the default tone of a mode (see waitForNetworkState), as the notification preview does. */
	public final void setConnectionMode(ConnectionMode mode) {
		waitForNetworkState(mode);
	}

	/**
	 * Resolves sound through RingtoneHelper and plays it; a sound that maps to no ringtone is
	 * skipped without error.
	 */
	public final void playSound(String sound) {
		String message = "playPlatformSound: " + sound;
		Uri uri = RingtoneHelper.resolveRingtoneUri(BaseApplication.getInstance(), sound);
		Ringtone ringtone = RingtoneManager.getRingtone(BaseApplication.getInstance(), uri);
		if(ringtone != null) {
			// Plays on without waiting, as playDefaultRingtone does: Play in the settings runs
			// on the event thread, which waiting for the end of the tone froze.
			ringtone.play();
			return;
		}

		return;
	}

	/**
	 * Created lazily by speak and kept for reuse across calls.
	 */
	private android.speech.tts.TextToSpeech speech;

	/** Reads text aloud with the device's speech engine (the text fields' read-aloud rows). */
	public final void speak(final String text) {
		// The engine is built on the first call, and that call's text is spoken from the init
		// listener once the engine reports, whatever the status. Later calls speak at once, and
		// QUEUE_FLUSH drops anything still being read.
		if(speech == null) {
			speech = new android.speech.tts.TextToSpeech(BaseApplication.getInstance(), status -> speech.speak(text, android.speech.tts.TextToSpeech.QUEUE_FLUSH, null, null));
		} else {
			speech.speak(text, android.speech.tts.TextToSpeech.QUEUE_FLUSH, null, null);
		}
	}

	public final void setSetting(String value) {
		((TorActivity)ActivityHolder.getActivity()).getSettings().openTranslator(value);
	}

	public final void setPendingName(String name) {
		this.pendingName = name;
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the throwable leaves unchanged. The
		// RuntimeException return type lets callers write throw sneakyThrow(t), though the method
		// never returns.
		throw (T) thrown;
	}

    /** The whole of a web answer's stream as UTF-8 text ("" with no stream); closes it. */
    static String readText(java.io.InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        try {
            // Stops at the first read that yields no bytes or reaches end of stream; the stream is
            // closed in finally even if reading fails.
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        // Decodes all bytes at once, so a multi-byte character split across two 1024-byte reads is
        // still decoded whole.
        return new String(bytes.toByteArray(), "UTF-8");
    }
}
