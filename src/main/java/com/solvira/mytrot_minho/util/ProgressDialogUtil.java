/*
 * Shows and dismisses a bare full-screen spinner dialog. show returns the Dialog so the caller can
 * later pass it to dismiss, and both methods swallow exceptions.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.solvira.mytrot_minho.atv.AtvBase;

public final class ProgressDialogUtil {
    public static void dismiss(Dialog dialog) {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Dialog show(Context context, boolean z) {
        Dialog dialog = null;
        // Returns null for a null context, a finishing activity, or a context that is not an
        // AtvBase, because that cast throws inside the try and the exception is caught.
        if (context == null) {
            return null;
        }
        try {
            if (((AtvBase) context).isFinishing()) {
                return null;
            }
            dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
            LinearLayout linearLayout = new LinearLayout(context);
            ProgressBar progressBar = new ProgressBar(context);
            // Orientation 1 is vertical, gravity 17 is center and color 0 is fully transparent, so
            // only the spinner is visible.
            linearLayout.setOrientation(1);
            linearLayout.setGravity(17);
            linearLayout.setBackgroundColor(0);
            // -2 is WRAP_CONTENT for the spinner and -1 is MATCH_PARENT for the container.
            linearLayout.addView(progressBar, new ViewGroup.LayoutParams(-2, -2));
            dialog.addContentView(linearLayout, new ViewGroup.LayoutParams(-1, -1));
            // z decides whether the back button can cancel the dialog.
            dialog.setCancelable(z);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception occurs after the Dialog is created, that dialog is still returned even
        // though it may not be showing.
        return dialog;
    }
}
