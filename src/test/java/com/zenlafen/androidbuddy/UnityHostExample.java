package com.zenlafen.androidbuddy;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: does the game's part, since no Unity runs here. It starts the activity as Android
 * does, makes a few calls as a game's script does and prints each answer and each message that
 * reaches the game.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void playTheGame() throws Exception {
        AndroidBuddyActivity act = Robolectric.buildActivity(AndroidBuddyActivity.class).setup().get();
        System.out.println("getCompleteDeviceInfo -> " + DeviceInfo.getCompleteDeviceInfo(act));
        System.out.println("getPermissionStatus(CAMERA) -> "
                + UnityInterface.getPermissionStatus(act, "android.permission.CAMERA"));
        System.out.println("getGoogleAdId -> " + AndroidBuddyActivityTest.awaitAdId(UnityInterface::getGoogleAdId));

        UnityInterface.showAlert(act, "{\"title\":\"Enjoying the game?\",\"message\":\"Rate it\","
                + "\"pos_btn_label\":\"Sure\",\"neg_btn_label\":\"Later\"}");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("game received " + item.msg);
        }
    }
}
