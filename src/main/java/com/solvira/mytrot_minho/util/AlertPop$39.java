/*
 * Confirm button of the extra-keyword popup. It accepts 1 to 15 characters, passes the text with
 * result 1 to the popup's string listener if one is set, and closes the dialog.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot_minho.util.FormatUtil;

// ─────────────────────────────────────────────────────────
// 기타 키워드 입력 확인 버튼
// ─────────────────────────────────────────────────────────
public final class AlertPop$39 implements View.OnClickListener {
    public final AlertPop alertPop;
    public final EditText edtEtc;
    public final Dialog dialog;

    public AlertPop$39(AlertPop alertPop, EditText editText, Dialog dialog) {
        this.alertPop = alertPop;
        this.edtEtc = editText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String text = this.edtEtc.getText().toString();
        // Length counts UTF-16 chars, so 15 pass and 16 fail. Empty or too-long input falls
        // through to the alert, and the dialog stays open.
        if (!FormatUtil.isNullorEmpty(text) && text.length() <= 15) {
            if (this.alertPop._stringListener != null) {
                this.alertPop._stringListener.onClose(text, this.dialog, 1);
            }
            this.dialog.dismiss();
            return;
        }
        new Alert().showAlert(this.alertPop.mContext, "키워드를 15자 이내로 입력해주세요.");
    }
}
