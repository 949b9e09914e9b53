/*
 * Key listener on the search field that reloads the vote list with the typed text and the favorite
 * button's state when Enter is pressed.
 */
package com.solvira.mytrot_minho.util;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public final class AlertPop$16 implements View.OnKeyListener {
    public final AlertPop this$0;
    public final Button val$btnCheckFavorite;
    public final EditText val$edtTitle;

    public AlertPop$16(AlertPop alertPop, Button button, EditText editText) {
        this.this$0 = alertPop;
        this.val$btnCheckFavorite = button;
        this.val$edtTitle = editText;
    }

    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Action 0 is ACTION_DOWN and key code 66 is KEYCODE_ENTER, so a press reloads once, not
        // on both down and up. Returning false lets the event reach other handlers.
        if (keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 66) {
            this.this$0.callApi_artist_vote_listing(this.val$edtTitle.getText().toString(), this.val$btnCheckFavorite.isSelected(), false);
        }
        return false;
    }
}
