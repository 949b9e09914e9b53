/*
 * Handles the reply to the artist vote list request. It closes the progress dialog, reads
 * data.list_data, and for the default list caches it with the request date. It then orders the
 * list through reOrderAritst and fills the shared multi-list. The no-data view and list background
 * depend on whether any rows remain. On failure only the progress dialog is closed and the list is
 * left as it was.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AlertPop$21 extends APICallback {
    public final AlertPop this$0;
    public final Dialog val$dialog;
    public final String val$srch_text;
    public final String val$currentDate;
    public final boolean val$checkFaviteArtist;

    public AlertPop$21(AlertPop alertPop, Dialog dialog, String srchText, String currentDate, boolean checkFavoriteArtist) {
        this.this$0 = alertPop;
        this.val$dialog = dialog;
        this.val$srch_text = srchText;
        this.val$currentDate = currentDate;
        this.val$checkFaviteArtist = checkFavoriteArtist;
    }

    public final void onFailure(Throwable throwable) {
        ProgressDialogUtil.dismiss(this.val$dialog);
    }

    public final void onResponse(int i, String message, JSONObject response) {
        try {
            // The list is cleared before parsing, so if anything below throws, the list stays
            // empty and does not show stale rows.
            this.this$0._multiList.removeAll();
            ProgressDialogUtil.dismiss(this.val$dialog);
            JSONArray listData = JSONUtil.getJSONArray("list_data", JSONUtil.getJSONObject(response, "data"));
            // only the default, unfiltered list is cached
            if ((FormatUtil.isNullorEmpty(this.this$0._sort) || "sortno".equals(this.this$0._sort))
                    && FormatUtil.isNullorEmpty(this.val$srch_text)) {
                SPUtil.getInstance().writeString(this.this$0.mContext, "spu.pn.sys", "SPU_K_ARTIST_LIST_DATE", this.val$currentDate);
                SPUtil.getInstance().writeJSONArray(this.this$0.mContext, "SPU_K_ARTIST_LIST_V2", listData);
            }
            // Ordering uses the favorite flag captured when the request was made, not the button's
            // current state.
            JSONArray ordered = this.this$0.reOrderAritst(this.val$checkFaviteArtist, listData);
            this.this$0._multiList.removeAll();
            this.this$0._multiList.addItems(ordered);
            // 8 is View.GONE and 0 is View.VISIBLE, so the no-data view appears only for an empty
            // list. An empty list also gets background color 0, which is transparent.
            this.this$0._baseNoData.setVisibility(ordered.length() > 0 ? 8 : 0);
            if (ordered.length() < 1) {
                this.this$0._multiList.setBackgroundColor(0);
            } else {
                this.this$0._multiList.setBackgroundResource(R.color.default_bg);
            }
        } catch (Exception e) {
            // malformed responses are ignored
        }
    }
}
