/*
 * Callback for the row click log that ignores the response contents. Whether the request succeeds
 * or fails, it only dismisses the progress dialog shown while sending.
 */
package com.solvira.mytrot_minho.atv.more;

import android.app.Dialog;

import com.solvira.mytrot_minho.util.ProgressDialogUtil;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

public final class AtvMoreCharge$26 extends APICallback {
    public final Dialog val$dialog;

    public AtvMoreCharge$26(Dialog dialog) {
        this.val$dialog = dialog;
    }

    @Override
    public final void onFailure(Throwable t) {
        ProgressDialogUtil.dismiss(this.val$dialog);
    }

    @Override
    public final void onResponse(int returnCode, String returnMessage, JSONObject response) {
        ProgressDialogUtil.dismiss(this.val$dialog);
    }
}
