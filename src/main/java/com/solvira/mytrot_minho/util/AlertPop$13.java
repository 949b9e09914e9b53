/*
 * Closes the artist vote dialog and clears the reference so a second dismiss is skipped. It then
 * calls the JSON listener with -1 and null data.
 */
package com.solvira.mytrot_minho.util;

import android.view.View;

public final class AlertPop$13 implements View.OnClickListener {
    public final AlertPop this$0;

    public AlertPop$13(AlertPop alertPop) {
        this.this$0 = alertPop;
    }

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
