/*
 * Close listener for the discard-confirmation alert. Only code 1 dismisses the form dialog and
 * then reports an empty string with code -1 to the string listener. Any other code leaves the form
 * open.
 */
package com.solvira.mytrot_minho.util;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

public final class AlertPop$9$1 implements InterfaceSet.OnCloseListener {
    public final AlertPop$9 this$1;

    public AlertPop$9$1(AlertPop$9 outer) {
        this.this$1 = outer;
    }

    public void onClose(DialogInterface dialog, int which) {
        if (which == 1) {
            this.this$1.val$dialog.dismiss();
            if (this.this$1.alertPop._stringListener != null) {
                this.this$1.alertPop._stringListener.onClose("", this.this$1.val$dialog, -1);
            }
        }
    }
}
