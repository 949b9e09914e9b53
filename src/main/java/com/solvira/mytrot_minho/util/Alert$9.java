/*
 * Cancel handler for Alert.showSeletItem. It passes -1 to the owner's close listener, a value no
 * item index can take, so a cancel stays apart from any choice.
 */
package com.solvira.mytrot_minho.util;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

public final class Alert$9 implements DialogInterface.OnCancelListener {
    public final Alert owner;

    public Alert$9(Alert owner) {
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
