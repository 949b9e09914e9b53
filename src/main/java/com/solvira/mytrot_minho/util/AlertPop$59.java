/*
 * Click handler that dismisses the captured dialog, if there is one, and then reports code -1 with
 * that same dialog to the owner's close listener.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.view.View;

public final class AlertPop$59 implements View.OnClickListener {
    public final AlertPop alertPop;
    public final Dialog val$dialog;

    public AlertPop$59(AlertPop alertPop, Dialog dialog) {
        this.alertPop = alertPop;
        this.val$dialog = dialog;
    }

    public final void onClick(View v) {
        if (this.val$dialog != null) {
            this.val$dialog.dismiss();
        }
        // The listener is still called when the dialog is null, and it receives that null.
        if (this.alertPop._closeListener != null) {
            this.alertPop._closeListener.onClose(this.val$dialog, -1);
        }
    }
}
