/*
 * Completion handler for a request whose result is only reported. It dismisses the progress dialog
 * on failure and on response, and shows the server message whenever that message is non-empty.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

public final class AlertPop$50 extends APICallback {
    public final AlertPop this$0;
    public final Dialog val$dialog;

    public AlertPop$50(AlertPop alertPop, Dialog dialog) {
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
        // The code i is never read here, so a code 0 response that carries a message also shows an
        // alert.
        if (!FormatUtil.isNullorEmpty(str)) {
            Alert alert = new Alert();
            Context context = this.this$0.mContext;
            alert.showAlert(context, str);
        }
    }
}
