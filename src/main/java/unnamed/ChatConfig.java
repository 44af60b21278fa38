package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A plain Android dialog for errors that happen before the app's own screens can show anything,
 * such as a failed startup.
 */
public final class ChatConfig {

	/**
	 * Shows the message over the current activity with two buttons that only close it. Without an
	 * activity there is nothing to show it on and the error stays in the log.
	 */
	public static void showDialog(final String title, final String message, final String ok, final String cancel) {
		final Activity activity = ActivityHolder.getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
						.setPositiveButton(ok, null).setNegativeButton(cancel, null).show();
			}
		});
	}
}
