/*
 * Search button handler. It reloads the SNS list through callApi_snsList_get_list with the title
 * field's current text and the owner's stored sort and favorite filter, so a search keeps
 * whichever tab was chosen last.
 */
package com.solvira.mytrot_minho.util;

import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot_minho.view.GListView;

public final class AlertPop$53 implements View.OnClickListener {
    public final AlertPop this$0;
    public final EditText val$edtTitle;
    public final GListView val$list;

    public AlertPop$53(AlertPop alertPop, EditText editText, GListView gListView) {
        this.this$0 = alertPop;
        this.val$edtTitle = editText;
        this.val$list = gListView;
    }

    @Override
    public final void onClick(View view) {
        String obj = this.val$edtTitle.getText().toString();
        AlertPop alertPop = this.this$0;
        String str = alertPop._sort;
        String str2 = this.this$0._favorite_yn;
        alertPop.callApi_snsList_get_list(this.val$list, obj, str, str2);
    }
}
