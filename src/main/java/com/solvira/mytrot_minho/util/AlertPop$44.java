/*
 * Callback for the referral-code request. Both outcomes dismiss the progress dialog first. Code 0
 * is success: the server message, or a default when it is empty, is shown in an alert whose
 * closing runs AlertPop$44$1. Any other code shows the server message and leaves the popup open,
 * so another code can be entered.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

public final class AlertPop$44 extends APICallback {
    public final AlertPop alertPop;
    public final Dialog dialog;
    public final Dialog dialogAlert;

    public AlertPop$44(AlertPop alertPop, Dialog dialog, Dialog dialogAlert) {
        this.alertPop = alertPop;
        this.dialog = dialog;
        this.dialogAlert = dialogAlert;
    }

    @Override
    public final void onFailure(Throwable t) {
        // On a failed call only the progress dialog closes. No message is shown and the referral
        // popup stays open.
        ProgressDialogUtil.dismiss(this.dialog);
    }

    @Override
    public final void onResponse(int code, String msg, JSONObject json) {
        ProgressDialogUtil.dismiss(this.dialog);
        JSONUtil.getJSONObject(json, "data");
        if (code == 0) {
            if (FormatUtil.isNullorEmpty(msg)) {
                msg = "등록 되었습니다.";
            }
            Alert alert = new Alert();
            alert._closeListener = new AlertPop$44$1(this);
            alert.showAlert(this.alertPop.mContext, msg);
        } else {
            new Alert().showAlert(this.alertPop.mContext, msg);
        }
    }
}
