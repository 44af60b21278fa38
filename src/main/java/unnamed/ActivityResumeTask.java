/*
 * Resumes the application's controller and finishes the service manager's pending auth, on a
 * thread that TorActivity.onResume starts.
 */
package unnamed;

final class ActivityResumeTask implements Runnable {
	private TorActivity activity;
	ActivityResumeTask(TorActivity torActivity) {
		super();
		this.activity = torActivity;
	}

	@Override
	public final void run() {
		BaseApplication.getInstance().resumeController();
		if(this.activity.serviceManager != null) {
			this.activity.serviceManager.finishAuth();
		}
	}
}
