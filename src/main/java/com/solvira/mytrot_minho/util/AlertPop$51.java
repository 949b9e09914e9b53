/*
 * Completion handler that closes the phone-auth dialog when the request succeeds. The progress
 * dialog is dismissed first in both callbacks.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

public final class AlertPop$51 extends APICallback {
    public final AlertPop this$0;
    public final Dialog val$dialog;

    public AlertPop$51(AlertPop alertPop, Dialog dialog) {
        this.this$0 = alertPop;
        this.val$dialog = dialog;
    }

    @Override
    public final void onFailure(Throwable th) {
        ProgressDialogUtil.dismiss(this.val$dialog);
    }

    @Override
    public final void onResponse(int i, String str, JSONObject jSONObject) {
        ProgressDialogUtil.dismiss(this.val$dialog);
        // Code 0, or any code with an empty message, counts as success. In that case the owner's
        // close listener receives the phone-auth dialog with code -1 before the dialog is
        // dismissed. Otherwise the message is shown and the dialog stays open.
        if (i == 0 || FormatUtil.isNullorEmpty(str)) {
            if (this.this$0._closeListener != null) {
                this.this$0._closeListener.onClose(this.this$0._dialogAuthPhone, -1);
            }
            this.this$0._dialogAuthPhone.dismiss();
            return;
        }
        new Alert().showAlert(this.this$0.mContext, str);
    }
}
