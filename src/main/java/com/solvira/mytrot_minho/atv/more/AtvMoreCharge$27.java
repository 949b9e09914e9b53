/*
 * Callback for a request after which the draw list is reloaded. On a nonzero code it shows the
 * server message in an alert with a no-op close listener and stops. On code 0 it schedules a list
 * reload one second later.
 */
package com.solvira.mytrot_minho.atv.more;

import android.app.Dialog;
import android.os.Handler;

import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

public final class AtvMoreCharge$27 extends APICallback {
    public final AtvMoreCharge this$0;
    public final Dialog val$dialog;

    public AtvMoreCharge$27(AtvMoreCharge this$0, Dialog dialog) {
        this.this$0 = this$0;
        this.val$dialog = dialog;
    }

    @Override
    public final void onFailure(Throwable t) {
        ProgressDialogUtil.dismiss(this.val$dialog);
    }

    @Override
    public final void onResponse(int returnCode, String returnMessage, JSONObject response) {
        ProgressDialogUtil.dismiss(this.val$dialog);
        // Unlike the vote callbacks, only code 0 counts as success here, whatever the message
        // says.
        if (returnCode != 0) {
            Alert alert = new Alert();
            alert._closeListener = new AtvMoreCharge$27$1();
            alert.showAlert(this.this$0, returnMessage);
            return;
        }
        new Handler().postDelayed(new AtvMoreCharge$27$2(this), 1000L);
    }
}
