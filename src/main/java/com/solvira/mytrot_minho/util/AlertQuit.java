/*
 * Builds two dialogs from the alert_quit layout: a quit dialog with a native ad and four wired
 * buttons, and a review prompt with two. Each button is handled by one AlertQuit$n listener that
 * reports a code to the close listener inherited from Alert and then dismisses the dialog. Opening
 * either dialog asks the server for the member's REVIEW action count, which arrives asynchronously
 * in cnt_addVoteTicketReview. The store-button listeners read that count to decide on a
 * review-reward request, then log the click through callApi_logClick_add_log.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;

import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.google.android.ads.nativetemplates.TemplateView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

import retrofit2.Call;

public final class AlertQuit extends Alert {

    /**
     * Set by each show method before anything else; the static helpers and API callbacks read it
     * for SPUtil, progress dialogs and error alerts, so a show call has to run first.
     */
    public Context mContext;

    // 레뷰 지급 보상
    public int cnt_addVoteTicketReview = -1;

    // Requests the review reward tickets when the reward is enabled.
    public static void addVoteTicketReview(AlertQuit quit) {
        // Only the exact stored value "Y" enables the request; any other value skips it without a
        // network call.
        if (SPUtil.getInstance().getReviewRewardYn(quit.mContext).equals("Y")) {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call call = apiInterface.vote_put_ticket_ad(SPUtil.getInstance().getUserNoEnc(quit.mContext), 3, "");
            call.toString();
            // Failures are ignored; a nonzero code shows resultCode in an alert only when it has
            // text, and success needs no handling.
            call.enqueue(new APICallback() {
                @Override
                public void onFailure(Throwable t) {
                }

                @Override
                public void onResponse(int code, String resultCode, JSONObject resultObject) {
                    if (code != 0) {
                        if (!FormatUtil.isNullorEmpty(resultCode)) {
                            new Alert().showAlert(quit.mContext, resultCode);
                        }
                        return;
                    }
                }
            });
        }
    }

    /**
     * Logs a click code for the user while a progress dialog on mContext is shown; both callbacks
     * dismiss it, so a failed call cannot leave it open, and the reply itself is ignored.
     */
    public static void callApi_logClick_add_log(AlertQuit quit, String code) {
        Call call = APIClient.getClient().create(APIInterface.class).logClick_add_log(SPUtil.getInstance().getUserNoEnc(quit.mContext), code);
        final Dialog progress = ProgressDialogUtil.show(quit.mContext, true);
        call.toString();
        call.enqueue(new APICallback() {
            @Override
            public void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(progress);
            }

            @Override
            public void onResponse(int code, String resultCode, JSONObject resultObject) {
                ProgressDialogUtil.dismiss(progress);
            }
        });
    }

    /**
     * Copies the server's cnt under data into cnt_addVoteTicketReview when the reply arrives; a
     * failure leaves the field unchanged. Until a reply, the field keeps its previous value (-1 on
     * a new instance), which the store listeners treat as below 1. Example: cnt 1 makes a later
     * review tap skip the reward, while cnt 0 lets the tap request it and raises the count to 1.
     */
    public void callApi_logClick_my_action_info() {
        Call call = APIClient.getClient().create(APIInterface.class).logClick_my_action_info(SPUtil.getInstance().getUserNoEnc(mContext), "REVIEW");
        final String actionCode = "REVIEW";
        final Dialog progress = ProgressDialogUtil.show(mContext, true);
        call.toString();
        call.enqueue(new APICallback() {
            @Override
            public void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(progress);
            }

            @Override
            public void onResponse(int code, String resultCode, JSONObject resultObject) {
                ProgressDialogUtil.dismiss(progress);

                JSONObject obj = JSONUtil.getJSONObject(resultObject, "data");
                final int result_cnt = JSONUtil.getInteger(0, "cnt", obj);

                if (actionCode.equals("REVIEW")) {
                    cnt_addVoteTicketReview = result_cnt;
                }
            }
        });
    }

    /**
     * The quit dialog over a native ad (hidden for members holding the ad-remove item): quit
     * reports 1, review 2 (with the review reward, once), the partner app 3 and close -1.
     */
    public final void showAlert(Context mContext) {
        this.mContext = mContext;
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_quit);
        _baseAdOnlbam = dialog.findViewById(R.id.baseAdOnlbam);
        _btnStore = (Button) dialog.findViewById(R.id.btnStore);
        _btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
        _btnInstall = (Button) dialog.findViewById(R.id.btnInstall);
        _btnClose = (ImageButton) dialog.findViewById(R.id.btnClose);
        _adNativeView = (TemplateView) dialog.findViewById(R.id.adNativeView);
        _adNativeView.setVisibility(SPUtil.getInstance().getIsHaveAdRemoveItem(mContext) ? View.GONE : View.VISIBLE);
        // The member's review count decides whether the review button still asks for the reward.
        callApi_logClick_my_action_info();
        _btnConfirm.setOnClickListener(new AlertQuit$1(this, dialog));
        _btnStore.setOnClickListener(new AlertQuit$2(this, dialog));
        _btnInstall.setOnClickListener(new AlertQuit$3(this, dialog));
        _btnClose.setOnClickListener(new AlertQuit$4(this, dialog));
        // Not cancelable, so the back key is ignored and only the four buttons close it, each with
        // its own code.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The review prompt, without the ad and the partner app: review reports 2 (with the review
     * reward, once) and quit 1. Back closes it without a report.
     */
    public final void showAlertForReview(Context mContext) {
        this.mContext = mContext;
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        // Reuses the quit layout, changing only the message and hiding the ad area, the close
        // button and the ad view.
        dialog.setContentView(R.layout.alert_quit);
        TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
        _baseAdOnlbam = dialog.findViewById(R.id.baseAdOnlbam);
        _btnStore = (Button) dialog.findViewById(R.id.btnStore);
        _btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
        _btnClose = (ImageButton) dialog.findViewById(R.id.btnClose);
        _adNativeView = (TemplateView) dialog.findViewById(R.id.adNativeView);
        txtMsg.setText(R.string.txt_quit_review);
        _baseAdOnlbam.setVisibility(View.GONE);
        _btnClose.setVisibility(View.GONE);
        _adNativeView.setVisibility(View.GONE);
        // Fetched here too because this variant's store button gates the review reward on the same
        // count.
        callApi_logClick_my_action_info();
        _btnConfirm.setOnClickListener(new AlertQuit$5(this, dialog));
        _btnStore.setOnClickListener(new AlertQuit$6(this, dialog));
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Rebound to the newest dialog's views on each show call; showAlertForReview does not bind
     * _btnInstall, so it keeps what an earlier showAlert set, or null.
     */
    public View _baseAdOnlbam  = null;
    public Button _btnStore = null;
    public Button _btnConfirm = null;
    public Button _btnInstall = null;
    public ImageButton _btnClose = null;
    public TemplateView _adNativeView = null;
}
