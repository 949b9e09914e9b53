/*
 * Callback for the vote ticket info request. It dismisses the progress dialog, then on success
 * passes the response's data object to the activity to refresh the vote count and points shown.
 * Otherwise it shows the server message in an alert.
 */
package com.solvira.mytrot_minho.atv.more;

import android.app.Dialog;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

public final class AtvMoreCharge$25 extends APICallback {
    public final AtvMoreCharge this$0;
    public final Dialog val$dialog;

    public AtvMoreCharge$25(AtvMoreCharge this$0, Dialog dialog) {
        this.this$0 = this$0;
        this.val$dialog = dialog;
    }

    @Override
    public final void onFailure(Throwable t) {
        ProgressDialogUtil.dismiss(this.val$dialog);
    }

    @Override
    public final void onResponse(int returnCode, String returnMessage, JSONObject response) {
        try {
            ProgressDialogUtil.dismiss(this.val$dialog);
            // This uses the same success rule as the chained caller: code 0 or an empty message.
            // For example, code 5 with an empty message still updates the display.
            if (returnCode == 0 || FormatUtil.isNullorEmpty(returnMessage)) {
                try {
                    this.this$0.setMyVoteCountPoint(JSONUtil.getJSONObject(response, "data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                new Alert().showAlert(this.this$0, returnMessage);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
