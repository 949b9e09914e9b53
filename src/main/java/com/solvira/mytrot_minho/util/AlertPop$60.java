/*
 * Submit handler for the community-link form that reads the name and URL fields and shows a
 * warning alert for the first empty one. When both are filled, it sends them with the encoded user
 * number through snsList_ins and shows a progress dialog. The reply goes to AlertPop$63, which
 * gets both the progress dialog and the form dialog.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot_minho.util.FormatUtil;

import retrofit2.Call;

public final class AlertPop$60 implements View.OnClickListener {
    public final AlertPop alertPop;
    public final EditText val$edtSns;
    public final EditText val$edtUrl;
    public final Dialog val$dialog;

    public AlertPop$60(AlertPop alertPop, EditText edtSns, EditText edtUrl, Dialog dialog) {
        this.alertPop = alertPop;
        this.val$edtSns = edtSns;
        this.val$edtUrl = edtUrl;
        this.val$dialog = dialog;
    }

    public final void onClick(View v) {
        String sns = this.val$edtSns.getText().toString();
        String url = this.val$edtUrl.getText().toString();
        // The name is checked before the URL, so when both are empty only the name prompt appears.
        if (FormatUtil.isNullorEmpty(sns)) {
            new Alert().showAlert(this.alertPop.mContext, "커뮤니티 이름을 입력해주세요.");
        } else if (FormatUtil.isNullorEmpty(url)) {
            new Alert().showAlert(this.alertPop.mContext, "커뮤니티 웹주소(URL)를 입력해주세요.");
        } else {
            Call call = this.alertPop.getAPI().snsList_ins(SPUtil.getInstance().getUserNoEnc(this.alertPop.mContext), sns, url);
            Dialog reqDialog = ProgressDialogUtil.show(this.alertPop.mContext, false);
            if (call != null) {
                call.toString();
            }
            // Mind the argument order: AlertPop$63 stores the progress dialog in val$dialog and
            // the form dialog in val$reqDialog.
            call.enqueue(new AlertPop$63(this.alertPop, reqDialog, this.val$dialog));
        }
    }
}
