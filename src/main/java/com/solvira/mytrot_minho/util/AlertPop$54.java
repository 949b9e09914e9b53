/*
 * Close button handler for the SNS selection dialog. It dismisses and clears the vote-artist
 * dialog, then calls the JSON listener with position -1 and a null row, unlike a row click, which
 * passes its real position and row.
 */
package com.solvira.mytrot_minho.util;

import android.view.View;

public final class AlertPop$54 implements View.OnClickListener {
    public final AlertPop this$0;

    public AlertPop$54(AlertPop alertPop) {
        this.this$0 = alertPop;
    }

    @Override
    public final void onClick(View view) {
        if (this.this$0._dialogVoteArtist != null) {
            this.this$0._dialogVoteArtist.dismiss();
            this.this$0._dialogVoteArtist = null;
        }
        if (this.this$0._jsonListener != null) {
            this.this$0._jsonListener.onClick(null, -1, null);
        }
    }
}
