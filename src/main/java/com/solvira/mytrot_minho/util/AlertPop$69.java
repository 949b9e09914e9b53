/*
 * Click handler that reports code 2 with the captured dialog to the owner's close listener and
 * only then dismisses the dialog, so the listener runs before the dismissal.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.view.View;

public final class AlertPop$69 implements View.OnClickListener {
    public final AlertPop alertPop;
    public final Dialog val$dialog;

    public AlertPop$69(AlertPop alertPop, Dialog dialog) {
        this.alertPop = alertPop;
        this.val$dialog = dialog;
    }

    public void onClick(View view) {
        if (this.alertPop._closeListener != null) {
            this.alertPop._closeListener.onClose(this.val$dialog, 2);
        }
        // This call has no null check, so the captured dialog must not be null.
        this.val$dialog.dismiss();
    }
}
