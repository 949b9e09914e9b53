/*
 * Listens to the AppLovin MAX rewarded ad held by the outer manager. A load queues max_reward in
 * _ad_queue with no listener text update. The reward callback destroys and clears _maxRewardedAd
 * and credits vote points under max_reward. All other events, hiding and display failure included,
 * only stringify their arguments.
 */
package com.solvira.mytrot_minho.util;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.solvira.mytrot_minho.common.Constants;

public final class AdFullOrgManager$19 implements MaxRewardedAdListener {
    public final AdFullOrgManager this$0;

    public AdFullOrgManager$19(AdFullOrgManager this$0) {
        this.this$0 = this$0;
    }

    public final void onAdLoaded(MaxAd ad) {
        ad.toString();
        this.this$0._ad_queue.offer(Constants.enum_ad.max_reward);
    }

    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        error.toString();
    }

    public final void onAdDisplayed(MaxAd ad) {
        ad.toString();
    }

    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        ad.toString();
    }

    public final void onAdHidden(MaxAd ad) {
        ad.toString();
    }

    public final void onAdClicked(MaxAd ad) {
        ad.toString();
    }

    public final void onRewardedVideoStarted(MaxAd ad) {
        ad.toString();
    }

    public final void onRewardedVideoCompleted(MaxAd ad) {
        ad.toString();
    }

    public final void onUserRewarded(MaxAd ad, MaxReward reward) {
        // Cleanup is tied to the reward rather than to onAdHidden, so credit is sent only when MAX
        // grants a reward, and a hidden but unrewarded ad stays held.
        ad.toString();
        if (this.this$0._maxRewardedAd != null) {
            this.this$0._maxRewardedAd.destroy();
        }
        this.this$0._maxRewardedAd = null;
        this.this$0.callApi_vote_put_ticket_ad_point("max_reward");
    }
}
