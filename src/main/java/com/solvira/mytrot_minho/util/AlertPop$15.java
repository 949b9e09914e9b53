/*
 * Click handler for the sort-by-name tab. It sets the shared sort key to name, moves the highlight
 * from the number tab to the name tab, then reloads the vote list with the current search text and
 * favorite state.
 */
package com.solvira.mytrot_minho.util;

import com.solvira.mytrot_minho.R;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public final class AlertPop$15 implements View.OnClickListener {
    public final AlertPop this$0;
    public final Button val$btnCheckFavorite;
    public final TextView val$txtSeq;
    public final TextView val$txtSeqName;
    public final EditText val$edtTitle;

    public AlertPop$15(AlertPop alertPop, Button button, TextView txtSeq, TextView txtSeqName, EditText editText) {
        this.this$0 = alertPop;
        this.val$btnCheckFavorite = button;
        this.val$txtSeq = txtSeq;
        this.val$txtSeqName = txtSeqName;
        this.val$edtTitle = editText;
    }

    public final void onClick(View view) {
        boolean isSelected = this.val$btnCheckFavorite.isSelected();
        // With the key name, AlertPop$21 does not write the list cache. It caches only when the
        // key is empty or sortno and the search text is empty.
        this.this$0._sort = "name";
        this.val$txtSeq.setBackground((Drawable) null);
        this.val$txtSeqName.setBackground(this.this$0.mContext.getDrawable(R.drawable.bg_seq_selected));
        this.this$0.callApi_artist_vote_listing(this.val$edtTitle.getText().toString(), isSelected, false);
    }
}
