/*
 * Close handler for the account-move prompt. Only code 1 does anything: it replaces the cached
 * user info with the old member record from the server, then calls AlertPop._access$1800 with the
 * verified phone number. Any other code leaves everything unchanged.
 */
package com.solvira.mytrot_minho.util;

import android.content.Context;
import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

import org.json.JSONObject;

public final class AlertPop$49$1 implements InterfaceSet.OnCloseListener {
    public final AlertPop$49 this$1;
    public final JSONObject val$old_member_info;

    public AlertPop$49$1(AlertPop$49 AlertPop49, JSONObject jSONObject) {
        this.this$1 = AlertPop49;
        this.val$old_member_info = jSONObject;
    }

    @Override
    public final void onClose(DialogInterface dialogInterface, int i) {
        if (i == 1) {
            SPUtil instance = SPUtil.getInstance();
            Context context = this.this$1.this$0.mContext;
            instance.getClass();
            SPUtil.setUserInfo(context, this.val$old_member_info);
            AlertPop._access$1800(this.this$1.this$0, this.this$1.val$phone);
        }
    }
}
