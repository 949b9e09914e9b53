package com.solvira.mytrot_minho.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;

/**
 * The in-house slot shown when the house ad does not come up: it offers a news article to read
 * for a reward and reports the choice to the close listener: 4 for reading the news, -1 for the
 * close button or a cancel.
 */
public final class AlertAdSpecial extends Alert {
    public Dialog   _dialog     = null;
    public TextView _txtMessage = null;

    public AlertAdSpecial() { }

    public final void showAdSpecial(Activity activity) {
        // No dialog is built on a missing or finishing activity.
        if (activity == null || activity.isFinishing()) return;

        _dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        _dialog.setContentView(R.layout.alert_ad_special);

        _txtMessage = (TextView)_dialog.findViewById(R.id.txtMessage);
        Button btnReadNews = (Button)_dialog.findViewById(R.id.btnReadNews);
        Button btnClose = (Button)_dialog.findViewById(R.id.btnClose);

        _txtMessage.setText("특별 보상!\n\n뉴스를 읽고 보상을 받아보세요.");

        // 뉴스 읽기: the listener receives the dialog while it is still showing.
        btnReadNews.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (_closeListener != null) _closeListener.onClose(_dialog, 4);
                _dialog.dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (_closeListener != null) _closeListener.onClose(_dialog, -1);
                _dialog.dismiss();
            }
        });

        _dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (_closeListener != null) _closeListener.onClose(dialog, -1);
                dialog.dismiss();
            }
        });

        _dialog.setCancelable(true);
        _dialog.show();
    }
}
