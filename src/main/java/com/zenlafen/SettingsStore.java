/*
 * Static helpers that save, read and delete string values in one private preferences file. The
 * first call opens the file and later calls reuse it, whatever context they pass.
 */
package com.zenlafen;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    private static SharedPreferences prefs;

    public static void save(Context context, String key, String val){
        if(prefs == null)
            prefs = context.getSharedPreferences("ne.settings", Context.MODE_PRIVATE);
        prefs.edit().putString(key, val).apply();
    }

    public static String load(Context context, String key){
        if(prefs == null)
            prefs = context.getSharedPreferences("ne.settings", Context.MODE_PRIVATE);
        // A missing key reads as the empty string, not null.
        return prefs.getString(key, "");
    }

    public static void remove(Context context, String key){
        if(prefs == null)
            prefs = context.getSharedPreferences("ne.settings", Context.MODE_PRIVATE);
        prefs.edit().remove(key).apply();
    }
}
