/*
 * Alert close listener that does nothing, so closing the failure alert leaves the screen
 * unchanged.
 */
package com.solvira.mytrot_minho.atv.more;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

public final class AtvMoreCharge$27$1 implements InterfaceSet.OnCloseListener {
    public AtvMoreCharge$27$1() {
    }

    @Override
    public final void onClose(DialogInterface dialog, int actionID) {
    }
}
