/*
 * Handles the reply to a nickname request. The progress dialog is closed on both failure and
 * response, and any server message is shown. On result code 0 the nickname is saved, the close
 * listener gets code 1, and the nickname dialog is dismissed.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

public final class AlertPop$22 extends APICallback {
    public final AlertPop this$0;
    public final Dialog val$dialog2;
    public final String val$nick;
    public final Dialog val$dialog;

    public AlertPop$22(AlertPop alertPop, Dialog progressDialog, String nick, Dialog dialog) {
        this.this$0 = alertPop;
        this.val$dialog2 = progressDialog;
        this.val$nick = nick;
        this.val$dialog = dialog;
    }

    public final void onFailure(Throwable throwable) {
        ProgressDialogUtil.dismiss(this.val$dialog2);
    }

    public final void onResponse(int i, String message, JSONObject response) {
        ProgressDialogUtil.dismiss(this.val$dialog2);
        if (!FormatUtil.isNullorEmpty(message)) {
            new Alert().showAlert(this.this$0.mContext, message);
        }
        // Only code 0 is treated as success. Any other code saves nothing, leaves the dialog open,
        // and does not call the close listener.
        if (i == 0) {
            SPUtil.getInstance().writeString(this.this$0.mContext, "spu.pn.sys", "SPU_K_BOARD_NICK", this.val$nick);
            if (this.this$0._closeListener != null) {
                this.this$0._closeListener.onClose(this.val$dialog, 1);
            }
            Dialog dialog = this.val$dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
