package com.dravevel.android.collect.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences file; it caches the resource lists under "<type>List".
 */
public class SpFile {
    private static SharedPreferences preferences() {
        return IApplication.context.getSharedPreferences("collect", Context.MODE_PRIVATE);
    }

    /** Returns "" for a key never written. */
    public static String getString(String key) {
        return preferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
