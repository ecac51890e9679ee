/*
 * Unity host activity that stores itself in a static field when created and fetches the Google
 * advertising id on a single background thread. getGoogleAdId returns null until that lookup has
 * stored a value. Results of permission requests with code 999 are forwarded to Unity as JSON
 * objects separated by "|"; results for any other code go to the superclass.
 */
package com.zenlafen.nativeessentials;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zenlafen.androidbuddy.UnityInterface;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeEssentialsActivity
        extends UnityPlayerNativeActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback {

    public static NativeEssentialsActivity activity;

    private static String logTag = NativeEssentialsActivity.class.getSimpleName();

    private String googleAdId;

    /**
     * There is a single worker thread, so queued tasks run one at a time in order. Its factory
     * installs a handler that logs the message of any uncaught exception.
     */
    static private Executor backgroundExecutor =
            Executors.newSingleThreadExecutor(
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(@NotNull Runnable r) {
                            Thread t = new Thread(r);
                            t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                                @Override
                                public void uncaughtException(Thread t, Throwable e) {
                                    Log.e(getClass().getName(), e.getMessage());
                                }
                            });
                            return t;
                        }
                    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the lookup is queued, so static callers such as getGoogleAdId can reach this
        // instance.
        activity = this;
        // The advertising id lookup blocks, so it runs on the background executor.
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    googleAdId = AdvertisingIdClient.getAdvertisingIdInfo(NativeEssentialsActivity.this).getId();
                } catch (Exception e) {
                    Log.w(logTag, "Could not read the advertising id: " + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // 999 is the request code used for this plugin's permission requests
        if (requestCode == 999) {

            Log.d(getClass().getName(), "Permission request result callback...");

            StringBuilder sb = new StringBuilder();
            int grantResultIndex = 0;

            // Permissions are paired by position with grantResults. For example, two permissions
            // give
            // {"Permission":"android.permission.CAMERA","RawStatus":0}|{"Permission":"android.permission.RECORD_AUDIO","RawStatus":-1},
            // where 0 means granted and -1 means denied.
            for (String permission : permissions) {

                // The separator goes only between entries, never before the first one.
                if (sb.length() > 0) {
                    sb.append("|");
                }

                JSONObject json = new JSONObject();

                try {
                    json.put("Permission", permission);
                    json.put("RawStatus", grantResults[grantResultIndex]);
                    sb.append(json.toString());
                } catch (JSONException ex) {
                    // The entry is left out; the index below still advances, so later permissions
                    // keep their own results.
                    Log.w(getClass().getName(), ex.getMessage());
                }

                grantResultIndex++;
            }

            // An empty permissions array sends an empty string.
            UnityInterface.sendUnityMessage("AndroidPermissionCallback", sb.toString());

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static String getGoogleAdId() {
        return activity.googleAdId;
    }

}
