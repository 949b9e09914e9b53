/*
 * Network callback that dismisses its dialog through ProgressDialogUtil on every outcome. A result
 * code of 0 stops there, and any other code shows the server message in an alert. A failure only
 * dismisses the dialog.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

public final class AlertPop$62 extends APICallback {
    public final AlertPop alertPop;
    public final Dialog val$dialog;

    public AlertPop$62(AlertPop alertPop, Dialog dialog) {
        this.alertPop = alertPop;
        this.val$dialog = dialog;
    }

    public void onResponse(int resultCode, String msgString, JSONObject responseData) {
        ProgressDialogUtil.dismiss(this.val$dialog);
        if (resultCode == 0) {
            return;
        }
        new Alert().showAlert(this.alertPop.mContext, msgString);
    }

    public void onFailure(Throwable t) {
        ProgressDialogUtil.dismiss(this.val$dialog);
    }
}
