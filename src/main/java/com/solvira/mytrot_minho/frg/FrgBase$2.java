/*
 * API callback that closes a progress dialog once a request finishes, whether it returns a
 * response or fails; the response body is not read.
 */
package com.solvira.mytrot_minho.frg;

import android.app.Dialog;

import com.solvira.mytrot_minho.util.ProgressDialogUtil;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

public final class FrgBase$2 extends APICallback {

    /**
     * Dialog supplied by the caller, dismissed through ProgressDialogUtil on either outcome.
     */
    public final Dialog dialog;

    public FrgBase$2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onResponse(int protocol, String url, JSONObject jsObj) {
        ProgressDialogUtil.dismiss(dialog);
    }

    @Override
    public final void onFailure(Throwable t) {
        ProgressDialogUtil.dismiss(dialog);
    }
}
