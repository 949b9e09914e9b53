/*
 * Completion handler for the ad-funding request. The progress dialog is dismissed on both failure
 * and response, and a nonzero code only shows the server message. On code 0 it shows a success
 * alert closed through AlertPop$47$1. It then subtracts val$heart from the cached heart count and
 * writes the user info back.
 */
package com.solvira.mytrot_minho.util;

import com.solvira.mytrot_minho.R;
import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class AlertPop$47 extends APICallback {
    public final AlertPop this$0;
    public final Dialog val$dialog2;
    public final Dialog val$dialog;
    public final long val$heart;

    public AlertPop$47(AlertPop alertPop, Dialog dialog, Dialog dialog2, long j) {
        this.this$0 = alertPop;
        this.val$dialog2 = dialog;
        this.val$dialog = dialog2;
        this.val$heart = j;
    }

    @Override
    public final void onFailure(Throwable th) {
        ProgressDialogUtil.dismiss(this.val$dialog2);
    }

    @Override
    public final void onResponse(int i, String str, JSONObject jSONObject) {
        JSONObject object;
        ProgressDialogUtil.dismiss(this.val$dialog2);
        if (i != 0) {
            new Alert().showAlert(this.this$0.mContext, str);
            return;
        }
        AlertAction alertAction = new AlertAction();
        alertAction._closeListener = new AlertPop$47$1(this);
        // The success image follows the clock minute: an even minute picks success_01 and an odd
        // minute picks success_02.
        int i2 = FormatUtil.getCurrentMinute() % 2 == 0 ? R.drawable.success_01 : R.drawable.success_02;
        AlertPop alertPop = this.this$0;
        alertAction.showAlertAction(i2, alertPop.mContext, "광고펀딩 완료", str);
        SPUtil instance = SPUtil.getInstance();
        Context context = this.this$0.mContext;
        instance.getClass();
        object = SPUtil.getUserInfo(context);
        // Long.MIN_VALUE marks a heart value that is missing or unreadable, and in that case the
        // user info is saved without touching heart. For example, 300 cached hearts and a
        // val$heart of 50 store 250.
        long j;
        if (object == null || !object.has("heart")) {
            j = Long.MIN_VALUE;
        } else {
            try {
                j = object.getLong("heart");
            } catch (JSONException e) {
                e.printStackTrace();
                j = Long.MIN_VALUE;
            }
        }
        if (j != Long.MIN_VALUE) {
            JSONUtil.puts(object, "heart", j - this.val$heart);
        }
        SPUtil instance2 = SPUtil.getInstance();
        Context context2 = this.this$0.mContext;
        instance2.getClass();
        SPUtil.setUserInfo(context2, object);
    }
}
