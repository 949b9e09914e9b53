/*
 * Neutral-button handler, used only in the three-button form of Alert.showAlert. It passes code 3,
 * a code that no other Alert button produces, to the owner's close listener if one is set.
 */
package com.solvira.mytrot_minho.util;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

public final class Alert$6 implements DialogInterface.OnClickListener {
    public final Alert owner;

    public Alert$6(Alert owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        InterfaceSet.OnCloseListener onCloseListener = owner._closeListener;
        if (onCloseListener != null) {
            onCloseListener.onClose(dialog, 3);
        }
    }
}
