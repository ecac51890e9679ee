// Stand-in for the Unity engine's activity, which the game brings: here a plain Activity, so that
// the plug-in's activities start without the engine.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
