/*
 * Full-screen callback for the Google rewarded ad set up in AdFullOrgManager$6. Dismissal clears
 * the manager's _rewardedAd and credits vote points under g_reward; showing changes nothing.
 */
package com.solvira.mytrot_minho.util;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdFullOrgManager$6$1 extends FullScreenContentCallback {
    public final AdFullOrgManager$6 this$1;

    public AdFullOrgManager$6$1(AdFullOrgManager$6 this$1) {
        this.this$1 = this$1;
    }

    public final void onAdShowedFullScreenContent() {
        int i = AdFullOrgManager._ad_try_count;
    }

    public final void onAdDismissedFullScreenContent() {
        // The field is cleared before the API call, so the shown ad is released before crediting
        // starts.
        this.this$1.this$0._rewardedAd = null;
        int i = AdFullOrgManager._ad_try_count;
        this.this$1.this$0.callApi_vote_put_ticket_ad_point("g_reward");
    }
}
