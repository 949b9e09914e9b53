/*
 * Flips the favorite-artist filter button and stores the new state in shared preferences. It then
 * either warns that no artist is set or reloads the vote list filtered by that state.
 */
package com.solvira.mytrot_minho.util;

import android.view.View;
import android.widget.Button;

import com.solvira.mytrot_minho.R;

public final class AlertPop$12 implements View.OnClickListener {
    public final AlertPop this$0;
    public final Button val$btnCheckFavorite;

    public AlertPop$12(AlertPop alertPop, Button button) {
        this.this$0 = alertPop;
        this.val$btnCheckFavorite = button;
    }

    public final void onClick(View view) {
        this.val$btnCheckFavorite.setSelected(!this.val$btnCheckFavorite.isSelected());
        boolean isSelected = this.val$btnCheckFavorite.isSelected();
        SPUtil.getInstance().writeBoolean(this.this$0.mContext, "SPU_K_CHECKED_FAVORITE_POPUP_ARTIST", isSelected);
        // An artist_no below 1 in the stored user info means no artist is set. In the other case
        // the reload passes an empty search and true as the last argument.
        if (JSONUtil.getInteger("artist_no", SPUtil.getInstance().getUserInfo(this.this$0.mContext)) < 1) {
            new Alert().showAlert(this.this$0.mContext, this.this$0.mContext.getString(R.string.txt_set_artist));
        } else {
            this.this$0.callApi_artist_vote_listing("", isSelected, true);
        }
    }
}
