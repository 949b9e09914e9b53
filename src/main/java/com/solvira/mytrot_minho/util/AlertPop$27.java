/*
 * Cancel handler for the phone authentication dialog. If a close listener is set, it receives code
 * -1 before the dialog is dismissed.
 */
package com.solvira.mytrot_minho.util;

import android.view.View;

public final class AlertPop$27 implements View.OnClickListener {
    public final AlertPop this$0;

    public AlertPop$27(AlertPop alertPop) {
        this.this$0 = alertPop;
    }

    public final void onClick(View view) {
        if (this.this$0._closeListener != null) {
            this.this$0._closeListener.onClose(this.this$0._dialogAuthPhone, -1);
        }
        this.this$0._dialogAuthPhone.dismiss();
    }
}
