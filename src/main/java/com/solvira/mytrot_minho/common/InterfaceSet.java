package com.solvira.mytrot_minho.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.solvira.mytrot_minho.ad.base.Ad_base;

import org.json.JSONObject;

/**
 * The app's listener interfaces.
 */
public final class InterfaceSet {

    /**
     * Single callback, run once an ad has finished.
     */
    public interface AdFullViewCompleteListener {
        void onAfterAction();
    }

    public interface OnAd2CompleteListener {
        /**
         * Reports which ad type played; the load callbacks carry no details.
         */
        void onAdPlayComplete(Constants.enum_ad adUid);
        void onAdLoadSuccess();
        void onAdLoadFail();
    }

    /**
     * Ad_AutoViewer's listener: an ad of its rotation has loaded, or has been shown and closed.
     */
    public interface OnAdAutoViewListener {
        void onLoadCompleteAndInitViewAddCount(Ad_base adBase);
        void onShowAndClose(String adName);
    }

    /**
     * Run when a full-screen ad closes.
     */
    public interface OnAdCompleteListener {
        void onAdClose();
    }

    /**
     * How one ad of ad/ (an Ad_base) reports its load and its show to Ad_AutoViewer.
     */
    public interface OnAdInitListener {
        void onInitFail(Constants.enum_ad enumAd);
        void onInitComplete(Constants.enum_ad enumAd, Ad_base adBase);
        void onShowAndClose(Constants.enum_ad enumAd);
    }

    /**
     * The screen that shows the ad state and the balances the reward changed.
     */
    public interface OnAdFullManagerListener {
        void setActiveAdText(Constants.enum_ad adType, boolean isActive);
        void setVotePointSync(JSONObject member, int amountTicketAd, double pointAmount);
    }

    public interface OnClickJsonListener {
        /**
         * Gives the clicked view, its list position and that row's JSON item.
         */
        void onClick(View view, int position, JSONObject item);
    }

    public interface OnClickViewListener {
        /**
         * Position comes first, then the view that was clicked.
         */
        void onClick(int position, View v);
    }

    public interface OnCloseListener {
        /**
         * Same arguments as DialogInterface.OnClickListener.onClick.
         */
        void onClose(DialogInterface dialog, int which);
    }

    public interface OnCompleteListener {
        void onComplete(String result);
    }

    public interface OnStringListener {
        /**
         * Gives the entered text together with the dialog and button index.
         */
        void onClose(String strValue, Dialog dialog, int which);
    }
}
