/*
 * Toggle for donating all points. Selecting the button fills the donation field with the user's
 * stored point balance, and deselecting it empties the field.
 */
package com.solvira.mytrot_minho.util;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public final class AlertPop$28 implements View.OnClickListener {
    public final AlertPop this$0;
    public final Button val$btnCheck;
    public final EditText val$edtDonate;

    public AlertPop$28(AlertPop alertPop, Button button, EditText editText) {
        this.this$0 = alertPop;
        this.val$btnCheck = button;
        this.val$edtDonate = editText;
    }

    public final void onClick(View view) {
        boolean selected = true;
        this.val$btnCheck.setSelected(!this.val$btnCheck.isSelected());
        if (!this.val$btnCheck.isSelected()) {
            selected = false;
        }
        if (selected) {
            // The balance is read as a double and cast to int, which drops any fraction: 1500.7
            // becomes 1500.
            this.val$edtDonate.setText(String.valueOf((int) JSONUtil.getDouble("point", SPUtil.getInstance().getUserInfo(this.this$0.mContext))));
        } else {
            this.val$edtDonate.setText("");
        }
    }
}
