/*
 * Negative-button handler for the three-button form of Alert.showAlert. It passes code 2 to the
 * owner's close listener when one is set, matching the two-button negative button's code.
 */
package com.solvira.mytrot_minho.util;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

public final class Alert$5 implements DialogInterface.OnClickListener {
    public final Alert owner;

    public Alert$5(Alert owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        InterfaceSet.OnCloseListener onCloseListener = owner._closeListener;
        if (onCloseListener != null) {
            onCloseListener.onClose(dialog, 2);
        }
    }
}
