/*
 * Click handler that opens the agreement popup with type 2. It attaches a close listener so that
 * the popup's result sets the check button's selected state.
 */
package com.solvira.mytrot_minho.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.solvira.mytrot_minho.atv.more.AtvMore;

public final class AlertPop$24 implements View.OnClickListener {
    public final Context val$context;
    public final ImageButton val$btnCheck;

    public AlertPop$24(AtvMore atvMore, ImageButton imageButton) {
        this.val$context = atvMore;
        this.val$btnCheck = imageButton;
    }

    public final void onClick(View view) {
        AlertAgree alertAgree = new AlertAgree();
        alertAgree.showAgree(this.val$context, 2);
        alertAgree._closeListener = new AlertPop$24$1(this);
    }
}
