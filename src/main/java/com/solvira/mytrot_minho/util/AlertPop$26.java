/*
 * Click handler that verifies the PIN typed in the owner's auth field against the phone number in
 * this field. An empty PIN, or one under 6 characters, shows an alert. Otherwise a progress dialog
 * is shown and member_verify_auth_pin is sent with a fixed app identifier. AlertPop$49 receives
 * the phone number and handles the reply.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;

import retrofit2.Call;

public final class AlertPop$26 implements View.OnClickListener {
    public final AlertPop this$0;
    public final EditText val$edtPhone;

    public AlertPop$26(AlertPop alertPop, EditText editText) {
        this.this$0 = alertPop;
        this.val$edtPhone = editText;
    }

    public final void onClick(View view) {
        String phone = this.val$edtPhone.getText().toString();
        String authPin = this.this$0._edtPhoneAuth.getText().toString();
        if (FormatUtil.isNullorEmpty(authPin)) {
            new Alert().showAlert(this.this$0.mContext, "인증 번호를 입력해주세요.");
        } else if (authPin.length() < 6) {
            new Alert().showAlert(this.this$0.mContext, "인증 번호가 유효하지 않습니다.");
        } else {
            Dialog dialog = ProgressDialogUtil.show(this.this$0.mContext, true);
            Call call = APIClient.getClient().create(APIInterface.class).member_verify_auth_pin(phone, authPin, "MYTROT_MINHO");
            call.toString();
            call.enqueue(new AlertPop$49(this.this$0, dialog, phone));
        }
    }
}
