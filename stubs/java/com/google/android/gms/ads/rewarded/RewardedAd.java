// Stand-in for Google Mobile Ads' RewardedAd, old form (new RewardedAd(ctx, id), loadAd, isLoaded, show with a
// RewardedAdCallback) and new form (static load, show with an OnUserEarnedRewardListener). Loads succeed at once
// unless the ad unit id is empty; a show posts opened/showed, the reward (1 "reward"), then closed/dismissed.
// Not the vendor's code.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdBase;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd extends FullScreenAdBase {

    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        post(() -> {
            LoadAdError error = loadError(adUnitId);
            if (error != null) callback.onAdFailedToLoad(error);
            else callback.onAdLoaded(new RewardedAd(context, adUnitId));
        });
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        present(activity, () -> listener.onUserEarnedReward(new RewardItem(1, "reward")));
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        loaded = false;
        post(() -> {
            if (loadError(adUnitId) != null) {
                callback.onRewardedAdFailedToLoad(1);
            } else {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) return;
        loaded = false;
        post(() -> {
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem(1, "reward"));
            callback.onRewardedAdClosed();
        });
    }
}
