/*
 * Reloads the artist vote list when clicked, using the current search text and the favorite flag
 * fixed when this listener was created, with false as the last argument.
 */
package com.solvira.mytrot_minho.util;

import android.view.View;
import android.widget.EditText;

public final class AlertPop$11 implements View.OnClickListener {
    public final AlertPop this$0;
    public final EditText val$edtTitle;
    public final boolean val$checked;

    public AlertPop$11(AlertPop alertPop, EditText editText, boolean checked) {
        this.this$0 = alertPop;
        this.val$edtTitle = editText;
        this.val$checked = checked;
    }

    public final void onClick(View view) {
        this.this$0.callApi_artist_vote_listing(this.val$edtTitle.getText().toString(), this.val$checked, false);
    }
}
