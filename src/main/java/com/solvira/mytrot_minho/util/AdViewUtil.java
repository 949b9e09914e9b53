/*
 * Runs a caller's action and puts a full-screen ad before it on a fixed share of calls. A counter
 * kept in the spu.pn.sys preferences counts each call. When the count is not a multiple of the
 * stored interval, the action runs at once. Otherwise a progress dialog shows while an AdManager
 * loads, and the action runs after the ad plays or when showAd reports that nothing was shown.
 */
package com.solvira.mytrot_minho.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_minho.common.Constants;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.common.InterfaceSet;

public final class AdViewUtil {
    /**
     * Uses the defaults isTest false and isOrg true.
     */
    public static void goActionAfterAdView(Activity act, final Context mContext,
            final InterfaceSet.AdFullViewCompleteListener listener) {
        goActionAfterAdView(act, mContext, false, true, listener);
    }

    public static void goActionAfterAdView(Activity act, final Context mContext, boolean isTest, boolean isOrg,
            final InterfaceSet.AdFullViewCompleteListener listener) {
        SPUtil.getInstance();
        // The counter wraps to 0 after 9999, and 0 % n is 0, so the wrapping call gets an ad:
        // stored 9999 gives cnt 10000, which becomes 0 and is an ad turn under the default 25.
        int cnt = mContext.getSharedPreferences("spu.pn.sys", 0).getInt("SPU_K_BOARD_ENTER_COUNT", 0) + 1;
        if (cnt >= 10000)
            cnt = 0;
        SPUtilBase.writeInt(cnt, mContext, "SPU_K_BOARD_ENTER_COUNT");

        SPUtil.getInstance();
        // The interval defaults to 25 when unset, so calls 25, 50, 75 and so on get an ad.
        int repeat_board_ad = mContext.getSharedPreferences("spu.pn.sys", 0).getInt("SPU_K_REPEAT_BOARD_WRITE_AD", 25);

        // show an ad only on every repeat_board_ad-th entry, unless forced
        if (!isTest && cnt % repeat_board_ad != 0) {
            listener.onAfterAction();
            return;
        }

        final Dialog dialogAd = ProgressDialogUtil.show(mContext, true);
        final AdManager adManager = new AdManager();
        adManager.ready(act, mContext, isOrg, new InterfaceSet.OnAd2CompleteListener() {
            @Override
            public final void onAdLoadFail() {
                // A failed load still tries showAd; if that returns true, the action waits for
                // onAdPlayComplete.
                ProgressDialogUtil.dismiss(dialogAd);
                if (adManager.showAd())
                    return;
                if (listener != null)
                    listener.onAfterAction();
            }

            @Override
            public final void onAdLoadSuccess() {
                ProgressDialogUtil.dismiss(dialogAd);
                // The action waits for onAdPlayComplete unless showAd returns false.
                if (adManager.showAd())
                    return;
                if (listener != null)
                    listener.onAfterAction();
            }

            @Override
            public final void onAdPlayComplete(Constants.enum_ad ad) {
                ProgressDialogUtil.dismiss(dialogAd);
                if (listener != null)
                    listener.onAfterAction();
            }
        });
    }
}
