/*
 * Listens for events from the tnk interstitial ad of an AdFullOrgManager and needs no destroy
 * step. A load queues tnk_full on _ad_queue and marks it active through the static manager
 * listener when one is set. A close clears _interstitialAdTnk and reports the tnk_full point,
 * while an error clears it without reporting.
 */
package com.solvira.mytrot_minho.util;

import com.solvira.mytrot_minho.common.Constants;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.tnkfactory.ad.AdError;
import com.tnkfactory.ad.AdItem;
import com.tnkfactory.ad.AdListener;
import com.tnkfactory.ad.InterstitialAdItem;

public final class AdFullOrgManager$9 extends AdListener {
    public final AdFullOrgManager owner;

    public AdFullOrgManager$9(AdFullOrgManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(AdItem ad) {
        super.onClick(ad);
        int _ad_try_count = AdFullOrgManager._ad_try_count;
    }

    /**
     * Each close reports the point once, whatever close_type is; the close type goes only to the
     * superclass.
     */
    @Override
    public final void onClose(InterstitialAdItem ad, int close_type) {
        super.onClose(ad, close_type);
        int _ad_try_count = AdFullOrgManager._ad_try_count;
        owner._interstitialAdTnk = null;
        owner.callApi_vote_put_ticket_ad_point("tnk_full");
    }

    @Override
    public final void onError(AdItem ad, AdError e) {
        super.onError(ad, e);
        int _ad_try_count = AdFullOrgManager._ad_try_count;
        e.toString();
        owner._interstitialAdTnk = null;
    }

    @Override
    public final void onLoad() {
        int _ad_try_count = AdFullOrgManager._ad_try_count;
        owner._ad_queue.offer(Constants.enum_ad.tnk_full);
        InterfaceSet.OnAdFullManagerListener onAdFullManagerListener = AdFullOrgManager._onAdFullManagerListener;
        if (onAdFullManagerListener != null) {
            ((InterfaceSet.OnAdFullManagerListener) onAdFullManagerListener).setActiveAdText(Constants.enum_ad.tnk_full, true);
        }
    }

    @Override
    public final void onShow(AdItem ad) {
        super.onShow(ad);
    }
}
