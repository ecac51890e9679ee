/*
 * Checks the device info JSON and the phone-or-tablet rule on a started activity.
 */
package com.zenlafen.androidbuddy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void completeInfoHasEveryField() throws Exception {
        AndroidBuddyActivity act = Robolectric.buildActivity(AndroidBuddyActivity.class).setup().get();
        // The id is put into secure settings first, so the JSON's androidId can be compared with a
        // known value.
        Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        JSONObject info = new JSONObject(DeviceInfo.getCompleteDeviceInfo(act));
        // There are twelve keys in all, but only some are checked by value. The version values
        // follow the test build, and osVersionNumber follows the emulated SDK level.
        assertEquals(12, info.length());
        assertEquals("a1b2c3", info.getString("androidId"));
        assertEquals("com.zenlafen.androidbuddy", info.getString("packageName"));
        assertEquals("1.0", info.getString("versionName"));
        assertEquals("1", info.getString("versionCode"));
        assertEquals(35, info.getInt("osVersionNumber"));
        assertEquals("phone", info.getString("deviceFamily"));
    }

    @Test
    public void familyIsTabletWithoutTelephonyOrOnALargeScreen() {
        AndroidBuddyActivity act = Robolectric.buildActivity(AndroidBuddyActivity.class).setup().get();
        TelephonyManager telephony = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
        // With no phone radio the device counts as a tablet, whatever the screen size.
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        assertEquals("tablet", DeviceInfo.getDeviceFamily(act));

        // With a phone radio, the default screen counts as a phone.
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        assertEquals("phone", DeviceInfo.getDeviceFamily(act));
        // Widening the screen to a smallest width of 600dp makes the same device a tablet.
        RuntimeEnvironment.setQualifiers("w600dp-h960dp-mdpi");
        assertEquals("tablet", DeviceInfo.getDeviceFamily(act));
    }
}
