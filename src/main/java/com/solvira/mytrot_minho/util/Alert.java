/*
 * Shows simple dialogs and toasts and sends user choices to one OnCloseListener held per instance.
 * The button, item and cancel handlers each hold this Alert and read _closeListener when the user
 * acts. They pass -1 for a cancel, 1, 2 or 3 for the positive, negative and neutral buttons, or
 * the item index for a list. Every toast call uses one shared static Toast.
 */
package com.solvira.mytrot_minho.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.common.InterfaceSet;

public class Alert {
    public InterfaceSet.OnCloseListener _closeListener = null;
    public InterfaceSet.OnStringListener _stringListener = null;
    public InterfaceSet.OnClickJsonListener _jsonListener = null;
    /**
     * Duration passed to makeText; 0 and 1 are Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
     */
    public static int mToastTime = 0;

    public final Alert setOnCloseListener(InterfaceSet.OnCloseListener listener) {
        _closeListener = listener;
        return this;
    }

    public final void setCloseListener(InterfaceSet.OnCloseListener listener) {
        _closeListener = listener;
    }

    public static Toast mToast = null;

    /**
     * type 1 gives the short duration and 2 the long one, but only when the first Toast is made.
     * After that, the shared Toast keeps its duration and only its text changes, and any other
     * type keeps the last mToastTime.
     */
    public static void toast(Context context, int type, String message) {
        if (mToast == null) {
            switch (type) {
                case 1:
                    mToastTime = 0;
                    break;
                case 2:
                    mToastTime = 1;
                    break;
            }
            mToast = Toast.makeText(context.getApplicationContext(), message, mToastTime);
            mToast.show();
        } else {
            mToast.setText(message);
            mToast.show();
        }
    }

    public final AlertDialog.Builder showAlert(Context mContext, String msg, boolean isCancelable, String... btnMsgs) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        try {
            alertDialog.setCancelable(isCancelable);
            alertDialog.setTitle(null);
            alertDialog.setMessage(msg);
            alertDialog.setOnCancelListener(new Alert$1(this));

            // Two labels give positive and negative buttons, and three add a neutral one. Any
            // other count gives one positive button from btnMsgs[0]. With no labels that index
            // throws, the catch logs it, and the builder is returned without being shown.
            if (btnMsgs.length == 2) {
                alertDialog.setPositiveButton(btnMsgs[0], new Alert$2(this));
                alertDialog.setNegativeButton(btnMsgs[1], new Alert$3(this));
            } else if (btnMsgs.length == 3) {
                alertDialog.setPositiveButton(btnMsgs[0], new Alert$4(this));
                alertDialog.setNegativeButton(btnMsgs[1], new Alert$5(this));
                alertDialog.setNeutralButton(btnMsgs[2], new Alert$6(this));
            } else {
                alertDialog.setPositiveButton(btnMsgs[0], new Alert$7(this));
            }
            alertDialog.setCancelable(isCancelable);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return alertDialog;
    }

    public final void showAlert(Context mContext, String msg) {
        showAlert(mContext, msg, true, "확인");
    }

    public final void showSeletItem(Context mContext, String[] items) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        alertDialog.setCancelable(true);
        alertDialog.create();
        alertDialog.setItems(items, new Alert$8(this));
        alertDialog.setOnCancelListener(new Alert$9(this));
        alertDialog.show();
    }
}
