/*
 * Calls the game-facing static entry points on a started activity and checks their effects through
 * Robolectric shadows: permission codes, toasts, alarms that later post local notifications,
 * clearing those, the app-settings intent, alert dialogs and push registration. Each scheduled
 * alarm's request code is recorded in the settings store under "scheduledLocaNotifs", and the
 * clear call works from that record. Answers to the game are read from the "Unity" log through the
 * helper shared with AndroidBuddyActivityTest. Work done in the background is awaited by polling
 * up to 100 times every 50 ms.
 */
package com.zenlafen.androidbuddy;

import static com.zenlafen.androidbuddy.AndroidBuddyActivityTest.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.zenlafen.SettingsStore;
import com.zenlafen.androidbuddy.notifications.AndroidBuddyReceiver;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityInterfaceTest {
    private AndroidBuddyActivity act;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void startActivity() {
        act = Robolectric.buildActivity(AndroidBuddyActivity.class).setup().get();
        alarms = shadowOf(act.getSystemService(AlarmManager.class));
        notifications = shadowOf(act.getSystemService(NotificationManager.class));
        // The settings and the icon name are static, so they outlive a test.
        SettingsStore.remove(act, "scheduledLocaNotifs");
        UnityInterface.setCustomIconResourceName(null);
    }

    @Test
    public void permissionStatusTellsGrantedRationaleAndDenied() {
        // The codes expected are 0 for granted, 1 for not granted with a rationale to show, and 2
        // for any other permission.
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(act.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        assertEquals(0, UnityInterface.getPermissionStatus(act, Manifest.permission.CAMERA));
        assertEquals(1, UnityInterface.getPermissionStatus(act, Manifest.permission.RECORD_AUDIO));
        assertEquals(2, UnityInterface.getPermissionStatus(act, Manifest.permission.READ_CONTACTS));
    }

    @Test
    public void toastShowsTheText() {
        UnityInterface.showToast(act, "Saved", Toast.LENGTH_SHORT);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scheduledNotificationIsPostedWhenTheAlarmFires() throws Exception {
        long before = System.currentTimeMillis();
        // The delay is in seconds, so 60 puts the trigger 60000 ms after the call, and the check
        // allows any time between the two clock reads.
        UnityInterface.scheduleLocalNotification(act, "Lives", "Your lives are full", 60);
        long after = System.currentTimeMillis();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= after + 60000);
        // With one alarm scheduled, the stored record is exactly that alarm's request code as
        // text.
        assertEquals(String.valueOf(shadowOf(alarm.operation).getRequestCode()),
                SettingsStore.load(act, "scheduledLocaNotifs"));

        // Sending the pending intent delivers the broadcast; idling the main looper lets the
        // receiver run and post the notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notif = notifications.getAllNotifications().get(0);
        assertEquals("Lives", notif.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your lives are full", notif.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Your lives are full", notif.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // With the custom icon name cleared in setup, the small icon falls back to the app_icon
        // drawable.
        assertEquals(act.getResources().getIdentifier("app_icon", "drawable", act.getPackageName()),
                notif.getSmallIcon().getResId());
        assertEquals("com.zenlafen.androidbuddy_notifs", notif.getChannelId());
        assertTrue((notif.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Tapping the notification opens the plug-in's activity, and auto cancel removes the
        // notification on tap.
        assertEquals(AndroidBuddyActivity.class.getName(),
                shadowOf(notif.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void receiverIgnoresOtherTypesAndFallsBackOnIconNames() {
        Intent remote = new Intent(act, AndroidBuddyReceiver.class).putExtra("androidbuddy_notif_type", "remote");
        // An intent whose type extra is "remote" leads to no notification.
        new AndroidBuddyReceiver().onReceive(act, remote);
        assertEquals(0, notifications.size());

        int appIcon = act.getResources().getIdentifier("app_icon", "drawable", act.getPackageName());
        assertNotEquals(0, appIcon);
        // With a custom name that resolves to nothing, a null name gives 0, while an explicit
        // existing name such as app_icon still resolves.
        UnityInterface.setCustomIconResourceName("no_such_icon");
        assertEquals(0, AndroidBuddyReceiver.getNotifIconResourceId(act, null));
        assertEquals(appIcon, AndroidBuddyReceiver.getNotifIconResourceId(act, "app_icon"));
    }

    @Test
    public void clearCancelsShownNotificationsAndRecordedAlarms() throws Exception {
        UnityInterface.scheduleLocalNotification(act, "A", "first", 60);
        Thread.sleep(2); // the request code is the time in milliseconds
        UnityInterface.scheduleLocalNotification(act, "B", "second", 120);
        // This notification is shown directly, not through an alarm, so clearing must also cancel
        // what is already on screen.
        act.getSystemService(NotificationManager.class).notify(1, new Notification());
        assertEquals(2, alarms.getScheduledAlarms().size());
        // The record holds one request code per alarm, separated by commas.
        assertEquals(2, SettingsStore.load(act, "scheduledLocaNotifs").split(",").length);

        // Clearing cancels each recorded alarm and every shown notification, and empties the
        // record.
        UnityInterface.clearAllLocalNotifications(act);
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, notifications.size());
        assertEquals("", SettingsStore.load(act, "scheduledLocaNotifs"));

        // With no list recorded only the shown ones go.
        act.getSystemService(NotificationManager.class).notify(2, new Notification());
        // With the record empty, the call still cancels the notification shown directly.
        UnityInterface.clearAllLocalNotifications(act);
        assertEquals(0, notifications.size());
    }

    @Test
    public void appSettingsOpenThisPackagesDetails() {
        UnityInterface.gotoAppSettings(act);
        Intent started = shadowOf(act).getNextStartedActivity();
        // The details page is opened for this app's own package, through a "package:" data URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.zenlafen.androidbuddy", started.getDataString());
    }

    @Test
    public void alertButtonsAnswerTheGame() {
        // The alert JSON carries a title, a message and both button labels.
        UnityInterface.showAlert(act, "{\"title\":\"Rate\",\"message\":\"Like it?\",\"pos_btn_label\":\"Yes\",\"neg_btn_label\":\"No\"}");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's answer reaches the game only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("NativeEssentials.AlertCallback: positive"), unityMessages());

        UnityInterface.showAlert(act, "{\"title\":\"Rate\",\"message\":\"Like it?\",\"pos_btn_label\":\"Yes\",\"neg_btn_label\":\"Later\"}");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Messages add up within a test, so the second answer is at index 1.
        assertEquals("NativeEssentials.AlertCallback: negative", unityMessages().get(1));
    }

    @Test
    public void alertLeavesOutEmptyButtonsAndNeedsEveryKey() {
        // With neg_btn_label missing, no dialog is shown at all.
        UnityInterface.showAlert(act, "{\"title\":\"Rate\",\"message\":\"Like it?\",\"pos_btn_label\":\"Yes\"}");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // An empty label hides that button, while the dialog is still shown with the other one.
        UnityInterface.showAlert(act, "{\"title\":\"Note\",\"message\":\"Saved\",\"pos_btn_label\":\"OK\",\"neg_btn_label\":\"\"}");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void pushRegistrationSendsTheToken() throws Exception {
        // Registration runs in the background, so the test polls for the answer. The token from
        // register begins with the sender id and a colon, and the game receives it after
        // "GCMRegistrationCallback: ".
        UnityInterface.registerWithGcm("4711");
        for (int i = 0; i < 100 && unityMessages().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(unityMessages().get(0).startsWith("NativeEssentials.GCMRegistrationCallback: 4711:"));
    }

    @Test
    public void failedPushRegistrationIsOnlyLogged() throws Exception {
        // register refuses an empty sender id with an IOException. The plug-in is expected to log
        // that once under "BroadcastRegistrar" and send the game nothing.
        UnityInterface.registerWithGcm("");
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("BroadcastRegistrar").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, ShadowLog.getLogsForTag("BroadcastRegistrar").size());
        assertTrue(unityMessages().isEmpty());
    }
}
