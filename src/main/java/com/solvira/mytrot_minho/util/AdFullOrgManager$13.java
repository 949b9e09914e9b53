/*
 * Listens to the AdPopcorn SSP interstitial video ad held by the outer manager. A successful load
 * adds adpc_reward_full to the manager's shared _ad_queue and, through the static manager
 * listener, marks the matching ad text active. Closing the ad destroys and clears it, then
 * requests vote point credit under adpc_reward_full. Load failures, opens, clicks and open
 * failures change no state.
 */
package com.solvira.mytrot_minho.util;

import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.common.Constants;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.video.listener.IInterstitialVideoAdEventCallbackListener;

public final class AdFullOrgManager$13 implements IInterstitialVideoAdEventCallbackListener {
    public final AdFullOrgManager this$0;

    public AdFullOrgManager$13(AdFullOrgManager this$0) {
        this.this$0 = this$0;
    }

    /**
     * Queues the type as ready to show. The listener is told only when one is registered.
     */
    public final void OnInterstitialVideoAdLoaded() {
        int i = AdFullOrgManager._ad_try_count;
        // The type is offered before the listener is told, so the queue already holds the entry
        // when the text is switched on.
        this.this$0._ad_queue.offer(Constants.enum_ad.adpc_reward_full);
        if (AdFullOrgManager._onAdFullManagerListener != null) {
            ((InterfaceSet.OnAdFullManagerListener) AdFullOrgManager._onAdFullManagerListener).setActiveAdText(Constants.enum_ad.adpc_reward_full, true);
        }
    }

    public final void OnInterstitialVideoAdLoadFailed(SSPErrorCode errorCode) {
        int i = AdFullOrgManager._ad_try_count;
        errorCode.getErrorCode();
        errorCode.getErrorMessage();
    }

    public final void OnInterstitialVideoAdOpened() {
        int i = AdFullOrgManager._ad_try_count;
    }

    public final void OnInterstitialVideoAdOpenFalied() {
        int i = AdFullOrgManager._ad_try_count;
    }

    public final void OnInterstitialVideoAdClicked() {
        int i = AdFullOrgManager._ad_try_count;
    }

    public final void OnInterstitialVideoAdClosed() {
        int i = AdFullOrgManager._ad_try_count;
        if (this.this$0._adPopcornSSPInterstitialVideoAd != null) {
            this.this$0._adPopcornSSPInterstitialVideoAd.destroy();
        }
        // The field is nulled after destroy, and credit is then requested whenever the ad closes,
        // with no check on how much of the video played.
        this.this$0._adPopcornSSPInterstitialVideoAd = null;
        this.this$0.callApi_vote_put_ticket_ad_point("adpc_reward_full");
    }
}
