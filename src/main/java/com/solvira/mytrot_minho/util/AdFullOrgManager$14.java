/*
 * Handles the AdPopcorn SSP reward video ad held by the outer manager. A load queues adpc_reward
 * in the shared _ad_queue and flags its ad text active through the static listener. The ad is
 * released in OnRewardVideoPlayCompleted, not on close. Vote points are requested only when the
 * SDK reports that the play completed.
 */
package com.solvira.mytrot_minho.util;

import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.common.Constants;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;

public final class AdFullOrgManager$14 implements IRewardVideoAdEventCallbackListener {
    public final AdFullOrgManager this$0;

    public AdFullOrgManager$14(AdFullOrgManager this$0) {
        this.this$0 = this$0;
    }

    public final void OnRewardVideoAdLoaded() {
        int i = AdFullOrgManager._ad_try_count;
        this.this$0._ad_queue.offer(Constants.enum_ad.adpc_reward);
        if (AdFullOrgManager._onAdFullManagerListener != null) {
            ((InterfaceSet.OnAdFullManagerListener) AdFullOrgManager._onAdFullManagerListener).setActiveAdText(Constants.enum_ad.adpc_reward, true);
        }
    }

    public final void OnRewardVideoAdLoadFailed(SSPErrorCode errorCode) {
        int i = AdFullOrgManager._ad_try_count;
        errorCode.getErrorCode();
        errorCode.toString();
    }

    public final void OnRewardVideoAdOpened() {
        int i = AdFullOrgManager._ad_try_count;
    }

    public final void OnRewardVideoAdOpenFalied() {
        int i = AdFullOrgManager._ad_try_count;
    }

    public final void OnRewardVideoAdClicked() {
        int i = AdFullOrgManager._ad_try_count;
    }

    /**
     * Closing does nothing here; cleanup and the reward both happen in OnRewardVideoPlayCompleted.
     */
    public final void OnRewardVideoAdClosed() {
        int i = AdFullOrgManager._ad_try_count;
    }

    public final void OnRewardVideoPlayCompleted(int adNetworkNo, boolean isCompleted) {
        int i = AdFullOrgManager._ad_try_count;
        if (this.this$0._adPopcornSSPRewardVideoAd != null) {
            this.this$0._adPopcornSSPRewardVideoAd.destroy();
        }
        this.this$0._adPopcornSSPRewardVideoAd = null;
        // The ad is destroyed and cleared whatever isCompleted is. For example, isCompleted false
        // frees the ad but sends no adpc_reward credit.
        if (isCompleted) {
            this.this$0.callApi_vote_put_ticket_ad_point("adpc_reward");
        }
    }
}
