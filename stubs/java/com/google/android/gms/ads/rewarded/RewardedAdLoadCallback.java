// Stand-in for Google Mobile Ads' RewardedAdLoadCallback, new form (onAdLoaded(ad)/onAdFailedToLoad(error)) and old
// form (onRewardedAdLoaded()/onRewardedAdFailedToLoad(code)); RewardedAd calls the form its load method belongs to.
// Not the vendor's code.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
    public void onRewardedAdLoaded() { }
    public void onRewardedAdFailedToLoad(int errorCode) { }
}
