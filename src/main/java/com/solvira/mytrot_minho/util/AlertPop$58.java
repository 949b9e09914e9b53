/*
 * Click handler that closes the artist-vote dialog kept on the owning AlertPop, if one is showing,
 * and then reports code -10 with null arguments to its JSON listener.
 */
package com.solvira.mytrot_minho.util;

import android.view.View;

public final class AlertPop$58 implements View.OnClickListener {
    public final AlertPop alertPop;

    public AlertPop$58(AlertPop alertPop) {
        this.alertPop = alertPop;
    }

    public final void onClick(View v) {
        if (this.alertPop._dialogVoteArtist != null) {
            this.alertPop._dialogVoteArtist.dismiss();
            // Clearing the field makes the owner's null check treat the vote dialog as closed.
            this.alertPop._dialogVoteArtist = null;
        }
        if (this.alertPop._jsonListener != null) {
            this.alertPop._jsonListener.onClick(null, -10, null);
        }
    }
}
