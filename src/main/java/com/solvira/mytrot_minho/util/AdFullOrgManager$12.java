/*
 * Handles show events for the AdPopcorn SSP interstitial held by the outer AdFullOrgManager. Only
 * the close event changes state: it destroys and releases the manager's interstitial, then asks
 * the vote point API to credit the view under the adpc_full key.
 */
package com.solvira.mytrot_minho.util;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener;

public final class AdFullOrgManager$12 implements IInterstitialShowEventCallbackListener {
    public final AdFullOrgManager this$0;

    public AdFullOrgManager$12(AdFullOrgManager this$0) {
        this.this$0 = this$0;
    }

    public final void OnInterstitialClicked() {
        int i = AdFullOrgManager._ad_try_count;
    }

    public final void OnInterstitialClosed(int adSeq) {
        int i = AdFullOrgManager._ad_try_count;
        AdPopcornSSPInterstitialAd ad = this.this$0._adPopcornSSPInterstitialAd;
        if (ad != null) {
            ad.destroy();
        }
        // The field is cleared even when it was already null, so the manager never keeps a
        // reference to a destroyed ad.
        this.this$0._adPopcornSSPInterstitialAd = null;
        this.this$0.callApi_vote_put_ticket_ad_point("adpc_full");
    }

    public final void OnInterstitialOpenFailed(SSPErrorCode errorCode) {
        int i = AdFullOrgManager._ad_try_count;
        errorCode.getErrorMessage();
    }

    public final void OnInterstitialOpened() {
        int i = AdFullOrgManager._ad_try_count;
    }
}
