/*
 * Completion handler for the nickname change request. The progress dialog is dismissed on every
 * outcome. A nonzero code that carries a message shows that message. Code 0 writes val$nick into
 * the cached user info and shows a confirmation alert, which AlertPop$48$1 closes.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

public final class AlertPop$48 extends APICallback {
    public final AlertPop this$0;
    public final Dialog val$dialog2;
    public final String val$nick;
    public final Dialog val$dialog;

    public AlertPop$48(AlertPop alertPop, Dialog dialog, String str, Dialog dialog2) {
        this.this$0 = alertPop;
        this.val$dialog2 = dialog;
        this.val$nick = str;
        this.val$dialog = dialog2;
    }

    @Override
    public final void onFailure(Throwable th) {
        ProgressDialogUtil.dismiss(this.val$dialog2);
    }

    @Override
    public final void onResponse(int i, String str, JSONObject jSONObject) {
        JSONObject object;
        ProgressDialogUtil.dismiss(this.val$dialog2);
        // A nonzero code with a null or empty message matches neither branch, so nothing is shown
        // and the cache stays unchanged.
        if (!(i == 0 || FormatUtil.isNullorEmpty(str))) {
            Alert alert = new Alert();
            Context context = this.this$0.mContext;
            alert.showAlert(context, str);
        } else if (i == 0) {
            SPUtil instance = SPUtil.getInstance();
            Context context2 = this.this$0.mContext;
            instance.getClass();
            object = SPUtil.getUserInfo(context2);
            // The cache is written before the alert appears, so the new nick is already stored
            // whether or not the alert is ever closed.
            JSONUtil.puts(object, "nick", this.val$nick);
            SPUtil instance2 = SPUtil.getInstance();
            Context context3 = this.this$0.mContext;
            instance2.getClass();
            SPUtil.setUserInfo(context3, object);
            Alert alert2 = new Alert();
            alert2._closeListener = new AlertPop$48$1(this);
            alert2.showAlert(this.this$0.mContext, "변경되었습니다.");
        }
    }
}
