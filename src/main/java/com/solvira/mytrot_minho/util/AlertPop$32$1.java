/*
 * Close listener for the ad-funding confirmation. On result 1 (confirm) it sends the fund request
 * with the user's encoded number, the event fund number and the amount; any other result does
 * nothing.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;

import retrofit2.Call;

public final class AlertPop$32$1 implements InterfaceSet.OnCloseListener {
    public final AlertPop$32 owner;
    public final long donateInt;

    public AlertPop$32$1(AlertPop$32 owner, long donateInt) {
        this.owner = owner;
        this.donateInt = donateInt;
    }

    @Override
    public final void onClose(DialogInterface dialogInterface, int i) {
        if (i == 1) {
            // The fund number is read from the popup when the user confirms, not when the amount
            // was checked.
            int eventFundNo = this.owner.alertPop._event_fund_no;
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call call = apiInterface.eventFund_fund(
                    SPUtil.getInstance().getUserNoEnc(this.owner.alertPop.mContext),
                    eventFundNo,
                    this.donateInt
            );
            // A progress dialog is shown before the call is queued. AlertPop$47 receives it along
            // with the funding popup's dialog and the amount.
            Dialog dialog2 = ProgressDialogUtil.show(this.owner.alertPop.mContext, false);
            call.toString();
            call.enqueue(new AlertPop$47(this.owner.alertPop, dialog2, this.owner.dialog, this.donateInt));
        }
    }
}
