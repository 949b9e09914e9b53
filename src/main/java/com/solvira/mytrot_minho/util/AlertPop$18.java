/*
 * Same selection handling as the other row handler: it stores the picked entry's no and name on
 * the owner, dismisses the vote dialog, and forwards the entry to the JSON listener with -1.
 */
package com.solvira.mytrot_minho.util;

import android.view.View;

import org.json.JSONObject;

public final class AlertPop$18 implements View.OnClickListener {
    public final AlertPop this$0;
    public final JSONObject val$info;

    public AlertPop$18(AlertPop alertPop, JSONObject info) {
        this.this$0 = alertPop;
        this.val$info = info;
    }

    public final void onClick(View view) {
        // Number and name are written together, and only while an artist TextView exists.
        if (this.this$0._txtArtist != null) {
            this.this$0._artist_no = JSONUtil.getInteger("no", this.val$info);
            this.this$0._txtArtist.setText(JSONUtil.getString("name", this.val$info));
        }
        if (this.this$0._dialogVoteArtist != null) {
            this.this$0._dialogVoteArtist.dismiss();
            this.this$0._dialogVoteArtist = null;
        }
        if (this.this$0._jsonListener != null) {
            this.this$0._jsonListener.onClick(null, -1, this.val$info);
        }
    }
}
