/*
 * Close listener that, when its alert closes, dismisses the owner's val$dialog if it is non-null,
 * then reports result 1 with that dialog to this$0's close listener, if one is set.
 */
package com.solvira.mytrot_minho.util;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

public final class AlertPop$46$1 implements InterfaceSet.OnCloseListener {
    public final AlertPop$46 owner;

    public AlertPop$46$1(AlertPop$46 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClose(DialogInterface dialogInterface, int i) {
        // Dismissal comes before the listener call here, the reverse of the order in
        // AlertPop$44$1.
        if (this.owner.val$dialog != null) {
            this.owner.val$dialog.dismiss();
        }
        if (this.owner.this$0._closeListener != null) {
            this.owner.this$0._closeListener.onClose(this.owner.val$dialog, 1);
        }
    }
}
