/*
 * Search-button handler that calls searchKeyword, so an empty keyword gets the same warning as
 * from the keyboard's search action.
 */
package com.solvira.mytrot_minho.util;

import android.view.View;

public final class AlertSearch$3 implements View.OnClickListener {
    public final AlertSearch search;

    public AlertSearch$3(AlertSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        AlertSearch.searchKeyword(search);
    }
}
