/*
 * Click handler that opens the agreement popup and attaches a close listener that copies the
 * popup's result onto the owner's check button.
 */
package com.solvira.mytrot_minho.util;

import android.view.View;

public final class AlertPop$6 implements View.OnClickListener {
    public final AlertPop alertPop;

    public AlertPop$6(AlertPop alertPop) {
        this.alertPop = alertPop;
    }

    public void onClick(View v) {
        AlertAgree agree = new AlertAgree();
        agree.showAgree(this.alertPop.mContext);
        agree._closeListener = new AlertPop$6$1(this);
    }
}
