/*
 * Static helpers for a Unity player: permission checks and requests, toasts and alert dialogs on
 * the UI thread, local notifications scheduled as alarms, a jump to this app's system settings
 * page, GCM registration through BroadcastRegistrar, and forced crashes. Results go back through
 * sendUnityMessage to the GameObject named NativeEssentials, naming one of the METHOD_ constants.
 * Each scheduled alarm's request code is appended to a comma-separated list in SettingsStore, and
 * clearAllLocalNotifications reads that list to cancel each alarm.
 */
package com.zenlafen.androidbuddy;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.zenlafen.SettingsStore;
import com.zenlafen.androidbuddy.notifications.AndroidBuddyReceiver;
import com.zenlafen.nativeessentials.BroadcastRegistrar;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityInterface {
    public static final String METHOD_GCM_REGISTRATION_COMPLETE = "GCMRegistrationCallback";
    public static final String METHOD_ALERT_CALLBACK = "AlertCallback";
    public static final String METHOD_PERMISSION_CALLBACK = "AndroidPermissionCallback";
    /**
     * Extra keys under which each scheduled intent carries the icon and sound resource names.
     */
    public static final String NOTIF_EXTRA_ICON_RESOURCE_NAME = "NENotifIconResouceName";
    public static final String NOTIF_EXTRA_SOUND_RESOURCE_NAME  = "NENotifSoundResouceName";
    /**
     * Matches PackageManager.PERMISSION_GRANTED, the value checkSelfPermission returns for a held
     * permission.
     */
    public static final int PERMISSION_RESPONSE_GRANTED = 0;

    public static void sendUnityMessage(String method, String message) {
        // UnitySendMessage calls the named method on the GameObject named here and passes the
        // message string.
        UnityPlayer.UnitySendMessage("NativeEssentials", method, message);
    }

    public static String getGoogleAdId(){
        return AndroidBuddyActivity.getGoogleAdId();
    }


    public static int checkSelfPermission(Activity act, String perm){
        return ContextCompat.checkSelfPermission(act, perm);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity act, String perm){
        return ActivityCompat.shouldShowRequestPermissionRationale(act, perm);
    }

    public static int getPermissionStatus(Activity act, String perm){
        if(checkSelfPermission(act, perm) == PERMISSION_RESPONSE_GRANTED){
            return 0; // Granted
        }else{
            // This returns false both before the first request and after a permanent denial, so
            // code 2 covers both cases.
            if(shouldShowRequestPermissionRationale(act, perm)){
                return 1; // Denied, rationale should be shown
            }else{
                return 2; // Denied, no rationale to show
            }
        }
    }

    public static void requestPermission(Activity act, String[] perm){

        Log.d(UnityInterface.class.getName(), "Starting permission request for " + Arrays.toString(perm));
        // The result reaches Unity only through AndroidBuddyActivity.onRequestPermissionsResult,
        // which handles this code 999, so act should be that activity.
        ActivityCompat.requestPermissions(act, perm, 999);
    }

    public static void showToast(final Activity act, final String msg, final int len) {
        // A toast must be shown on the main thread, so this returns at once and the toast appears
        // later. len passes straight through, as Toast.LENGTH_SHORT (0) or LENGTH_LONG (1).
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(act, msg, len).show();
            }
        });
    }

    public static void scheduleLocalNotification(Activity act, String title, String message, int afterSeconds){
        // The trigger time is now plus afterSeconds of wall-clock time, so 3600 fires an hour
        // later; RTC_WAKEUP wakes the device for it.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.SECOND, afterSeconds);
        AlarmManager am = (AlarmManager) act.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // The millisecond clock cut to int keeps the low 32 bits, so the code can be negative. Two
        // calls in the same millisecond get the same code, and with FLAG_UPDATE_CURRENT the second
        // call's alarm and extras replace the first's.
        int req_id = (int)System.currentTimeMillis();
        Intent localIntent = new Intent(act, AndroidBuddyReceiver.class);
        localIntent.putExtra("title", title);
        localIntent.putExtra("message", message);
        localIntent.putExtra("androidbuddy_notif_type", "local");
        localIntent.putExtra(UnityInterface.NOTIF_EXTRA_ICON_RESOURCE_NAME, AndroidBuddyReceiver.notifIconResName);
        localIntent.putExtra(UnityInterface.NOTIF_EXTRA_SOUND_RESOURCE_NAME, AndroidBuddyReceiver.notifSoundResName);
        // The action makes this intent match the one rebuilt in clearAllLocalNotifications. Extras
        // play no part in PendingIntent matching, so the rebuilt intent finds this alarm without
        // them.
        localIntent.setAction(AndroidBuddyReceiver.class.getCanonicalName());
        PendingIntent broadcast = PendingIntent.getBroadcast(act.getApplicationContext(),
                req_id,
                localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), broadcast);
        // Request codes are kept so the alarms can be cancelled later.
        String prev_req = SettingsStore.load(act, "scheduledLocaNotifs");
        // Codes 12 and then 34 are stored as "12,34". The first save has no leading comma because
        // load returns "" for a missing key.
        if(prev_req.equals("")){
            SettingsStore.save(act, "scheduledLocaNotifs", String.valueOf(req_id));
        }else{
            SettingsStore.save(act, "scheduledLocaNotifs", prev_req + "," + String.valueOf(req_id));
        }
    }

    public static void clearAllLocalNotifications(Activity act){
        NotificationManager nm = (NotificationManager) act.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes this app's notifications that were already posted; the loop below
        // stops alarms that have not fired yet.
        nm.cancelAll();

        String prev_reqs = SettingsStore.load(act, "scheduledLocaNotifs");

        if(prev_reqs.length() > 0) {
            AlarmManager manager = (AlarmManager) act.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(act, AndroidBuddyReceiver.class);
            i.setAction(AndroidBuddyReceiver.class.getCanonicalName());

            // The -1 limit keeps empty pieces, so any empty or non-numeric piece makes parseInt
            // throw before the key is removed. Each code rebuilds the scheduling PendingIntent,
            // which cancel matches by code, component and action.
            for (String s : prev_reqs.split(",", -1)) {
                int req_code = Integer.parseInt(s);
                PendingIntent pi = PendingIntent.getBroadcast(act.getApplicationContext(), req_code, i, PendingIntent.FLAG_UPDATE_CURRENT);
                manager.cancel(pi);
            }
            SettingsStore.remove(act, "scheduledLocaNotifs");
        }
    }

    public static void setCustomIconResourceName(String name) {
        // Each notification scheduled later picks up these names. Alarms already set keep the
        // names copied into their intents.
        AndroidBuddyReceiver.notifIconResName = name;
    }

    public static void setCustomSoundResourceName(String name) {
        AndroidBuddyReceiver.notifSoundResName = name;
    }

    public static void gotoAppSettings(Activity act){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NO_HISTORY drops the settings screen once the user leaves it, and EXCLUDE_FROM_RECENTS
        // keeps it out of the recent-apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        // A package: URI such as package:com.example.app selects this app's details page.
        intent.setData(Uri.fromParts("package", act.getPackageName(), null));
        act.startActivity(intent);
    }

    public static void showAlert(final Activity act, final String json){
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // The expected shape is
                    // {"title":…,"message":…,"pos_btn_label":…,"neg_btn_label":…}. getString
                    // throws on a missing key, so all four are required, and an empty label only
                    // leaves that button out.
                    JSONObject spec = new JSONObject(json);
                    AlertDialog.Builder builder = new AlertDialog.Builder(act);
                    String title = spec.getString("title");
                    String msg = spec.getString("message");
                    builder.setTitle(title).setMessage(msg);
                    String pos_btn_lbl = spec.getString("pos_btn_label");
                    if(pos_btn_lbl != null && !pos_btn_lbl.isEmpty())
                        builder.setPositiveButton(spec.getString("pos_btn_label"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Unity learns which button was pressed from the payload, positive
                                // or negative, sent on the AlertCallback method.
                                sendUnityMessage(METHOD_ALERT_CALLBACK, "positive");
                                dialogInterface.dismiss();
                            }
                        });
                    String neg_btn_lbl = spec.getString("neg_btn_label");
                    if(neg_btn_lbl != null && !neg_btn_lbl.isEmpty())
                        builder.setNegativeButton(spec.getString("neg_btn_label"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                sendUnityMessage(METHOD_ALERT_CALLBACK, "negative");
                                dialogInterface.dismiss();
                            }
                        });
                    builder.create().show();
                }catch (JSONException e){
                    Log.d(getClass().getCanonicalName(), "Could not show rating dialog: " + e.toString());
                }
            }
        });
    }

    public static void registerWithGcm(String projNum){
        BroadcastRegistrar.registerWithGcmInBackground(projNum);
    }

    public static void crashWithRuntimeException(){
        // Thrown at once on whatever thread makes the call.
        throw new RuntimeException("This is a forced native RuntimeException");
    }

    public static void crashWithOutOfRange(){
        // The IndexOutOfBoundsException is thrown on the UI thread of
        // AndroidBuddyActivity.activity, not on the caller's thread.
        AndroidBuddyActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> x = new ArrayList<String>();
                // An empty list has no index 1, so get fails every time.
                x.get(1);
            }
        });
    }
}
