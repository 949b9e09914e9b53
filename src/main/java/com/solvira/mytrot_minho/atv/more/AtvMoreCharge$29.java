/*
 * Callback that refreshes the stored user info. On code 0 it saves the response's data object
 * through SPUtil and updates the vote count and points shown from it. Failures and nonzero codes
 * are ignored without any message.
 */
package com.solvira.mytrot_minho.atv.more;

import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.SPUtil;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

public final class AtvMoreCharge$29 extends APICallback {
    public final AtvMoreCharge this$0;

    public AtvMoreCharge$29(AtvMoreCharge this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onFailure(Throwable t) {
    }

    @Override
    public final void onResponse(int returnCode, String returnMessage, JSONObject response) {
        JSONObject data = JSONUtil.getJSONObject(response, "data");
        if (returnCode == 0) {
            SPUtil.getInstance().setUserInfo(this.this$0, data);
            this.this$0.setMyVoteCountPoint(data);
        }
    }
}
