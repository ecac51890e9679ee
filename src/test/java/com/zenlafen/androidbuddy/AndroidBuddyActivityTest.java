/*
 * Starts the plug-in activities under Robolectric and checks the advertising id read off the main
 * thread, the permission answer sent to the game and the forced crashes. Messages to the game are
 * read back from the log tag "Unity", where UnitySendMessage writes each one as
 * "gameObject.method: message". The three static helpers are also used by other test classes in
 * this package.
 */
package com.zenlafen.androidbuddy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.zenlafen.nativeessentials.NativeEssentialsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidBuddyActivityTest {
    static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * The answer joins one JSON object per permission with "|", in request order, and RawStatus is
     * the grant result given for that permission, here 0 and -1.
     */
    static final String ANSWER = "NativeEssentials.AndroidPermissionCallback: "
            + "{\"Permission\":\"android.permission.CAMERA\",\"RawStatus\":0}|"
            + "{\"Permission\":\"android.permission.RECORD_AUDIO\",\"RawStatus\":-1}";

    /** What reached the game, as the Unity stand-in logs it. */
    static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // Only the message text is kept, so tests compare plain strings.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The advertising id once the start's background read has set it, or null after 5 s. */
    static String awaitAdId(Supplier<String> adId) throws InterruptedException {
        // The read runs on another thread, so this polls up to 100 times every 50 ms and stops as
        // soon as the supplier gives a non-null value.
        for (int i = 0; i < 100 && adId.get() == null; i++) {
            Thread.sleep(50);
        }
        return adId.get();
    }

    /** Only the plug-in's request code 999 sends the game its answer. */
    static void assertOnlyOwnRequestAnswers(ActivityCompat.OnRequestPermissionsResultCallback act) {
        // Request code 5 is not the plug-in's own, so the same results must send the game nothing.
        act.onRequestPermissionsResult(5, PERMS, new int[]{0, -1});
        assertEquals(0, unityMessages().size());
        act.onRequestPermissionsResult(999, PERMS, new int[]{0, -1});
        assertEquals(List.of(ANSWER), unityMessages());
    }

    @Test
    public void startReadsTheAdvertisingIdInTheBackground() throws Exception {
        // setup() takes the activity through create, start and resume, so its start work has
        // already begun.
        AndroidBuddyActivity act = Robolectric.buildActivity(AndroidBuddyActivity.class).setup().get();
        // The activity stores itself in a static field when it starts.
        assertSame(act, AndroidBuddyActivity.activity);
        String adId = awaitAdId(UnityInterface::getGoogleAdId);
        assertNotNull(adId);
        assertFalse(adId.isEmpty());
    }

    @Test
    public void permissionAnswerReachesTheGame() {
        AndroidBuddyActivity act = Robolectric.buildActivity(AndroidBuddyActivity.class).setup().get();
        UnityInterface.requestPermission(act, PERMS);
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertEquals(999, request.requestCode);
        assertArrayEquals(PERMS, request.requestedPermissions);
        assertOnlyOwnRequestAnswers(act);
    }

    @Test
    public void olderActivityGivesTheAdIdAndTheSamePermissionAnswer() throws Exception {
        // The older activity class must give the same results through its own static id getter and
        // its own permission callback.
        NativeEssentialsActivity act = Robolectric.buildActivity(NativeEssentialsActivity.class).setup().get();
        assertNotNull(awaitAdId(NativeEssentialsActivity::getGoogleAdId));
        assertOnlyOwnRequestAnswers(act);
    }

    @Test
    public void forcedCrashesThrowOnTheirThreads() throws Exception {
        Robolectric.buildActivity(AndroidBuddyActivity.class).setup();
        // Called on the test thread, this crash throws right there.
        assertThrows(RuntimeException.class, UnityInterface::crashWithRuntimeException);

        // Called from another thread, the out-of-range crash is expected to surface only when the
        // main looper is idled, that is, from work posted there.
        Thread gameThread = new Thread(UnityInterface::crashWithOutOfRange);
        gameThread.start();
        gameThread.join();
        assertThrows(IndexOutOfBoundsException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }
}
