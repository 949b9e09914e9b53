/*
 * Callback for a request whose success triggers a refresh of the user's vote ticket info. It
 * dismisses its progress dialog on every outcome. On success it chains a second request, handled
 * by AtvMoreCharge$25, behind a new progress dialog.
 */
package com.solvira.mytrot_minho.atv.more;

import android.app.Dialog;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

import retrofit2.Call;

public final class AtvMoreCharge$24 extends APICallback {
    public final AtvMoreCharge this$0;
    public final Dialog val$dialog;

    public AtvMoreCharge$24(AtvMoreCharge this$0, Dialog dialog) {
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
            // Success means a zero code or an empty message, so a nonzero code with no message
            // still counts as success. Any other result shows the message in an alert.
            if (returnCode == 0 || FormatUtil.isNullorEmpty(returnMessage)) {
                try {
                    APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                    Call call = apiInterface.vote_my_vote_ticket_info(SPUtil.getInstance().getUserNoEnc(this.this$0));
                    Dialog dialog = ProgressDialogUtil.show(this.this$0, true);
                    call.enqueue(new AtvMoreCharge$25(this.this$0, dialog));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Alert alert = new Alert();
                alert.showAlert(this.this$0, returnMessage);
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }
}
