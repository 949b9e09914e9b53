/*
 * Full-screen callback that AdFullOrgManager$7 attaches to each loaded Google interstitial. A
 * failed show and a dismissal both clear the manager's _interstitialAd, but only dismissal credits
 * vote points under g_full_screen. Shows, clicks and impressions change no state.
 */
package com.solvira.mytrot_minho.util;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdFullOrgManager$7$1 extends FullScreenContentCallback {
    public final AdFullOrgManager$7 this$1;

    public AdFullOrgManager$7$1(AdFullOrgManager$7 this$1) {
        this.this$1 = this$1;
    }

    public final void onAdShowedFullScreenContent() {
        int i = AdFullOrgManager._ad_try_count;
    }

    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        int i = AdFullOrgManager._ad_try_count;
        // A failed show earns no credit; clearing the field keeps the manager from holding an ad
        // that could not be shown.
        this.this$1.this$0._interstitialAd = null;
    }

    public final void onAdDismissedFullScreenContent() {
        int i = AdFullOrgManager._ad_try_count;
        this.this$1.this$0._interstitialAd = null;
        this.this$1.this$0.callApi_vote_put_ticket_ad_point("g_full_screen");
    }

    public final void onAdClicked() {
        int i = AdFullOrgManager._ad_try_count;
    }

    public final void onAdImpression() {
        int i = AdFullOrgManager._ad_try_count;
    }
}
