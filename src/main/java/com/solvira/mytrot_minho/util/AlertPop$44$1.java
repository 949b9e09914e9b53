/*
 * Close listener for the referral success alert. It first forwards result 1 to the popup's close
 * listener, if one is set, then dismisses the referral popup when it is non-null.
 */
package com.solvira.mytrot_minho.util;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

public final class AlertPop$44$1 implements InterfaceSet.OnCloseListener {
    public final AlertPop$44 owner;

    public AlertPop$44$1(AlertPop$44 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClose(DialogInterface dialogInterface, int i) {
        if (this.owner.alertPop._closeListener != null) {
            this.owner.alertPop._closeListener.onClose(dialogInterface, 1);
        }
        if (this.owner.dialogAlert != null) {
            this.owner.dialogAlert.dismiss();
        }
    }
}
