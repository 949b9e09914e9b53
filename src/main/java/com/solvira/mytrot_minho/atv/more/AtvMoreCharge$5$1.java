/*
 * Dialog close listener: when closed with code 4 it requests news info from the shared ad manager
 * with the key READ_NEWSPIC_C, and it dismisses the dialog whenever one is passed.
 */
package com.solvira.mytrot_minho.atv.more;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.common.InterfaceSet;

public final class AtvMoreCharge$5$1 implements InterfaceSet.OnCloseListener {
    @Override // com.solvira.mytrot_minho.common.InterfaceSet.OnCloseListener
    public final void onClose(DialogInterface dialogInterface, int i) {
        if (i == 4) {
            AtvBase._adFullOrgManager.callApi_newspic_get_newspic_info("READ_NEWSPIC_C");
        }
        // A null dialog is tolerated, so the listener can be invoked without a dialog reference.
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
