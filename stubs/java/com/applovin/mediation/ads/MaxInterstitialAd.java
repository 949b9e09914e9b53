// Stand-in for AppLovin MAX's MaxInterstitialAd: a load succeeds at once (unless the ad unit id is empty) and a show
// posts displayed then hidden. Not the vendor's code.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public final class MaxInterstitialAd {

    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;
    private boolean destroyed;

    /**
     * The activity argument is ignored in this stub.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * Any non-empty ad unit id loads here with no ad server request, unlike MAX, whose loads can
     * fail for lack of fill.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAdListener l = listener;
            if (destroyed || l == null) return;
            if (adUnitId == null || adUnitId.isEmpty()) {
                l.onAdLoadFailed(adUnitId, new MaxError(-1, "Missing ad unit id."));
            } else {
                ready = true;
                l.onAdLoaded(new MaxAd(adUnitId, "INTER"));
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void showAd() {
        final MaxAdListener l = listener;
        final MaxAd ad = new MaxAd(adUnitId, "INTER");
        final boolean wasReady = isReady();
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            if (!wasReady) {
                l.onAdDisplayFailed(ad, new MaxError(-2, "No ad is ready."));
                return;
            }
            l.onAdDisplayed(ad);
            l.onAdHidden(ad);
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
    }
}
