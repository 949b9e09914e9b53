// Stand-in for Wafour's WInterstitial: a load with an app code and key succeeds at once; a show posts shown then
// dismissed; destroy ends the ad. Not the vendor's code.
package com.wafour.ads.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.wafour.ads.sdk.WErrorCode;

public final class WInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(WInterstitial interstitial);
        void onInterstitialFailed(WInterstitial interstitial, WErrorCode errorCode);
        void onInterstitialClicked(WInterstitial interstitial);
        void onInterstitialDismissed(WInterstitial interstitial);
        void onInterstitialShown(WInterstitial interstitial);
    }

    private final boolean hasKeys;
    private InterstitialAdListener listener;
    private boolean testing;
    private boolean ready;
    private boolean destroyed;

    public WInterstitial(Activity activity, String appCode, String appKey) {
        hasKeys = appCode != null && !appCode.isEmpty() && appKey != null && !appKey.isEmpty();
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener l = listener;
            if (destroyed || l == null) return;
            if (!hasKeys) {
                l.onInterstitialFailed(this, WErrorCode.INVALID_APP_KEY);
            } else {
                ready = true;
                l.onInterstitialLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void show() {
        if (!isReady()) return;
        ready = false;
        final InterstitialAdListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            l.onInterstitialShown(this);
            l.onInterstitialDismissed(this);
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
    }
}
