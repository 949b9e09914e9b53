/*
 * Coordinates one ad cycle for the charge screen through state held on AtvMoreCharge: _dialogAd,
 * _adManager, _try_load_ad_count and _adManager_success_count. Every callback first dismisses the
 * ad progress dialog. A successful load shows the ad and resets the retry count, while a failed
 * load may count a retry and reload. A completed playback grants the reward chosen by adForType
 * and then prepares the next ad with initAdLoad.
 */
package com.solvira.mytrot_minho.atv.more;

import android.content.Intent;

import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.event.AtvEventPP;
import com.solvira.mytrot_minho.common.Constants;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.util.AdFullOrgManager;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;

/**
 * Ad callbacks for the charge screen; after playback, adForType picks the reward: 1 sends the
 * ticket ad point, 2 opens AtvEventPP, 3 claims the heart reward.
 */
public final class AtvMoreCharge$33 implements InterfaceSet.OnAd2CompleteListener {
    public final AtvMoreCharge charge;
    /**
     * The value is fixed at construction. It is reused both to retry the load and to pick the
     * reward after playback.
     */
    public final int adForType;

    public AtvMoreCharge$33(AtvMoreCharge atvMoreCharge, int i) {
        this.charge = atvMoreCharge;
        this.adForType = i;
    }

    @Override // com.solvira.mytrot_minho.common.InterfaceSet.OnAd2CompleteListener
    public final void onAdLoadFail() {
        AtvMoreCharge atvMoreCharge = this.charge;
        ProgressDialogUtil.dismiss(atvMoreCharge._dialogAd);
        // If showAd still succeeds after the load failure, stop; otherwise count the failure and
        // retry via loadAdForType.
        if (atvMoreCharge._adManager.showAd()) {
            return;
        }
        atvMoreCharge._try_load_ad_count++;
        atvMoreCharge.loadAdForType(this.adForType);
    }

    @Override // com.solvira.mytrot_minho.common.InterfaceSet.OnAd2CompleteListener
    public final void onAdLoadSuccess() {
        AtvMoreCharge atvMoreCharge = this.charge;
        ProgressDialogUtil.dismiss(atvMoreCharge._dialogAd);
        // The boolean from showAd is ignored here. The counters update whether or not the ad
        // actually appeared.
        atvMoreCharge._adManager.showAd();
        // A successful load clears the consecutive-failure count that onAdLoadFail increments.
        atvMoreCharge._try_load_ad_count = 0;
        atvMoreCharge._adManager_success_count++;
    }

    @Override // com.solvira.mytrot_minho.common.InterfaceSet.OnAd2CompleteListener
    public final void onAdPlayComplete(Constants.enum_ad adType) {
        AtvMoreCharge atvMoreCharge = this.charge;
        ProgressDialogUtil.dismiss(atvMoreCharge._dialogAd);
        int i = this.adForType;
        if (i == 1) {
            AdFullOrgManager adFullOrgManager = AtvBase._adFullOrgManager;
            // The shared static manager may be null, and in that case type 1 grants no ticket
            // point. The ad type's enum name is passed to the API.
            if (adFullOrgManager != null) {
                adFullOrgManager.callApi_vote_put_ticket_ad_point(adType.name());
            }
        } else if (i != 2) {
            // Values other than 1, 2 or 3 grant nothing, but they still fall through to
            // initAdLoad.
            if (i == 3) {
                atvMoreCharge.callApi_vote_put_ticket_ad_point_heart();
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(atvMoreCharge, AtvEventPP.class);
            // The result comes back to the charge screen's onActivityResult with request code
            // 9921.
            atvMoreCharge.startActivityForResult(intent, 9921);
        }
        // This runs after every completed playback, whatever the reward type.
        atvMoreCharge.initAdLoad();
    }
}
