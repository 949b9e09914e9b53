/*
 * Tracks the Cauly interstitial held in the outer manager's _interstialCaulyAd field. A receive
 * queues cauly_full and flags its text active only while that field is set. A failure detaches the
 * listener and clears the field. Leaving and closing both detach the listener, clear the field and
 * credit vote points under cauly_full; leaving also cancels the ad.
 */
package com.solvira.mytrot_minho.util;

import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.common.Constants;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;

public final class AdFullOrgManager$18 implements CaulyInterstitialAdListener {
    public final AdFullOrgManager this$0;

    public AdFullOrgManager$18(AdFullOrgManager this$0) {
        this.this$0 = this$0;
    }

    public final void onReceiveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd, boolean isChargeableAd) {
        int i = AdFullOrgManager._ad_try_count;
        // An ad that arrives after the field was cleared, for example by an earlier failure, is
        // neither queued nor announced.
        if (this.this$0._interstialCaulyAd != null) {
            this.this$0._ad_queue.offer(Constants.enum_ad.cauly_full);
            if (AdFullOrgManager._onAdFullManagerListener != null) {
                ((InterfaceSet.OnAdFullManagerListener) AdFullOrgManager._onAdFullManagerListener).setActiveAdText(Constants.enum_ad.cauly_full, true);
            }
        }
    }

    public final void onFailedToReceiveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd, int errorCode, String errorMessage) {
        int i = AdFullOrgManager._ad_try_count;
        if (this.this$0._interstialCaulyAd != null) {
            this.this$0._interstialCaulyAd.setInterstialAdListener(null);
        }
        this.this$0._interstialCaulyAd = null;
    }

    public final void onLeaveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd) {
        int i = AdFullOrgManager._ad_try_count;
        if (this.this$0._interstialCaulyAd != null) {
            this.this$0._interstialCaulyAd.setInterstialAdListener(null);
            // cancel runs only while the field still points at an ad, before the field is cleared
            // below.
            this.this$0._interstialCaulyAd.cancel();
        }
        this.this$0._interstialCaulyAd = null;
        this.this$0.callApi_vote_put_ticket_ad_point("cauly_full");
    }

    public final void onClosedInterstitialAd(CaulyInterstitialAd caulyInterstitialAd) {
        // The early return on a null field stops a close that follows onLeaveInterstitialAd, which
        // has already cleared it, from crediting cauly_full a second time.
        if (this.this$0._interstialCaulyAd == null) return;
        int i = AdFullOrgManager._ad_try_count;
        if (this.this$0._interstialCaulyAd != null) {
            this.this$0._interstialCaulyAd.setInterstialAdListener(null);
        }
        this.this$0._interstialCaulyAd = null;
        this.this$0.callApi_vote_put_ticket_ad_point("cauly_full");
    }
}
