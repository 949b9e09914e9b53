/*
 * Stores the current time in milliseconds in a private SharedPreferences file under a key prefixed
 * before the caller's name, through one instance created lazily and then shared.
 */
package com.tnkfactory.ad.pub.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 타임 스탬프 저장 도우미
 */
public final class PrefsHelper {

    public final Context appContext;

    public PrefsHelper(Context context) {
        // Only the application context is kept, not the context that was passed in.
        this.appContext = context.getApplicationContext();
    }

    public static PrefsHelper instance;

    public static PrefsHelper getInstance(Context ctx) {
        // The first context passed creates the instance, and contexts passed later are ignored.
        if (instance == null) {
            instance = new PrefsHelper(ctx);
        }
        return instance;
    }

    public static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("__tnk_pub__", Context.MODE_PRIVATE);
    }

    // 지정 키값으로 타임 스템프 저장
    public void saveTimestamp(String timestampKey) {
        SharedPreferences.Editor editor = prefs(appContext).edit();
        editor.putLong("__tnk_0004_" + timestampKey, System.currentTimeMillis());
        // apply() writes in the background and reports no failure to the caller.
        editor.apply();
    }
}
