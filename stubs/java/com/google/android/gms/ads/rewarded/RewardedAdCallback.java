// Stand-in for Google Mobile Ads' old RewardedAdCallback: show events of an old-form RewardedAd. Not the vendor's code.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() { }
    public abstract void onUserEarnedReward(RewardItem rewardItem);
    public void onRewardedAdClosed() { }
}
