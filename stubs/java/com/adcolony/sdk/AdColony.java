// Stand-in for AdColony's AdColony: configure with an app id, then an interstitial request is filled at once (posted);
// before configuring it is not filled. Not the vendor's code.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class AdColony {

    private static volatile boolean configured;

    private AdColony() { }

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        configured = activity != null && appId != null && !appId.isEmpty();
        return configured;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        final boolean filled = configured && zoneId != null && !zoneId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) listener.onRequestFilled(new AdColonyInterstitial(listener));
            else listener.onRequestNotFilled(new AdColonyZone(zoneId));
        });
        return configured;
    }
}
