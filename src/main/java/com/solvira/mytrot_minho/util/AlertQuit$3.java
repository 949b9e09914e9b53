/*
 * Install-button handler of the quit dialog: reports code 3 with the dialog to the close listener
 * when one is set, then dismisses the dialog either way.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.view.View;

public final class AlertQuit$3 implements View.OnClickListener {
    public final AlertQuit quit;
    public final Dialog dialog;

    public AlertQuit$3(AlertQuit quit, Dialog dialog) {
        this.quit = quit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (quit._closeListener != null) {
            quit._closeListener.onClose(this.dialog, 3);
        }
        this.dialog.dismiss();
    }
}
