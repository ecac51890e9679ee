/*
 * Unity host activity. On creation it stores itself in a static field and reads the advertising id
 * on a single background thread. It turns the results of its own permission request code into one
 * message for Unity. getGoogleAdId reads the id from the activity created last, and the id is null
 * until the lookup finishes or if the lookup fails.
 */
package com.zenlafen.androidbuddy;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidBuddyActivity extends UnityPlayerNativeActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static AndroidBuddyActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The advertising id lookup blocks, so it runs on the executor.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    googleAdId = AdvertisingIdClient.getAdvertisingIdInfo(AndroidBuddyActivity.this).getId();
                } catch (Exception e) {
                    Log.w(getClass().getName(), "Could not read the advertising id: " + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 999 is the code that UnityInterface.requestPermission passes, so only those results go
        // to Unity; any other code goes to the superclass.
        if(requestCode == 999){
            Log.d(getClass().getName(), "Permission request result callback...");
            StringBuilder sb = new StringBuilder();
            int index=0;
            // grantResults is read at the same index, so both arrays must be the same length. Two
            // results give
            // {"Permission":"android.permission.CAMERA","RawStatus":0}|{"Permission":"android.permission.RECORD_AUDIO","RawStatus":-1}.
            for(String perm : permissions){
                if(sb.length()>0)
                    sb.append("|");
                JSONObject jo = new JSONObject();
                try {
                    jo.put("Permission", perm);
                    jo.put("RawStatus", grantResults[index]);
                    sb.append(jo.toString());
                } catch (JSONException e) {
                    Log.w(getClass().getName(), e.getMessage());
                }
                index++;
            }
            UnityInterface.sendUnityMessage(UnityInterface.METHOD_PERMISSION_CALLBACK, sb.toString());
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static String getGoogleAdId(){
        return activity.googleAdId;
    }

    private String googleAdId;

    /**
     * One worker runs tasks in submission order; an uncaught throwable there is only logged and
     * does not end the process.
     */
    private static Executor executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NotNull Runnable r) {
            Thread t = new Thread(r);
            t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread th, Throwable ex) {
                    Log.e(getClass().getName(), ex.getMessage());
                }
            });
            return t;
        }
    });
}
