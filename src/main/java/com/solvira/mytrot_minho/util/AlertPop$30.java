/*
 * Cancel button handler: reports -1 to the owning popup's close listener, if one is set, then
 * dismisses the dialog.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.view.View;

public final class AlertPop$30 implements View.OnClickListener {
    public final AlertPop alertPop;
    public final Dialog dialog;

    public AlertPop$30(AlertPop alertPop, Dialog dialog) {
        this.alertPop = alertPop;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The listener receives the dialog before dismiss is called on it.
        if (this.alertPop._closeListener != null) {
            this.alertPop._closeListener.onClose(this.dialog, -1);
        }
        this.dialog.dismiss();
    }
}
