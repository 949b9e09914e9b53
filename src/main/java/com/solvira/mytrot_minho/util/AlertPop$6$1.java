/*
 * Close listener for the agreement popup that selects the owner's check button only when the popup
 * closes with code 1 and clears it for any other code.
 */
package com.solvira.mytrot_minho.util;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

public final class AlertPop$6$1 implements InterfaceSet.OnCloseListener {
    public final AlertPop$6 this$1;

    public AlertPop$6$1(AlertPop$6 outer) {
        this.this$1 = outer;
    }

    public void onClose(DialogInterface dialog, int which) {
        if (which == 1) {
            this.this$1.alertPop._btnCheck.setSelected(true);
        } else {
            this.this$1.alertPop._btnCheck.setSelected(false);
        }
    }
}
