/*
 * Lets the keyboard's search action run the same searchKeyword path as the search button;
 * returning true consumes that action, while any other action returns false and keeps the editor's
 * default handling.
 */
package com.solvira.mytrot_minho.util;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class AlertSearch$2 implements TextView.OnEditorActionListener {
    public final AlertSearch search;

    public AlertSearch$2(AlertSearch search) {
        this.search = search;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AlertSearch.searchKeyword(search);
            return true;
        }

        return false;
    }
}
