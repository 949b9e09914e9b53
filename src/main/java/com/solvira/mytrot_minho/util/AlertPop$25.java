/*
 * Click handler that requests an authentication PIN for a new phone number. The number is checked
 * in order: if it is empty, shorter than 11 characters, or equal to the number in the stored user
 * info, an alert is shown and nothing is sent. Otherwise a progress dialog is shown and
 * member_send_auth_pin is sent asynchronously, with AlertPop$50 handling the reply.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;

import retrofit2.Call;

public final class AlertPop$25 implements View.OnClickListener {
    public final AlertPop this$0;
    public final EditText val$edtPhone;

    public AlertPop$25(AlertPop alertPop, EditText editText) {
        this.this$0 = alertPop;
        this.val$edtPhone = editText;
    }

    public final void onClick(View view) {
        String currentPhone = JSONUtil.getString("phone", SPUtil.getInstance().getUserInfo(this.this$0.mContext));
        String phone = this.val$edtPhone.getText().toString();
        if (FormatUtil.isNullorEmpty(phone)) {
            new Alert().showAlert(this.this$0.mContext, "핸드폰 번호를 입력해주세요.");
        } else if (phone.length() < 11) {
            new Alert().showAlert(this.this$0.mContext, "핸드폰 번호가 유효하지 않습니다.");
        } else if (phone.equals(currentPhone)) {
            new Alert().showAlert(this.this$0.mContext, "현재 등록된 번호와 동일합니다.");
        } else {
            Dialog dialog = ProgressDialogUtil.show(this.this$0.mContext, true);
            Call call = APIClient.getClient().create(APIInterface.class).member_send_auth_pin(phone);
            call.toString();
            call.enqueue(new AlertPop$50(this.this$0, dialog));
        }
    }
}
