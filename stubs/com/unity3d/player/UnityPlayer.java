// Stand-in for the Unity engine's message entry point. The engine hands the message to a method of
// a game object; here it is written to the Android log with tag "Unity" as
// "gameObject.method: message", so a run shows what the game received.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
