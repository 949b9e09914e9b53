/*
 * Writes messages at debug or info level through android.util.Log, so logcat can filter them by
 * the tag.
 */
package com.solvira.mytrot_minho.util;

import android.util.Log;

/**
 * Debug log under one tag.
 */
public final class DLog {
    private static final String TAG = "MYTROT";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
