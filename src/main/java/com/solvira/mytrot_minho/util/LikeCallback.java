/*
 * Handles the server answer to a like request started by BoardViewUtil. It first dismisses the
 * progress dialog on every path. On a nonzero code it shows the server message; otherwise it
 * writes the new like state back into the post's JSONObject and refreshes the heart icon, the like
 * text and the list adapter.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.view.GListView;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

public final class LikeCallback extends APICallback {
    public final GListView.GListAdapter adapter;
    public final BoardViewUtil boardView;
    /**
     * The post JSON that BoardViewUtil bound; changes made here are seen by later taps and by
     * anything else holding this object.
     */
    public final JSONObject boardJson;
    public final Dialog dialog;

    public LikeCallback(BoardViewUtil boardViewUtil, Dialog dialog, JSONObject jSONObject, GListView.GListAdapter gListAdapter) {
        this.boardView = boardViewUtil;
        this.dialog = dialog;
        this.boardJson = jSONObject;
        this.adapter = gListAdapter;
    }

    @Override
    public final void onFailure(Throwable e) {
        ProgressDialogUtil.dismiss(this.dialog);
    }

    @Override
    public final void onResponse(int i, String str, JSONObject jSONObject) {
        try {
            ProgressDialogUtil.dismiss(this.dialog);
            // Any nonzero code is treated as an error, and str is shown as the alert text.
            if (i != 0) {
                new Alert().showAlert(this.boardView._context, str);
                return;
            }
            String string = JSONUtil.getString("data", jSONObject);
            JSONUtil.getInteger("is_ilike", this.boardJson);
            int integer = JSONUtil.getInteger("like_cnt", this.boardJson);
            // A data value of "inc" means the like was added, giving flag 1 and the count plus
            // one; any other value is treated as removal, so a like_cnt of 7 becomes 6.
            int i2 = string.equals("inc") ? 1 : 0;
            int i3 = string.equals("inc") ? integer + 1 : integer - 1;
            JSONUtil.puts(this.boardJson, "is_ilike", Integer.valueOf(i2));
            JSONUtil.puts(this.boardJson, "my_like_cnt", Integer.valueOf(i2));
            JSONUtil.puts(this.boardJson, "like_cnt", Integer.valueOf(i3));
            this.boardView._imgHeart.setImageResource(i2 > 0 ? R.drawable.btn_heart_on : R.drawable.btn_heart_off);
            this.boardView._txtLike.setText(String.format("%d명 좋아요", Integer.valueOf(i3)));
            GListView.GListAdapter gListAdapter = this.adapter;
            if (gListAdapter != null) {
                gListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
