package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.MidletApp;

/** The ongoing notification (id 100) and a tap on a notification coming back into the app. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

  private static Notification ongoing(AppDriver app) {
    app.waitFor(() -> shadowOf(app.service).getLastForegroundNotification() != null);
    assertEquals(100, shadowOf(app.service).getLastForegroundNotificationId());
    return shadowOf(app.service).getLastForegroundNotification();
  }

  /** Taps the notification: its intent comes back to the app's activity. */
  private static void tap(AppDriver app, Notification notification) {
    app.activity.newIntent(shadowOf(notification.contentIntent).getSavedIntent()).restart().resume();
    app.waitFor(() -> true);
  }

  @Test
  public void theOngoingNotificationShowsThePresenceIcon() {
    AppDriver app = AppDriver.launchToTabs();
    Notification notification = ongoing(app);
    Context context = RuntimeEnvironment.getApplication();
    assertEquals("offline: the plain IM icon",
        "com.prividor_im_trial:drawable/icon_common_platform_notification_app_im",
        context.getResources().getResourceName(notification.getSmallIcon().getResId()));
    assertTrue("it stays on clear all", (notification.flags & Notification.FLAG_NO_CLEAR) != 0);
  }

  @Test
  public void aTappedMessageNotificationOpensTheImPanel() {
    AppDriver app = AppDriver.launchToTabs();
    app.showHub(569);
    app.activity.pause().stop();
    // A message event of the IM module (kind 4) while the app is in the background.
    MidletApp.getInstance().addNotification("Alice", (short) -1, "hello", 0, true, 4);
    NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    Notification message = shadowOf(manager).getNotification(4);
    assertEquals("hello", String.valueOf(shadowOf(message).getContentTitle()));
    tap(app, message);
    assertEquals(1002, app.screen());
    // The IM tab is a tab again: left goes on to the settings hub.
    app.tabKey(android.view.KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals(569, app.screen());
  }

  @Test
  public void aTapOnTheOngoingNotificationKeepsTheScreen() {
    AppDriver app = AppDriver.launchToTabs();
    Notification notification = ongoing(app);
    app.showHub(569);
    app.activity.pause().stop();
    tap(app, notification);
    assertEquals(569, app.screen());
  }
}
