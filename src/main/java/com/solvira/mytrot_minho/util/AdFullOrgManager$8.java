/*
 * Listens for events from one WInterstitial ad owned by an AdFullOrgManager and keeps that
 * manager's state in step with them. A load puts wad_full on the manager's _ad_queue and, when the
 * static OnAdFullManagerListener is set, marks that ad type active through setActiveAdText. A
 * click or a dismissal destroys the held ad, clears _interstitialWad and reports the wad_full
 * point through callApi_vote_put_ticket_ad_point. A failure destroys and clears the ad without
 * reporting.
 */
package com.solvira.mytrot_minho.util;

import com.solvira.mytrot_minho.common.Constants;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.wafour.ads.sdk.WErrorCode;
import com.wafour.ads.sdk.interstitial.WInterstitial;

public final class AdFullOrgManager$8 implements WInterstitial.InterstitialAdListener {
    public final AdFullOrgManager owner;

    public AdFullOrgManager$8(AdFullOrgManager owner) {
        this.owner = owner;
    }

    /**
     * A click releases the ad the same way a dismissal does, and each of the two paths reports the
     * point on its own. A dismissal that follows a click finds _interstitialWad already null and
     * skips destroy.
     */
    @Override
    public final void onInterstitialClicked(WInterstitial _fullAdRequest) {
        int _ad_try_count = AdFullOrgManager._ad_try_count;
        WInterstitial interstitialWad = owner._interstitialWad;
        if (interstitialWad != null) {
            interstitialWad.destroy();
        }
        owner._interstitialWad = null;
        owner.callApi_vote_put_ticket_ad_point("wad_full");
    }

    @Override
    public final void onInterstitialDismissed(WInterstitial _fullAdRequest) {
        int _ad_try_count = AdFullOrgManager._ad_try_count;
        WInterstitial interstitialWad = owner._interstitialWad;
        if (interstitialWad != null) {
            interstitialWad.destroy();
        }
        owner._interstitialWad = null;
        owner.callApi_vote_put_ticket_ad_point("wad_full");
    }

    /**
     * On failure the ad is released and the field cleared, but no point is reported.
     */
    @Override
    public final void onInterstitialFailed(WInterstitial _fullAdRequest, WErrorCode err) {
        int _ad_try_count = AdFullOrgManager._ad_try_count;
        err.toString();
        WInterstitial interstitialWad = owner._interstitialWad;
        if (interstitialWad != null) {
            interstitialWad.destroy();
        }
        owner._interstitialWad = null;
    }

    @Override
    public final void onInterstitialLoaded(WInterstitial _fullAdRequest) {
        int _ad_try_count = AdFullOrgManager._ad_try_count;
        owner._ad_queue.offer(Constants.enum_ad.wad_full);
        InterfaceSet.OnAdFullManagerListener onAdFullManagerListener = AdFullOrgManager._onAdFullManagerListener;
        if (onAdFullManagerListener != null) {
            ((InterfaceSet.OnAdFullManagerListener) onAdFullManagerListener).setActiveAdText(Constants.enum_ad.wad_full, true);
        }
    }

    @Override
    public final void onInterstitialShown(WInterstitial _fullAdRequest) {
        int _ad_try_count = AdFullOrgManager._ad_try_count;
    }
}
