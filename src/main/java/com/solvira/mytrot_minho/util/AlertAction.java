/*
 * Shows a full-screen translucent dialog built from the alert_action layout, with an image, an
 * optional title, a message and a confirm button. Clicking the button reports code 1 through the
 * inherited close listener and then dismisses the dialog. The Runnable classes that show, hide or
 * re-text views for this instance read the _txtMessage and _imgList fields.
 */
package com.solvira.mytrot_minho.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;

import java.util.ArrayList;
import java.util.Objects;

public final class AlertAction extends Alert {
    public TextView _txtMessage;
    public ArrayList<ImageView> _imgList = new ArrayList<>();

    public final void showAlertAction(int resId, Context mContext, String title, String msg) {
        // mContext must be an Activity, because the cast runs before the try; a null or finishing
        // activity gets no dialog.
        Activity act = (Activity) mContext;
        if (act != null && !act.isFinishing()) {
            try {
                Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(R.layout.alert_action);

                RelativeLayout baseParent = dialog.findViewById(R.id.baseParent);
                TextView txtTitle = dialog.findViewById(R.id.txtTitle);
                ImageView imgAction = dialog.findViewById(R.id.imgAction);
                TextView txtMessage = dialog.findViewById(R.id.txtMessage);
                Button btnConfirm = dialog.findViewById(R.id.btnConfirm);

                // A null or empty title keeps the layout's own title text.
                if (!FormatUtil.isNullorEmpty(title)) {
                    txtTitle.setText(title);
                }

                txtMessage.setText(msg);
                imgAction.setImageResource(resId);

                btnConfirm.setOnClickListener(new AlertAction$1(this, dialog));

                dialog.setCancelable(true);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Objects.toString(act == null ? "null" : Boolean.valueOf(act.isFinishing()));
        }

    }
}
