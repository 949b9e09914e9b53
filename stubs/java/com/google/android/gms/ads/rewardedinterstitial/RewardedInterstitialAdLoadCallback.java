// Stand-in for Google Mobile Ads' RewardedInterstitialAdLoadCallback: onAdLoaded/onAdFailedToLoad, which by default
// pass on to the older names onRewardedInterstitialAdLoaded/onRewardedInterstitialAdFailedToLoad. Not the vendor's code.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {

    @Override
    public void onAdLoaded(RewardedInterstitialAd ad) {
        onRewardedInterstitialAdLoaded(ad);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        onRewardedInterstitialAdFailedToLoad(loadAdError);
    }

    public void onRewardedInterstitialAdLoaded(RewardedInterstitialAd ad) { }

    public void onRewardedInterstitialAdFailedToLoad(LoadAdError loadAdError) { }
}
