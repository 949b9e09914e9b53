/*
 * Click handler that opens the agreement dialog and attaches AlertPop$5$1, which sets the owner's
 * check button from the close code.
 */
package com.solvira.mytrot_minho.util;

import android.view.View;

public final class AlertPop$5 implements View.OnClickListener {
    public final AlertPop this$0;

    public AlertPop$5(AlertPop alertPop) {
        this.this$0 = alertPop;
    }

    @Override
    public final void onClick(View view) {
        AlertAgree alertAgree = new AlertAgree();
        alertAgree.showAgree(this.this$0.mContext);
        alertAgree._closeListener = new AlertPop$5$1(this);
    }
}
