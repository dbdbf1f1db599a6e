/*
 * Reads and writes strings and booleans in the private preferences file "config". Each call
 * fetches that file's SharedPreferences again.
 */
package com.example.jx_app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存储
 */
public class PrefUtils {

    private static final String PREF_NAME = "config";

    private static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue, Context ctx) {
        return getPrefs(ctx).getString(key, defValue);
    }

    public static void putString(String key, String value, Context ctx) {
        // apply updates memory at once and writes to disk in the background. A get right after it
        // therefore sees the new value, but a crash before the write can lose it.
        getPrefs(ctx).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, Context ctx) {
        return getPrefs(ctx).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context ctx) {
        getPrefs(ctx).edit().putBoolean(key, value).apply();
    }
}
