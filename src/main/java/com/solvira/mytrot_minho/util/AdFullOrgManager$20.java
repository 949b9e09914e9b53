/*
 * Listens to the AppLovin MAX interstitial held by the outer manager. A load queues max_full in
 * _ad_queue. Hiding the ad destroys and clears _maxInterstitialAd and credits vote points under
 * max_full. The remaining events only stringify their arguments.
 */
package com.solvira.mytrot_minho.util;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.solvira.mytrot_minho.common.Constants;

public final class AdFullOrgManager$20 implements MaxAdListener {
    public final AdFullOrgManager this$0;

    public AdFullOrgManager$20(AdFullOrgManager this$0) {
        this.this$0 = this$0;
    }

    public final void onAdLoaded(MaxAd ad) {
        ad.toString();
        this.this$0._ad_queue.offer(Constants.enum_ad.max_full);
    }

    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        error.toString();
    }

    public final void onAdDisplayed(MaxAd ad) {
        ad.toString();
    }

    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A display failure leaves _maxInterstitialAd in place; only onAdHidden releases it.
        ad.toString();
        error.toString();
    }

    public final void onAdHidden(MaxAd ad) {
        ad.toString();
        if (this.this$0._maxInterstitialAd != null) {
            this.this$0._maxInterstitialAd.destroy();
        }
        this.this$0._maxInterstitialAd = null;
        this.this$0.callApi_vote_put_ticket_ad_point("max_full");
    }

    public final void onAdClicked(MaxAd ad) {
        ad.toString();
    }
}
