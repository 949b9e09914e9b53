/*
 * Back-button handler: reports "" with -1 to the string listener if one is set, then dismisses the
 * search dialog.
 */
package com.solvira.mytrot_minho.util;

import android.view.View;

public final class AlertSearch$4 implements View.OnClickListener {
    public final AlertSearch search;

    public AlertSearch$4(AlertSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        if(search._stringListener != null) {
            search._stringListener.onClose("", search.dialog, -1);
        }
        search.dialog.dismiss();
    }
}
