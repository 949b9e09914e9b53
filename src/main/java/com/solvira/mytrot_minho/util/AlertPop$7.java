/*
 * Click handler that opens the artist-vote dialog through showVoteArtist, passing the owner's
 * context, an empty string and the flags false and true.
 */
package com.solvira.mytrot_minho.util;

import android.view.View;

public final class AlertPop$7 implements View.OnClickListener {
    public final AlertPop alertPop;

    public AlertPop$7(AlertPop alertPop) {
        this.alertPop = alertPop;
    }

    public void onClick(View v) {
        this.alertPop.showVoteArtist(this.alertPop.mContext, "", false, true);
    }
}
