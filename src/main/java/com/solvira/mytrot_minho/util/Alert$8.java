/*
 * Item handler for Alert.showSeletItem. It dismisses the list first, then passes the chosen item's
 * index as the code, so 0 is the first item; these indexes overlap the button codes used
 * elsewhere.
 */
package com.solvira.mytrot_minho.util;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

public final class Alert$8 implements DialogInterface.OnClickListener {
    public final Alert owner;

    public Alert$8(Alert owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        InterfaceSet.OnCloseListener onCloseListener = owner._closeListener;
        if (onCloseListener != null) {
            onCloseListener.onClose(dialog, which);
        }
    }
}
