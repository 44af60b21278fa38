/*
 * Main activity base that owns one instance of each platform helper and routes activity results to
 * them by request code. Its lifecycle callbacks drive BaseApplication: onCreate starts the app,
 * onPause may pause the controller, onResume resumes it on a new thread through
 * ActivityResumeTask, and onDestroy shuts it down. releaseResources ends the application without
 * finishing the activity again and nulls every helper. onStart and onNewIntent pass intents to
 * checkIntent, which forwards notification data and send actions.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

public abstract class TorActivity extends BaseActivity {
	private MediaCapture resultHandler;
	private ListenerRegistry listeners;
	protected TorActivity() {
		super();
		// Becomes true only at the end of onCreate; onResume checks it before starting the resume
		// task.
		this.started = false;
		this.resultHandler = new MediaCapture();
		this.contactPicker = new ContactPicker();
		this.soundPrefs = new RingtoneHelper();
		this.intentHandler = new SendActionHandler();
		this.listeners = new ListenerRegistry();
		this.settings = new TranslateLauncher();
		this.stateHolder = new StateHolder();
		this.serviceManager = new DropboxHelper();
	}

	private boolean started;
	private ContactPicker contactPicker;
	private RingtoneHelper soundPrefs;
	private SendActionHandler intentHandler;
	private TranslateLauncher settings;
	/**
	 * Package-private so ActivityResumeTask can reach it; it is null after releaseResources, which
	 * run checks for.
	 */
	DropboxHelper serviceManager;
	private StateHolder stateHolder;

	private void checkIntent(Intent intent, boolean flag) {
		String message = "checkIntent:" + flag + " Action:" + intent.getAction();
		try {
			// Notification data is dispatched for every new intent, but for the launch intent only
			// while the foreground flag is set. onStart checks before clearing that flag, so a
			// start after onDestroy, which sets it, still dispatches.
			if(flag || BaseApplication.getInstance().isForeground()) {
				BaseApplication.getInstance();
				NotificationHelper.dispatchNotificationInfos(intent);
			}

			this.intentHandler.handleSendIntent(intent, flag);
		}
		catch(Exception ex) {
		}
	}

	public final String getFilePath(String ext) {
		// For example, ext ".png" gives <external files dir>/<current millis>.png, so each file is
		// named by the time it was made.
		return "" + super.getExternalFilesDir(null) + "/" + new DateTime().getMillis() + ext;
	}

	@Override
	public final void handleStartup() {
		if(BaseApplication.getInstance().getController() != null) {
			BaseApplication.getInstance();
			MidletApp.refreshAfterStartup();
		}
	}

	@Override
	protected final void releaseResources() {
		super.releaseResources();
		// Passing false leaves the activity alone but still stops the service and kills the
		// process unless exit was disallowed; the helper getters return null from here on.
		BaseApplication.getInstance().finishApplication(false);
		this.resultHandler = null;
		this.contactPicker = null;
		this.soundPrefs = null;
		this.intentHandler = null;
		this.listeners = null;
		this.settings = null;
		this.serviceManager = null;
		this.stateHolder = null;
	}

	@Override
	public final void finishAll() {
		BaseApplication.getInstance().finishApplication(true);
	}

	public final RingtoneHelper getSoundPrefs() {
		return this.soundPrefs;
	}

	public final ContactPicker getContactHandler() {
		return this.contactPicker;
	}

	public final MediaCapture getResultHandler() {
		return this.resultHandler;
	}

	public final DropboxHelper getServiceManager() {
		return this.serviceManager;
	}

	public final TranslateLauncher getSettings() {
		return this.settings;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String message = "onActivityResult:" + requestCode;
		// Only RESULT_OK (-1) is handled; cancelled picks and unknown codes reach no helper and no
		// callback.
		if(resultCode == -1) {
			switch(requestCode) {
				case 1337:
				case 1338:
				case 1339: {
					this.resultHandler.onMediaDataRecorded(requestCode, data);
					break;
				}
				case 1341: {
					this.soundPrefs.onRingtonePicked(data);
					break;
				}
				case 1342: {
					this.contactPicker.handleContactPick(data);
					break;
				}
				case 1343: 
				case 1344: 
				case 1345: 
				case 1346: {
					this.resultHandler.onGalleryChoiceMade(requestCode, data, requestCode);
					break;
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle instance) {
		super.onCreate(instance);
		BaseApplication.getInstance().startApp();
		this.started = true;
	}

	@Override
	protected void onDestroy() {
		BaseApplication.getInstance().shutdownController();
		super.onDestroy();
		// Sets the foreground flag after shutdown; checkIntent reads it until the next onStart
		// clears it.
		BaseApplication.getInstance().setForeground(true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		this.checkIntent(intent, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses unless the activity is finishing with exit allowed; finishing after
		// AppHelper.exitApp, which disallows exit, still pauses.
		if(!this.isFinishing() || !BaseApplication.getInstance().isExitAllowed()) {
			BaseApplication.getInstance().pauseController();
			return;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(this.started) {
			// Resume runs off the main thread, so resumeController and finishAuth don't block it;
			// the task itself rechecks serviceManager for null.
			new Thread(new ActivityResumeTask(this)).start();
			return;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.checkIntent(this.getIntent(), false);
		BaseApplication.getInstance().setForeground(false);
	}

	@Override
	protected void onStop() {
		BaseApplication.getInstance();
		super.onStop();
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(BaseApplication.getInstance().getController() != null) {
			BaseApplication.getInstance().getController().setInForeground(!visible);
			return;
		}
	}
}
