/*
 * Static readers of device, OS, locale and app-package facts, which getCompleteDeviceInfo gathers
 * into one JSON string with twelve fields. queryPackageInfo returns null when the package lookup
 * fails. The version getters catch the exception that follows and return its message, so the
 * failure shows as text in the field and is not thrown.
 */
package com.zenlafen.androidbuddy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    /**
     * Flags 0 asks for no extra package data, only base fields such as the version name and code.
     */
    private static PackageInfo queryPackageInfo(Activity act){
        PackageInfo pinfo = null;
        try{
            pinfo = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return pinfo;
    }

    public static String getAndroidId(Activity act){
        return Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPackageName(Activity act){
        return act.getPackageName();
    }

    public static String getVersionName(Activity act){
        String vname = "UNKNOWN";
        try{
            vname = queryPackageInfo(act).versionName;
        } catch (Exception e){
            e.printStackTrace();
            vname = e.getMessage();
        }
        return vname;
    }

    public static String getVersionCode(Activity act){
        String vcode = "UNKNOWN";
        try{
            // The int code becomes its decimal text, so 42 becomes "42".
            vcode = Integer.toString(queryPackageInfo(act).versionCode);
        } catch (Exception e){
            e.printStackTrace();
            vcode = e.getMessage();
        }
        return vcode;
    }

    public static String getOsVersionRelease(){
        return Build.VERSION.RELEASE;
    }

    public static int getOsVersionNumber(){
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceModel(){
        return Build.MODEL;
    }

    public static String getDeviceBrand(){
        return Build.BRAND;
    }

    public static String getDeviceManufacturer(){
        return Build.MANUFACTURER;
    }

    public static String getLocaleCountry(){
        // A two-letter region code such as US, or an empty string when the default locale has
        // none.
        return Locale.getDefault().getCountry();
    }

    public static String getLocaleLanguage(){
        // The three-letter code, such as eng for English, not the two-letter en.
        return Locale.getDefault().getISO3Language();
    }

    // Devices without telephony, or with a diagonal of 7 inches or more, count as tablets.
    public static String getDeviceFamily(Activity act){
        String family = "phone";
        TelephonyManager manager = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
        if(manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE){
            family = "tablet";
        }else {
            Display display = act.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // Pixels divided by dots per inch give inches. 1080 px / 400 dpi = 2.7 in wide and
            // 1920 / 400 = 4.8 in high, a diagonal of about 5.5 in, so the device stays a phone.
            float widthInches = displayMetrics.widthPixels / displayMetrics.xdpi;
            float heightInches = displayMetrics.heightPixels / displayMetrics.ydpi;
            double diagonal = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
            // Exactly 7.0 counts as a tablet. 1200 / 213 ≈ 5.6 and 1920 / 213 ≈ 9.0 give a
            // diagonal of about 10.6.
            if (diagonal >= 7.0) {
                family = "tablet";
            }
        }
        return family;
    }

    public static String getCompleteDeviceInfo(Activity act){
        JSONObject jinfo = new JSONObject();
        try {
            jinfo.put("androidId", getAndroidId(act));
            jinfo.put("packageName", getPackageName(act));
            jinfo.put("versionName", getVersionName(act));
            jinfo.put("versionCode", getVersionCode(act));
            jinfo.put("osVersionRelease", getOsVersionRelease());
            // Stored as a number, while versionCode is stored as text.
            jinfo.put("osVersionNumber", getOsVersionNumber());
            jinfo.put("deviceModel", getDeviceModel());
            jinfo.put("deviceBrand", getDeviceBrand());
            jinfo.put("deviceManufacturer", getDeviceManufacturer());
            jinfo.put("localeCountry", getLocaleCountry());
            jinfo.put("localeLanguage", getLocaleLanguage());
            jinfo.put("deviceFamily", getDeviceFamily(act));
            return jinfo.toString();
        }catch (JSONException e){
            return e.getMessage();
        }
    }
}
