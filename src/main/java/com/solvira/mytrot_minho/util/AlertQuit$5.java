/*
 * Confirm-button handler of the review prompt from showAlertForReview: reports code 1 to the close
 * listener if one is set and dismisses the dialog regardless.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.view.View;

public final class AlertQuit$5 implements View.OnClickListener {
    public final AlertQuit quit;
    public final Dialog dialog;

    public AlertQuit$5(AlertQuit quit, Dialog dialog) {
        this.quit = quit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (quit._closeListener != null) {
            quit._closeListener.onClose(this.dialog, 1);
        }
        this.dialog.dismiss();
    }
}
