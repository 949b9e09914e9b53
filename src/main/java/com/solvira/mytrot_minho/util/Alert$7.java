/*
 * Handler for the single button that Alert.showAlert adds when btnMsgs is neither two nor three
 * labels long. It passes code 1 to the owner's close listener when one is present.
 */
package com.solvira.mytrot_minho.util;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

public final class Alert$7 implements DialogInterface.OnClickListener {
    public final Alert owner;

    public Alert$7(Alert owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        InterfaceSet.OnCloseListener onCloseListener = owner._closeListener;
        if (onCloseListener != null) {
            onCloseListener.onClose(dialog, 1);
        }
    }
}
