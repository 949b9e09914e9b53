/*
 * Close handler for the nickname-changed alert. Unlike the ad-funding handler, it first notifies
 * the owner's close listener with code 1 and only then dismisses the captured dialog, if there is
 * one.
 */
package com.solvira.mytrot_minho.util;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

public final class AlertPop$48$1 implements InterfaceSet.OnCloseListener {
    public final AlertPop$48 this$1;

    public AlertPop$48$1(AlertPop$48 AlertPop48) {
        this.this$1 = AlertPop48;
    }

    @Override
    public final void onClose(DialogInterface dialogInterface, int i) {
        if (this.this$1.this$0._closeListener != null) {
            this.this$1.this$0._closeListener.onClose(this.this$1.val$dialog, 1);
        }
        if (this.this$1.val$dialog != null) {
            this.this$1.val$dialog.dismiss();
        }
    }
}
