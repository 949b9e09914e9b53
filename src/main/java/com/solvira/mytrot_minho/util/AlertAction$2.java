/*
 * Click handler with the same effect as AlertAction$1. It passes code 1 to the owner's close
 * listener if present, and dismisses the held dialog only after the listener returns.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.view.View;

import com.solvira.mytrot_minho.common.InterfaceSet;

public final class AlertAction$2 implements View.OnClickListener {
    public final AlertAction owner;
    public final Dialog dialog;

    public AlertAction$2(AlertAction owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        InterfaceSet.OnCloseListener onCloseListener = owner._closeListener;
        if (onCloseListener != null) {
            onCloseListener.onClose(dialog, 1);
        }

        dialog.dismiss();
    }
}
