/*
 * After-ad-view action that opens the event activity for a result under request code 9921. It is
 * used when no ad count remains and an ad load has already been tried.
 */
package com.solvira.mytrot_minho.atv.more;

import android.content.Intent;

import com.solvira.mytrot_minho.atv.event.AtvEventPP;
import com.solvira.mytrot_minho.common.InterfaceSet;

public final class AtvMoreCharge$22$2 implements InterfaceSet.AdFullViewCompleteListener {
    public final AtvMoreCharge$22 this$1;

    public AtvMoreCharge$22$2(AtvMoreCharge$22 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void onAfterAction() {
        Intent intent = new Intent();
        intent.setClass(this.this$1.this$0, AtvEventPP.class);
        this.this$1.this$0.startActivityForResult(intent, 9921);
    }
}
