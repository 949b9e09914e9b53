/*
 * Completion handler for phone verification, which may report an existing account tied to the
 * number. On code 0 with data.old_member_info present, it builds a prompt naming the phone, the
 * old nick and the current nick, and shows it with confirm and cancel buttons. AlertPop$49$1 then
 * handles the user's choice. If data or old_member_info is missing, it goes straight to
 * AlertPop._access$1800 with the phone.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

public final class AlertPop$49 extends APICallback {
    public final AlertPop this$0;
    public final Dialog val$dialog;
    public final String val$phone;

    public AlertPop$49(AlertPop alertPop, Dialog dialog, String str) {
        this.this$0 = alertPop;
        this.val$dialog = dialog;
        this.val$phone = str;
    }

    @Override
    public final void onFailure(Throwable th) {
        ProgressDialogUtil.dismiss(this.val$dialog);
    }

    @Override
    public final void onResponse(int i, String str, JSONObject jSONObject) {
        JSONObject object;
        ProgressDialogUtil.dismiss(this.val$dialog);
        // A nonzero code with an empty message does nothing. A nonzero code with a message shows
        // that message and then clears the phone-auth input.
        if (i == 0 || FormatUtil.isNullorEmpty(str)) {
            if (i == 0) {
                object = JSONUtil.getJSONObject(jSONObject, "data");
                if (object == null) {
                    AlertPop._access$1800(this.this$0, this.val$phone);
                    return;
                }
                JSONObject jSONObject2 = JSONUtil.getJSONObject(object, "old_member_info");
                if (jSONObject2 == null) {
                    AlertPop._access$1800(this.this$0, this.val$phone);
                    return;
                }
                SPUtil instance = SPUtil.getInstance();
                Context context = this.this$0.mContext;
                instance.getClass();
                object = SPUtil.getUserInfo(context);
                String string = JSONUtil.getString("nick", jSONObject2);
                String currentNick = JSONUtil.getString("nick", object);
                // The format has four %s slots, filled in this order: the phone, the old nick, the
                // current nick, then the old nick again.
                str = String.format("핸드폰번호 '%s'으로 발견된 기존계정(%s)이 있습니다.\n\n'%s'에서 '%s'으로 계정을 이동하시겠습니까?\n\n취소를 누르면 핸드폰 인증도 취소됩니다.\n\n기존 계정 대신 현재 계정에 핸드폰 등록을 원하시면, 문의하기에 문의글을 남겨주세요.\n\n감사합니다.", new Object[]{this.val$phone, string, currentNick, string});
                Alert alert = new Alert();
                alert._closeListener = new AlertPop$49$1(this, jSONObject2);
                alert.showAlert(this.this$0.mContext, str, false, "확인", "취소");
                return;
            }
            return;
        }
        new Alert().showAlert(this.this$0.mContext, str);
        this.this$0._edtPhoneAuth.setText("");
    }
}
