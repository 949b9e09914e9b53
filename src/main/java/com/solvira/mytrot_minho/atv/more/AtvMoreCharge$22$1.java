/*
 * Ad-complete listener used when a full-screen ad closes. It first removes itself from the shared
 * ad manager so later ads do not reuse it, then opens the event activity for a result under
 * request code 9921.
 */
package com.solvira.mytrot_minho.atv.more;

import android.content.Intent;

import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.event.AtvEventPP;
import com.solvira.mytrot_minho.common.InterfaceSet;

public final class AtvMoreCharge$22$1 implements InterfaceSet.OnAdCompleteListener {
    public final AtvMoreCharge$22 this$1;

    public AtvMoreCharge$22$1(AtvMoreCharge$22 this$1) {
        this.this$1 = this$1;
    }

    public final void onAdClose() {
        AtvBase._adFullOrgManager._onAdCompleteListener = null;
        Intent intent = new Intent();
        intent.setClass(this.this$1.this$0, AtvEventPP.class);
        this.this$1.this$0.startActivityForResult(intent, 9921);
    }
}
