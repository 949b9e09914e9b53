/*
 * Listens to the Facebook Audience Network interstitial held by the outer manager. A load queues
 * facebook_full in _ad_queue without notifying the manager listener. Dismissal destroys the ad and
 * credits vote points under facebook_full. An error also destroys the ad and may lengthen the
 * Facebook reload interval.
 */
package com.solvira.mytrot_minho.util;

import com.solvira.mytrot_minho.common.Constants;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public final class AdFullOrgManager$16 implements InterstitialAdListener {
    public final AdFullOrgManager this$0;

    public AdFullOrgManager$16(AdFullOrgManager this$0) {
        this.this$0 = this$0;
    }

    public final void onInterstitialDisplayed(Ad ad) {
    }

    public final void onInterstitialDismissed(Ad ad) {
        if (this.this$0._interstitialFacebookAd != null) {
            this.this$0._interstitialFacebookAd.destroy();
        }
        this.this$0._interstitialFacebookAd = null;
        this.this$0.callApi_vote_put_ticket_ad_point("facebook_full");
    }

    public final void onError(Ad ad, AdError adError) {
        adError.getErrorCode();
        adError.getErrorMessage();
        if (this.this$0._interstitialFacebookAd != null) {
            this.this$0._interstitialFacebookAd.destroy();
        }
        this.this$0._interstitialFacebookAd = null;
        // Error code 1002 sets the static Facebook loading interval to twenty times the base
        // _adLoadingTimeInterval; a base of 30, for example, gives 600. Any other code leaves the
        // interval as it was.
        if (adError.getErrorCode() == 1002) {
            AdFullOrgManager._adLoadingTimeInterval_facebook = AdFullOrgManager._adLoadingTimeInterval * 20;
        }
    }

    public final void onAdLoaded(Ad ad) {
        this.this$0._ad_queue.offer(Constants.enum_ad.facebook_full);
    }

    public final void onAdClicked(Ad ad) {
    }

    public final void onLoggingImpression(Ad ad) {
    }
}
