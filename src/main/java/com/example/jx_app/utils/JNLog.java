/*
 * Logs at info level under one fixed tag. A null message is logged as "null".
 */
package com.example.jx_app.utils;

import android.util.Log;

public class JNLog {

    private static final String TAG = "jx_app";

    public static void println(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
