/*
 * Receives broadcasts and, only when the "androidbuddy_notif_type" extra is "local", posts a
 * notification built from the "title" and "message" extras. The icon and sound are found by
 * resource name: first from the broadcast's extras, then from the static fallback names, and
 * finally from built-in defaults. Tapping the notification opens the package's launch activity.
 * Any failure while building or posting is logged as a warning and is not rethrown.
 */
package com.zenlafen.androidbuddy.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class AndroidBuddyReceiver extends BroadcastReceiver {

    /**
     * Drawable name used when a broadcast carries no icon name; being static, it applies to every
     * notification this class builds.
     */
    public static String notifIconResName;
    /**
     * Raw resource name used when a broadcast carries no sound name; if this is also null, the
     * default notification sound is used.
     */
    public static String notifSoundResName;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle data = intent.getExtras();
        String type = data.getString("androidbuddy_notif_type");

        // Only locally scheduled notifications are shown here
        if (type.equals("local")) {

            String title    = data.getString("title");
            String message  = data.getString("message");

            try {

                // A name that matches no drawable resolves to 0, so no small icon is set on the
                // builder below.
                int iconResId = getNotifIconResourceId(context, data.getString("NENotifIconResouceName"));
                Uri soundUri  = getNotificationSoundUri(context, data.getString("NENotifSoundResouceName"));

                NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

                String appName = context.getPackageName();

                // The launcher activity's class is looked up by name, so the tap target follows
                // whatever activity the package declares as its entry point.
                String activityClassName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
                Class activityClass = Class.forName(activityClassName);

                // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
                // PendingIntent, which is updated rather than duplicated.
                PendingIntent intent2 = PendingIntent.getActivity(context, 0, new Intent(context, activityClass), PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(context)
                                .setContentTitle(title)
                                .setContentText(message)
                                .setContentIntent(intent2)
                                .setAutoCancel(true);

                builder.setAutoCancel(true);

                if (iconResId != 0) {
                    builder.setSmallIcon(iconResId);
                }

                if (soundUri != null) {
                    builder.setSound(soundUri);
                }

                // BigTextStyle shows the full message when the notification is expanded; it is
                // applied only on API 16 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    NotificationCompat.BigTextStyle bigStyle =
                            new NotificationCompat.BigTextStyle()
                                    .bigText(message);
                    builder.setStyle(bigStyle);
                }

                Notification notif;

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    // The channel id is derived from the package name, so "com.example" gives
                    // "com.example_notifs".
                    String channelId = appName + "_notifs";
                    builder.setChannelId(channelId);
                    notif = builder.build();
                } else {
                    notif = builder.build();
                }

                // Using the current time, cast to int, as the notification id means notifications
                // posted at different milliseconds get different ids and do not replace one
                // another.
                nm.notify((int)System.currentTimeMillis(), notif);

            } catch (Exception ex) {
                // Errors such as a missing launch intent or an unloadable activity class end up
                // here, so the broadcast is dropped with only this warning.
                Log.w(getClass().getName(), "Could not create local notification, " + ex.getMessage());
            }
        }
    }

    /**
     * Tries the argument first, then notifIconResName, then "app_icon"; returns 0 when the package
     * has no drawable with the chosen name.
     */
    public static int getNotifIconResourceId(Context ctxt, String iconResName) {

        if (iconResName == null) {
            if (notifIconResName != null) {
                iconResName = notifIconResName;
            } else {
                iconResName = "app_icon";
            }
        }

        Resources res = ctxt.getResources();
        String pkgName = ctxt.getPackageName();
        int iconResId = res.getIdentifier(iconResName, "drawable", pkgName);
        return iconResId;
    }

    /**
     * When neither a name nor notifSoundResName is set, or the name is not a raw resource in this
     * package, the system default notification sound is used.
     */
    public static Uri getNotificationSoundUri(Context ctxt, String soundResName) {

        Uri soundUri = null;

        if (soundResName == null) {
            if (notifSoundResName == null) {
                soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                return soundUri;
            } else {
                soundResName = notifSoundResName;
            }
        }

        Resources res = ctxt.getResources();
        String pkgName = ctxt.getPackageName();
        int soundResId = res.getIdentifier(soundResName, "raw", pkgName);
        if (soundResId == 0) {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        Uri path = Uri.parse("android.resource://" + ctxt.getPackageName() + "/" + soundResId);
        return path;
    }
}
