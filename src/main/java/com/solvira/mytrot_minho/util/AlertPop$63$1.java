/*
 * Close listener for the success alert. Whatever code closes it, it dismisses the form dialog held
 * in val$reqDialog and then reports code 1 with that dialog to the owner's close listener.
 */
package com.solvira.mytrot_minho.util;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

public final class AlertPop$63$1 implements InterfaceSet.OnCloseListener {
    public final AlertPop$63 this$1;

    public AlertPop$63$1(AlertPop$63 outer) {
        this.this$1 = outer;
    }

    public void onClose(DialogInterface dialog, int which) {
        if (this.this$1.val$reqDialog != null) {
            this.this$1.val$reqDialog.dismiss();
        }
        if (this.this$1.alertPop._closeListener != null) {
            this.this$1.alertPop._closeListener.onClose(this.this$1.val$reqDialog, 1);
        }
    }
}
