/*
 * Reply handler for the community-link request that first dismisses the progress dialog, which
 * AlertPop$60 passes in as val$dialog. A nonzero result code only shows the server message. A code
 * of 0 shows the message in an alert whose close listener then dismisses the form and notifies the
 * owner.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

public final class AlertPop$63 extends APICallback {
    public final AlertPop alertPop;
    public final Dialog val$dialog;
    public final Dialog val$reqDialog;

    public AlertPop$63(AlertPop alertPop, Dialog dialog, Dialog reqDialog) {
        this.alertPop = alertPop;
        this.val$dialog = dialog;
        this.val$reqDialog = reqDialog;
    }

    public void onResponse(int resultCode, String msgString, JSONObject responseData) {
        ProgressDialogUtil.dismiss(this.val$dialog);
        if (resultCode != 0) {
            new Alert().showAlert(this.alertPop.mContext, msgString);
            return;
        }
        Alert al = new Alert();
        // The listener is attached before showAlert runs, so it is already set when the alert
        // appears.
        al._closeListener = new AlertPop$63$1(this);
        al.showAlert(this.alertPop.mContext, msgString);
    }

    public void onFailure(Throwable t) {
        ProgressDialogUtil.dismiss(this.val$dialog);
    }
}
