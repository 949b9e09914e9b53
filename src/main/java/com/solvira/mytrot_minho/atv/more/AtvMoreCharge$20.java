/*
 * Close listener for a confirm dialog that acts only on action 1. It opens the web activity in
 * READ_NEWSPIC_X mode with item number -1 and waits for a result under request code 9888. Any
 * other action is ignored.
 */
package com.solvira.mytrot_minho.atv.more;

import android.content.DialogInterface;
import android.content.Intent;

import com.solvira.mytrot_minho.atv.web.AtvWeb;
import com.solvira.mytrot_minho.common.InterfaceSet;

public final class AtvMoreCharge$20 implements InterfaceSet.OnCloseListener {
    public final AtvMoreCharge this$0;

    public AtvMoreCharge$20(AtvMoreCharge atvMoreCharge) {
        this.this$0 = atvMoreCharge;
    }

    @Override
    public final void onClose(DialogInterface dialog, int actionID) {
        if (actionID == 1) {
            AtvMoreCharge atvMoreCharge = this.this$0;
            // Flag 128 is the window keep-screen-on flag; it is set before the launch and is not
            // cleared here.
            atvMoreCharge.getWindow().addFlags(128);
            Intent intent = new Intent();
            intent.setClass(atvMoreCharge, AtvWeb.class);
            intent.putExtra("EXTRAS_TYPE", "READ_NEWSPIC_X");
            intent.putExtra("EXTRAS_NO", -1);
            intent.putExtra("EXTRAS_URL", "");
            atvMoreCharge.startActivityForResult(intent, 9888);
        }
    }
}
