/*
 * Close listener for the dialog that offers an ad before the event screen; only action 1 acts.
 */
package com.solvira.mytrot_minho.atv.more;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.util.AdViewUtil;

public final class AtvMoreCharge$22 implements InterfaceSet.OnCloseListener {
    public final AtvMoreCharge this$0;
    public final int val$all_ad_count;
    public final int val$reward_ad_count;

    public AtvMoreCharge$22(AtvMoreCharge this$0, int all_ad_count, int reward_ad_count) {
        this.this$0 = this$0;
        this.val$all_ad_count = all_ad_count;
        this.val$reward_ad_count = reward_ad_count;
    }

    @Override
    public final void onClose(DialogInterface dialog, int actionID) {
        int all_ad_count = this.val$all_ad_count;
        int reward_ad_count = this.val$reward_ad_count;
        if (actionID == 1) {
            // When any ad is left, a reward ad is preferred. For example, all 3 and reward 0 picks
            // the plain full-screen ad after refreshing the size info. The listener is registered
            // before show so the close callback can find it.
            if (all_ad_count > 0 || reward_ad_count > 0) {
                AtvBase._adFullOrgManager._onAdCompleteListener = new AtvMoreCharge$22$1(this);
                if (reward_ad_count > 0) {
                    AtvBase._adFullOrgManager.showAdOrderReward(false);
                } else {
                    this.this$0.getAdSizeInfo();
                    AtvBase._adFullOrgManager.show(false);
                }
            } else if (this.this$0._try_load_ad_count < 1) {
                this.this$0.loadAdForType(2);
            } else {
                AdViewUtil.goActionAfterAdView(this.this$0, this.this$0, true, false, new AtvMoreCharge$22$2(this));
            }
        }
    }
}
