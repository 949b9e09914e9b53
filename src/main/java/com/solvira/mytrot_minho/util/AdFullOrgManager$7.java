/*
 * Load callback for a Google interstitial. On success it stores the ad in the manager's
 * _interstitialAd, queues g_full_screen in _ad_queue, flags that text active through the static
 * listener, and attaches an AdFullOrgManager$7$1 for show events. A failed load clears the field.
 */
package com.solvira.mytrot_minho.util;

import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.common.Constants;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdFullOrgManager$7 extends InterstitialAdLoadCallback {
    public final AdFullOrgManager this$0;

    public AdFullOrgManager$7(AdFullOrgManager this$0) {
        this.this$0 = this$0;
    }

    public final void onAdLoaded(InterstitialAd interstitialAd) {
        this.this$0._interstitialAd = interstitialAd;
        int i = AdFullOrgManager._ad_try_count;
        this.this$0._ad_queue.offer(Constants.enum_ad.g_full_screen);
        if (AdFullOrgManager._onAdFullManagerListener != null) {
            ((InterfaceSet.OnAdFullManagerListener) AdFullOrgManager._onAdFullManagerListener).setActiveAdText(Constants.enum_ad.g_full_screen, true);
        }
        // The content callback goes on the ad stored just above, so each loaded interstitial gets
        // its own AdFullOrgManager$7$1, which later clears this field on a dismissal or a failed
        // show.
        this.this$0._interstitialAd.setFullScreenContentCallback(new AdFullOrgManager$7$1(this));
    }

    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        int i = AdFullOrgManager._ad_try_count;
        loadAdError.toString();
        // Clearing on failure drops any earlier interstitial still held, so a failed reload leaves
        // no ad stored.
        this.this$0._interstitialAd = null;
    }
}
