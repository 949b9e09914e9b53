/*
 * Cancel button for a popup that returns text. It tells the string listener, if one is set, that
 * no text was given (null and -1), then dismisses the dialog.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.view.View;

public final class AlertPop$42 implements View.OnClickListener {
    public final AlertPop alertPop;
    public final Dialog dialog;

    public AlertPop$42(AlertPop alertPop, Dialog dialog) {
        this.alertPop = alertPop;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.alertPop._stringListener != null) {
            this.alertPop._stringListener.onClose(null, this.dialog, -1);
        }
        this.dialog.dismiss();
    }
}
