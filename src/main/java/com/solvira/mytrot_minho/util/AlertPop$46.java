package com.solvira.mytrot_minho.util;

import com.solvira.mytrot_minho.R;
import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

/**
 * Completion handler for the donation-funding request. A refusal shows the server message alone. On
 * a response with code 0 it shows the server message
 * and lowers the locally cached point balance by val$point.
 */
public final class AlertPop$46 extends APICallback {
    public final AlertPop this$0;
    public final Dialog val$dialog2;
    public final Dialog val$dialog;
    public final long val$point;

    public AlertPop$46(AlertPop alertPop, Dialog dialog, Dialog dialog2, long j) {
        this.this$0 = alertPop;
        this.val$dialog2 = dialog;
        this.val$dialog = dialog2;
        this.val$point = j;
    }

    @Override
    public final void onFailure(Throwable th) {
        // Only the progress dialog closes on failure, so the cached balance stays unchanged.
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
        alertAction._closeListener = new AlertPop$46$1(this);
        // The image shown depends only on whether the current minute is even or odd.
        int i2 = FormatUtil.getCurrentMinute() % 2 == 0 ? R.drawable.success_01 : R.drawable.success_02;
        AlertPop alertPop = this.this$0;
        alertAction.showAlertAction(i2, alertPop.mContext, "기부 펀딩 완료", str);
        SPUtil instance = SPUtil.getInstance();
        Context context = this.this$0.mContext;
        instance.getClass();
        object = SPUtil.getUserInfo(context);
        // This updates only the local cache, after the result code i was checked above. For
        // example, 500 cached points and a val$point of 120 store 380.
        JSONUtil.puts(object, "point", JSONUtil.getDouble("point", object) - this.val$point);
        SPUtil instance2 = SPUtil.getInstance();
        Context context2 = this.this$0.mContext;
        instance2.getClass();
        SPUtil.setUserInfo(context2, object);
    }
}
