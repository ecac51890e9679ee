/*
 * Registers the device with Google Cloud Messaging for a given sender id on an AsyncTask worker
 * thread. The resulting token is passed to Unity as the "GCMRegistrationCallback" message. The
 * messaging client is held in a static field and reused across calls.
 */
package com.zenlafen.nativeessentials;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zenlafen.androidbuddy.AndroidBuddyActivity;
import com.zenlafen.androidbuddy.UnityInterface;

import java.io.IOException;

public class BroadcastRegistrar {

    private static GoogleCloudMessaging gcmClient;

    private final static String logTag = BroadcastRegistrar.class.getSimpleName();

    public static void registerWithGcmInBackground(final String senderId) {

        new AsyncTask<Void, Void, String> () {

            @Override
            protected String doInBackground(Void... params) {

                try {
                    // The client is created once and reused; it needs
                    // AndroidBuddyActivity.activity to be set.
                    if (gcmClient == null) {
                        gcmClient = GoogleCloudMessaging.getInstance(AndroidBuddyActivity.activity);
                    }
                    // register blocks on the network, which is why it runs in doInBackground. On
                    // an IOException only a warning is logged and Unity receives no callback.
                    String token = gcmClient.register(senderId);
                    UnityInterface.sendUnityMessage("GCMRegistrationCallback", token);
                } catch (IOException ex) {
                    Log.w(logTag, "There was an error registering with GCM: " + ex.getMessage());
                }
                return "";
            }

        }.execute(null, null, null);
    }
}
