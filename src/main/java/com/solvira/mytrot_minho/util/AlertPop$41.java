/*
 * Confirm button of the referral-code popup. It sends the code to member_put_rcmd_code with the
 * user's encoded number. Empty input and codes shorter than 6 characters get an alert and no
 * request, and longer codes are not refused here. While the request runs a progress dialog is
 * shown, and AlertPop$44 receives it together with the popup dialog to report the result.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;

import retrofit2.Call;

// ─────────────────────────────────────────────────────────
// 추천인 코드 입력 → 추천 API (member_put_rcmd_code)
// ─────────────────────────────────────────────────────────
public final class AlertPop$41 implements View.OnClickListener {
    public final AlertPop alertPop;
    public final EditText edtNick;
    public final Dialog dialog;

    public AlertPop$41(AlertPop alertPop, EditText editText, Dialog dialog) {
        this.alertPop = alertPop;
        this.edtNick = editText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String code = this.edtNick.getText().toString();
        if (FormatUtil.isNullorEmpty(code)) {
            new Alert().showAlert(this.alertPop.mContext, "추천인 코드를 입력해주세요.");
        } else if (code.length() < 6) {
            new Alert().showAlert(this.alertPop.mContext, "추천인 코드는 6자리입니다.");
        } else {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Context ctx = this.alertPop.mContext;
            Call call = apiInterface.member_put_rcmd_code(SPUtil.getInstance().getUserNoEnc(ctx), code);
            // This local dialog is the progress indicator and shadows the field, which is the
            // referral popup passed on below.
            Dialog dialog = ProgressDialogUtil.show(this.alertPop.mContext, true);
            call.toString();
            call.enqueue(new AlertPop$44(this.alertPop, dialog, this.dialog));
        }
    }
}
