// Stand-in for AdColony's AdColonyInterstitial: a filled ad that shows once (posting opened), after which it counts as
// expired. Not the vendor's code.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public final class AdColonyInterstitial {

    private final AdColonyInterstitialListener listener;
    private boolean used;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return used;
    }

    public boolean show() {
        if (used) return false;
        used = true;
        new Handler(Looper.getMainLooper()).post(() -> listener.onOpened(this));
        return true;
    }
}
