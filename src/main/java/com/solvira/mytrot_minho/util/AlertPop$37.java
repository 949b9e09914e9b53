/*
 * Confirm button of the nickname popup. An empty nickname gets an alert. Otherwise the nickname
 * goes to member_set_nick with the user's encoded number while a progress dialog is shown.
 * AlertPop$48 receives the progress dialog, the nickname and the popup dialog, and the popup is
 * not closed here.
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
// 닉네임 설정 확인 버튼
// ─────────────────────────────────────────────────────────
public final class AlertPop$37 implements View.OnClickListener {
    public final AlertPop alertPop;
    public final EditText edtNick;
    public final Dialog dialog;

    public AlertPop$37(AlertPop alertPop, EditText editText, Dialog dialog) {
        this.alertPop = alertPop;
        this.edtNick = editText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String nick = this.edtNick.getText().toString();
        // Only emptiness is checked before sending.
        if (FormatUtil.isNullorEmpty(nick)) {
            new Alert().showAlert(this.alertPop.mContext, "닉네임을 입력해주세요.");
        } else {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Context ctx = this.alertPop.mContext;
            Call call = apiInterface.member_set_nick(SPUtil.getInstance().getUserNoEnc(ctx), nick);
            // This local dialog is the progress indicator and shadows the field. this.dialog is
            // still the nickname popup passed on below.
            Dialog dialog = ProgressDialogUtil.show(this.alertPop.mContext, true);
            call.toString();
            call.enqueue(new AlertPop$48(this.alertPop, dialog, nick, this.dialog));
        }
    }
}
