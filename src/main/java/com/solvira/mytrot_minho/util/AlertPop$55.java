/*
 * Order-number tab handler. It sets the owner's sort to order_no, clears the favorite filter and
 * highlights only _txtSeq, then reloads the list with the current search text.
 */
package com.solvira.mytrot_minho.util;

import com.solvira.mytrot_minho.R;
import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot_minho.view.GListView;

public final class AlertPop$55 implements View.OnClickListener {
    public final AlertPop this$0;
    public final EditText val$edtTitle;
    public final GListView val$list;

    public AlertPop$55(AlertPop alertPop, EditText editText, GListView gListView) {
        this.this$0 = alertPop;
        this.val$edtTitle = editText;
        this.val$list = gListView;
    }

    @Override
    public final void onClick(View view) {
        // Sort and filter are stored on the owner because the search button reads them later. For
        // example, a search made after this tab sends order_no with an empty filter.
        this.this$0._sort = "order_no";
        this.this$0._favorite_yn = "";
        this.this$0._txtSeq.setBackground(this.this$0.mContext.getDrawable(R.drawable.bg_seq_selected));
        this.this$0._txtSeqName.setBackground(null);
        this.this$0._txtSeqFavorite.setBackground(null);
        String obj = this.val$edtTitle.getText().toString();
        AlertPop alertPop = this.this$0;
        String str = alertPop._sort;
        String str2 = "";
        alertPop.callApi_snsList_get_list(this.val$list, obj, str, str2);
    }
}
