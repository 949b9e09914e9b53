/*
 * Row click handler for the SNS list. It dismisses and clears the owner's vote-artist dialog, then
 * reports the chosen position and row JSON to the owner's JSON listener, passing a null view.
 */
package com.solvira.mytrot_minho.util;

import android.view.View;

import org.json.JSONObject;

public final class AlertPop$52$2 implements View.OnClickListener {
    public final AlertPop$52 this$1;
    public final int val$position;
    public final JSONObject val$jsonRow;

    public AlertPop$52$2(AlertPop$52 AlertPop52, int i, JSONObject jSONObject) {
        this.this$1 = AlertPop52;
        this.val$position = i;
        this.val$jsonRow = jSONObject;
    }

    @Override
    public final void onClick(View view) {
        if (this.this$1.this$0._dialogVoteArtist != null) {
            this.this$1.this$0._dialogVoteArtist.dismiss();
            // Setting the field to null makes the check above skip it on a later click, so the
            // same dialog is not dismissed twice.
            this.this$1.this$0._dialogVoteArtist = null;
        }
        if (this.this$1.this$0._jsonListener != null) {
            this.this$1.this$0._jsonListener.onClick(null, this.val$position, this.val$jsonRow);
        }
    }
}
