// Stand-in for AppLovin MAX's MaxRewardedAd: one instance per ad unit; a load succeeds at once (unless the ad unit id
// is empty) and a show posts displayed, video started/completed, rewarded (1 "reward"), hidden. Not the vendor's code.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public final class MaxRewardedAd {

    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private boolean ready;
    private boolean destroyed;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The activity argument is ignored here.
     */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Any non-empty ad unit id loads here with no ad server request, unlike MAX, whose loads can
     * fail for lack of fill.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxRewardedAdListener l = listener;
            if (destroyed || l == null) return;
            if (adUnitId == null || adUnitId.isEmpty()) {
                l.onAdLoadFailed(adUnitId, new MaxError(-1, "Missing ad unit id."));
            } else {
                ready = true;
                l.onAdLoaded(new MaxAd(adUnitId, "REWARDED"));
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void showAd() {
        final MaxRewardedAdListener l = listener;
        final MaxAd ad = new MaxAd(adUnitId, "REWARDED");
        final boolean wasReady = isReady();
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            if (!wasReady) {
                l.onAdDisplayFailed(ad, new MaxError(-2, "No ad is ready."));
                return;
            }
            l.onAdDisplayed(ad);
            l.onRewardedVideoStarted(ad);
            l.onRewardedVideoCompleted(ad);
            // The reward is fixed here, unlike MAX, which reports the ad unit's configured reward.
            l.onUserRewarded(ad, new MaxReward("reward", 1));
            l.onAdHidden(ad);
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
        synchronized (MaxRewardedAd.class) {
            INSTANCES.remove(adUnitId, this);
        }
    }
}
