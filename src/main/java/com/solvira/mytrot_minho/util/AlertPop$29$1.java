/*
 * Close listener for the donation confirmation. Only result code 1 sends the donation, using the
 * user number from getUserNoEnc, the owner's selected artist number and the captured amount. A
 * progress dialog is shown while the request runs. AlertPop$46 receives that dialog, the outer
 * handler's dialog and the amount.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;

import retrofit2.Call;

public final class AlertPop$29$1 implements InterfaceSet.OnCloseListener {
    public final AlertPop$29 this$1;
    public final long val$donateInt;

    public AlertPop$29$1(AlertPop$29 outer, long donateInt) {
        this.this$1 = outer;
        this.val$donateInt = donateInt;
    }

    public final void onClose(DialogInterface dialogInterface, int i) {
        if (i == 1) {
            AlertPop alertPop = this.this$1.alertPop;
            Dialog dialog = this.this$1.dialog;
            APIInterface api = APIClient.getClient().create(APIInterface.class);
            // _artist_no is read when the confirmation closes, so the request uses the artist
            // selected at that moment.
            Call call = api.donate_donate(SPUtil.getInstance().getUserNoEnc(alertPop.mContext), alertPop._artist_no, this.val$donateInt);
            Dialog progressDialog = ProgressDialogUtil.show(alertPop.mContext, false);
            call.toString();
            call.enqueue(new AlertPop$46(alertPop, progressDialog, dialog, this.val$donateInt));
        }
    }
}
