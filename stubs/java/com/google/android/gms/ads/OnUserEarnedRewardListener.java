// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener: told the reward when a rewarded ad has been watched. Not the vendor's code.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
