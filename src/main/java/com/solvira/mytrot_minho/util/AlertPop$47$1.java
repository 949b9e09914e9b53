/*
 * Close handler for the success alert shown after ad funding. It dismisses the captured dialog
 * when one exists, then passes the close to the owning AlertPop's listener with code 1.
 */
package com.solvira.mytrot_minho.util;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

public final class AlertPop$47$1 implements InterfaceSet.OnCloseListener {
    public final AlertPop$47 this$1;

    public AlertPop$47$1(AlertPop$47 AlertPop47) {
        this.this$1 = AlertPop47;
    }

    @Override
    public final void onClose(DialogInterface dialogInterface, int i) {
        if (this.this$1.val$dialog != null) {
            this.this$1.val$dialog.dismiss();
        }
        if (this.this$1.this$0._closeListener != null) {
            this.this$1.this$0._closeListener.onClose(this.this$1.val$dialog, 1);
        }
    }
}
