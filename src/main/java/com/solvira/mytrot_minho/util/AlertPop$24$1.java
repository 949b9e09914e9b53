/*
 * Close listener for the agreement popup that copies its result onto the check button. Code 1
 * selects the button and any other code clears it.
 */
package com.solvira.mytrot_minho.util;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

public final class AlertPop$24$1 implements InterfaceSet.OnCloseListener {
    public final AlertPop$24 this$1;

    public AlertPop$24$1(AlertPop$24 outer) {
        this.this$1 = outer;
    }

    public final void onClose(DialogInterface dialogInterface, int i) {
        if (i == 1) {
            this.this$1.val$btnCheck.setSelected(true);
        } else {
            this.this$1.val$btnCheck.setSelected(false);
        }
    }
}
