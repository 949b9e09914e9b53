// Stand-in for AppLovin MAX's MaxRewardedAdListener: MaxAdListener plus the video and reward events. Not the vendor's code.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);
    void onRewardedVideoCompleted(MaxAd ad);
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
