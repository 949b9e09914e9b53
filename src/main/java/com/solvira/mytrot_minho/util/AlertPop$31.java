/*
 * Toggle button that fills the donation field with the user's whole heart balance when switched
 * on, and clears the field when switched off.
 */
package com.solvira.mytrot_minho.util;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

// ─────────────────────────────────────────────────────────
// 체크 시 보유 하트 전체를 입력
// ─────────────────────────────────────────────────────────
public final class AlertPop$31 implements View.OnClickListener {
    public final AlertPop alertPop;
    public final Button btnCheck;
    public final EditText edtDonate;

    public AlertPop$31(AlertPop alertPop, Button button, EditText editText) {
        this.alertPop = alertPop;
        this.btnCheck = button;
        this.edtDonate = editText;
    }

    @Override
    public final void onClick(View view) {
        // The selection is flipped first and then read, so the branch follows the new state.
        this.btnCheck.setSelected(!this.btnCheck.isSelected());
        if (this.btnCheck.isSelected()) {
            SPUtil spUtil = SPUtil.getInstance();
            Context ctx = this.alertPop.mContext;
            spUtil.getClass();
            double heart = JSONUtil.getDouble("heart", SPUtil.getUserInfo(ctx));
            // The "heart" value from the stored user info is a double and is cast to int, so 12.7
            // becomes "12".
            this.edtDonate.setText(String.valueOf((int) heart));
        } else {
            this.edtDonate.setText("");
        }
    }
}
