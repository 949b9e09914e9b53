/*
 * Cancel handler for a text-entry dialog. With an empty content field it reports null and code -1
 * to the string listener and closes the dialog at once. Otherwise it shows a two-button
 * confirmation alert and leaves the decision to AlertPop$9$1.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot_minho.util.FormatUtil;

public final class AlertPop$9 implements View.OnClickListener {
    public final AlertPop alertPop;
    public final EditText val$edtContents;
    public final Dialog val$dialog;

    public AlertPop$9(AlertPop alertPop, EditText edtContents, Dialog dialog) {
        this.alertPop = alertPop;
        this.val$edtContents = edtContents;
        this.val$dialog = dialog;
    }

    public void onClick(View v) {
        if (FormatUtil.isNullorEmpty(this.val$edtContents.getText().toString())) {
            if (this.alertPop._stringListener != null) {
                // This path passes null, while the confirmed-discard path in AlertPop$9$1 passes
                // an empty string.
                this.alertPop._stringListener.onClose(null, this.val$dialog, -1);
            }
            this.val$dialog.dismiss();
            return;
        }
        Alert al = new Alert();
        // The listener is set before showAlert, so it is in place when the confirmation appears.
        al._closeListener = new AlertPop$9$1(this);
        al.showAlert(this.alertPop.mContext, "입력 중인 내용이 있습니다.\n\n취소 하시겠습니까?", true, "확인", "아니오, 계속 입력합니다.");
    }
}
