/*
 * Lets the user pick a notification tone, and turns stored tone strings into URIs and titles.
 * pickRingtone keeps the target and callback, then starts the system picker with request code
 * 1341. onRingtonePicked reads the chosen URI from the result data and reports it through that
 * stored callback, so it must follow a pickRingtone call on the same instance. The static helpers
 * fall back to the default notification tone whenever a stored string cannot be matched or opened.
 */
package unnamed;

import android.content.ContextWrapper;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.Settings;

public final class RingtoneHelper {
	/**
	 * Overwritten by every pickRingtone call, so only the latest pick's target receives a result.
	 */
	private ErrorListener callback;
	private Object target;

	public final void onRingtonePicked(Intent data) {
		try {
			Uri uri = (Uri) data.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI");
			if (uri != null) {
				String ringtone = uri.toString();
				// The error listener doubles as the result callback: a picked tone arrives as its
				// URI string with a null exception, and a missing URI arrives as a null string.
				callback.onError(target, ringtone, null);
			} else {
				callback.onError(target, null, null);
			}
		} catch (Exception e) {
			// On failure the target is not passed, only the exception.
			callback.onError(null, null, e);
		}
	}

	public final void pickRingtone(Object target, String ringtone, ErrorListener callback) {
		this.callback = callback;
		this.target = target;
		Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
		intent.putExtra("android.intent.extra.ringtone.TYPE", RingtoneManager.TYPE_NOTIFICATION);
		if (ringtone != null) {
			intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", Uri.parse(ringtone));
		} else {
			// The cast selects the Parcelable overload of putExtra for the null value.
			intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", (Parcelable) null);
		}
		ActivityHolder.getActivity().startActivityForResult(intent, 1341);
	}

	/**
	 * A string equal to the default tone's title maps to the default notification URI, and any
	 * other string is parsed as a URI. A null string, a parse failure, or a URI that yields no
	 * Ringtone all give the default URI too.
	 */
	public final static Uri resolveRingtoneUri(ContextWrapper paramContextWrapper, String ringtone) {
	    Uri uri;
		try {
			String soundName = ringtone;
		    Ringtone ringtoneX = RingtoneManager.getRingtone(paramContextWrapper, Settings.System.DEFAULT_NOTIFICATION_URI);
		    boolean defaultRingtone = false;
		    if (ringtoneX != null) {
		    	defaultRingtone = soundName.equals(ringtoneX.getTitle(paramContextWrapper.getApplicationContext()));
		    }
			if (defaultRingtone) {
				uri = Settings.System.DEFAULT_NOTIFICATION_URI;
			} else {
				uri = Uri.parse(ringtone);
			}
		} catch (Exception e) {
			uri = Settings.System.DEFAULT_NOTIFICATION_URI;
		}
		Ringtone ringtoneX = RingtoneManager.getRingtone(paramContextWrapper, uri);
		if (ringtoneX == null) {
			return Settings.System.DEFAULT_NOTIFICATION_URI;
		}
		return uri;
	}

	public final boolean playDefaultRingtone(int default_ringtone) {
		boolean b = false;
		boolean b2 = true;
		try {
			int iType = -1;
			// Maps 0 to alarm, 1 to ringtone and 2 to notification; any other value returns false
			// without playing anything.
			if (default_ringtone == 0) {
				iType = RingtoneManager.TYPE_ALARM;
			} else if (default_ringtone == 2) {
				iType = RingtoneManager.TYPE_NOTIFICATION;
			} else if (default_ringtone == 1) {
				iType = RingtoneManager.TYPE_RINGTONE;
			}
			if (iType == -1) return false;
			Uri uri = RingtoneManager.getDefaultUri(iType);
			if (uri != null) {
				Ringtone ringtone = RingtoneManager.getRingtone(BaseApplication.getInstance(), uri);
				if (ringtone != null) {
					ringtone.play();
				} else {
					b2 = false;
				}
				// True only when a default URI and a Ringtone for it were found and play returned;
				// an exception leaves the result false.
				b = b2;
			}
		} catch (Exception e) {
			getClass().getName();
		}
		return b;
	}
	
	/**
	 * The title of a stored tone: the default tone's title for null, otherwise the tone's own
	 * title, or the stored text itself when the tone cannot be opened.
	 */
	public static String getRingtoneTitle(String ringtone) {
		if (ringtone == null) {
			return getDefaultRingtoneTitle();
		}
		try {
			Ringtone tone = RingtoneManager.getRingtone(BaseApplication.getInstance(), Uri.parse(ringtone));
			if (tone != null) {
				return tone.getTitle(BaseApplication.getInstance().getApplicationContext());
			}
		} catch (Exception e) {
		}
		return ringtone;
	}

	/**
	 * Returns null when no default tone can be opened or reading its title fails.
	 */
	public static String getDefaultRingtoneTitle() {
		String defaultRingtoneTitle = null;
		try {
			Uri uri = Settings.System.DEFAULT_NOTIFICATION_URI;
			Ringtone ringtone = RingtoneManager.getRingtone(BaseApplication.getInstance(), uri);
			if (ringtone != null) {
				defaultRingtoneTitle = ringtone.getTitle(BaseApplication.getInstance().getApplicationContext());
			}
		} catch (Exception e) {
		}
		return defaultRingtoneTitle;
	}
}
