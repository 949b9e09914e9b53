/*
 * Cancel handler attached by Alert.showAlert. A cancel reaches the owner's close listener, if one
 * is set, with code -1, which differs from every button code from 1 to 3.
 */
package com.solvira.mytrot_minho.util;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

public final class Alert$1 implements DialogInterface.OnCancelListener {
    public final Alert owner;

    public Alert$1(Alert owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        InterfaceSet.OnCloseListener onCloseListener = owner._closeListener;
        if (onCloseListener != null) {
            onCloseListener.onClose(dialog, -1);
        }
    }
}
