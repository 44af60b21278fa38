/*
 * Posts Android notifications and routes their tap data back into the app. showNotification builds
 * a legacy Notification for icon, flags, defaults and sound, then attaches a PendingIntent to
 * ActivityHolder.activityClass that carries the notif_infos strings. withEventInfo then rebuilds
 * it on the single channel, creating that channel on first use, before it is posted.
 * dispatchNotificationInfos later reads those strings from the launching intent and hands them to
 * the controller's onArgs. The manager comes from the constructor's context, so an instance made
 * with the no-argument constructor cannot post, build or cancel.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NotificationHelper {
	/** The one channel the app's notifications are posted on. */
	private static final String CHANNEL_ID = "chatterline";
	private NotificationManager notificationManager;
	private BaseApplication context;

	public NotificationHelper() {
	}
	public NotificationHelper(BaseApplication _context) {
		context=_context;
	}
	
	/**
	 * Plays a tone built with level * 10 as its second argument; for example, level 7 gives 70.
	 */
	public static void updateProgress(int level, int duration) {
		ToneGenerator generator = new ToneGenerator(1, level * 10);
		generator.start2();
	}

	public static void dispatchNotificationInfos(Intent intent) {
		int i;
		Bundle extras = intent.getExtras();
	    if (extras != null) {
	    	String[] notificationInfos = extras.getStringArray("notif_infos");
	    	if (notificationInfos != null) for (i = 0; i < notificationInfos.length; i++);
	    	notificationInfos = extras.getStringArray("notif_infos");
	        // Nothing happens when the intent has no extras, carries no notif_infos array, or the
	        // app has no controller yet.
	        if (notificationInfos != null && BaseApplication.getInstance().getController() != null) {
	        	BaseApplication.getInstance().getController().onArgs(notificationInfos);
	        }
	    }
	}

	public final NotificationManager getNotificationManager() {
		if (this.notificationManager == null) {
			// Fetched once on first use and reused after that; it needs the context from the
			// one-argument constructor.
			notificationManager = ((NotificationManager) this.context.getSystemService("notification"));
		}
		return this.notificationManager;
	}

	public final void showNotification(int notificationCode, boolean autoCancel, boolean clickOpensApp, String[] notificationInfos, String ticker, String title, String text, boolean hasSound, String soundName, boolean hasVibrate, boolean hasLights, boolean muteSound) {
		String s = notificationCode + "," + autoCancel + "," + clickOpensApp + "," + ticker + "," + title + "," + text + "," + hasSound + "," + soundName;
		if (notificationInfos != null) {
			for (int i = 0; i < notificationInfos.length; i++) {
				s = i + ":" + notificationInfos[i];
			}
		}
		// Code 100 gets no ticker and always carries flag 32, and muteSound suppresses vibration
		// as well as sound; every other code takes the else branch.
		if (notificationCode == 100) {
			int resolveCode = BaseApplication.getInstance().resolveCode(100);
			Notification localNotification = new Notification(resolveCode, null, System.currentTimeMillis());
			localNotification.flags |= 32;
			if (soundName != null && !muteSound) {
				localNotification.sound = RingtoneHelper.resolveRingtoneUri(this.context, soundName);
			}
			if (hasVibrate && !muteSound) {
				localNotification.defaults |= 2;
			}
			if (hasLights) {
				localNotification.defaults |= 4;
			}
			if (autoCancel) {
				localNotification.flags |= 16;
			}
			Intent intent = new Intent(AppContext.getContext(),ActivityHolder.activityClass);
			intent.setFlags(872415232);
			intent.putExtra("notif_infos", notificationInfos);
			// Request code 100 is the one createNotification also uses for the same target class,
			// so both notifications refer to one PendingIntent.
			PendingIntent localPendingIntent = PendingIntent.getActivity(AppContext.getContext(), 100, intent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
			localNotification = withEventInfo(localNotification, AppContext.getContext(), title, text, localPendingIntent);
			// Posting uses notificationCode as the id, so a later call with the same code replaces
			// the earlier notification.
			getNotificationManager().notify(notificationCode, localNotification);
		} else {
			int i = BaseApplication.getInstance().resolveCode(notificationCode);
			Notification localNotification = new Notification(i, ticker, System.currentTimeMillis());
			if ((soundName != null) && (!muteSound)) {
				localNotification.sound = RingtoneHelper.resolveRingtoneUri(this.context, soundName);
			}
			// Unlike the code-100 branch, muteSound does not stop vibration here.
			if (hasVibrate) {
				localNotification.defaults |= 2;
			}
			if (hasLights) {
				localNotification.defaults |= 4;
			}
			if (autoCancel) {
				localNotification.flags |= 16;
			}
			Context appContext = this.context.getApplicationContext();
			Intent intent = new Intent(AppContext.getContext(), ActivityHolder.activityClass);
			intent.setFlags(872415232);
			intent.putExtra("notif_infos", notificationInfos);		
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");		
			// Using the notification code as the request code gives each code its own
			// PendingIntent, so one code's notif_infos do not overwrite another's.
			int requestCode = notificationCode;
			PendingIntent localPendingIntent = PendingIntent.getActivity(AppContext.getContext(), requestCode, intent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
			localNotification.contentIntent = localPendingIntent;
			localNotification = withEventInfo(localNotification, appContext, title, text, localPendingIntent);
			getNotificationManager().notify(notificationCode, localNotification);
		}
	}

	/**
	 * The notification with its title, text and tap intent, built the way the platform now
	 * requires (a builder on the app's channel). Icon, ticker, time, flags, defaults and sound are
	 * kept from base.
	 */
	private Notification withEventInfo(Notification base, Context context, String title, String text, PendingIntent intent) {
		NotificationManager manager = getNotificationManager();
		// getNotificationChannel returns null until the channel exists, so the channel is created
		// once, named by the controller's getEmptyName, and reused afterwards.
		if (manager.getNotificationChannel(CHANNEL_ID) == null) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, this.context.getController().getEmptyName(), NotificationManager.IMPORTANCE_DEFAULT));
		}
		Notification notification = new Notification.Builder(context, CHANNEL_ID)
				.setSmallIcon(base.icon)
				.setTicker(base.tickerText)
				.setWhen(base.when)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(intent)
				.build();
		// The builder's own flags and defaults are kept and the base's bits are OR'd on top, so
		// auto-cancel and the other bits the callers set survive the rebuild.
		notification.flags |= base.flags;
		notification.defaults |= base.defaults;
		notification.sound = base.sound;
		return notification;
	}

	public final void cancelAllNotifications() {
		getNotificationManager().cancelAll();
	}
	/**
	 * Builds the notification but does not post it. The controller's name serves as both ticker
	 * and title, and the text is empty.
	 */
	public final Notification createNotification() {
		int i = BaseApplication.getInstance().resolveCode(100);
		String str = BaseApplication.getInstance().getController().getEmptyName();
		Notification localNotification = new Notification(i, str, System.currentTimeMillis());
		localNotification.flags |= 32;
		localNotification.flags |= 2;
		Intent intent = new Intent(AppContext.getContext(), ActivityHolder.activityClass);
		// This shares request code 100 and the target class with the code-100 notification.
		// Without FLAG_UPDATE_CURRENT, any extras already set there are kept.
		PendingIntent localPendingIntent = PendingIntent.getActivity(AppContext.getContext(), 100, intent, PendingIntent.FLAG_IMMUTABLE);
		localNotification = withEventInfo(localNotification, AppContext.getContext(), str, "", localPendingIntent);
		return localNotification;
	}

}
