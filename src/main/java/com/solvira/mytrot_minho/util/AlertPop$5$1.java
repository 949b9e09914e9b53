/*
 * Close handler for the agreement dialog. Code 1 selects the owner's _btnCheck and any other code
 * deselects it, so the check always matches the latest close code.
 */
package com.solvira.mytrot_minho.util;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

public final class AlertPop$5$1 implements InterfaceSet.OnCloseListener {
    public final AlertPop$5 this$1;

    public AlertPop$5$1(AlertPop$5 AlertPop5) {
        this.this$1 = AlertPop5;
    }

    @Override
    public final void onClose(DialogInterface dialogInterface, int i) {
        if (i == 1) {
            this.this$1.this$0._btnCheck.setSelected(true);
        } else {
            this.this$1.this$0._btnCheck.setSelected(false);
        }
    }
}
