/*
 * Heart button handler for one SNS row. It flips favorite_yn between Y and N and sends the new
 * value to snsList_set_favorite, together with the encrypted user number and the row's number. It
 * then updates the row right away instead of waiting for the reply.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.view.GListView;

import org.json.JSONObject;

import retrofit2.Call;

public final class AlertPop$52$1 implements View.OnClickListener {
    public final AlertPop$52 this$1;
    public final String val$favorite_yn;
    public final int val$sns_no;
    public final JSONObject val$jsonRow;
    public final GListView.GListAdapter val$adapter;

    public AlertPop$52$1(AlertPop$52 AlertPop52, String str, int i, JSONObject jSONObject, GListView.GListAdapter gListAdapter) {
        this.this$1 = AlertPop52;
        this.val$favorite_yn = str;
        this.val$sns_no = i;
        this.val$jsonRow = jSONObject;
        this.val$adapter = gListAdapter;
    }

    @Override
    public final void onClick(View view) {
        // Only N becomes Y; any other value, including Y or an empty string, becomes N.
        String str = "N";
        if (this.val$favorite_yn.equals("N")) {
            str = "Y";
        }
        AlertPop alertPop = this.this$1.this$0;
        alertPop.getClass();
        APIInterface client = APIClient.getClient().create(APIInterface.class);
        SPUtil instance = SPUtil.getInstance();
        Context context = alertPop.mContext;
        instance.getClass();
        Call snsList_set_favorite = client.snsList_set_favorite(SPUtil.getUserNoEnc(context), this.val$sns_no, str);
        Dialog show = ProgressDialogUtil.show(alertPop.mContext, false);
        snsList_set_favorite.toString();
        snsList_set_favorite.enqueue(new AlertPop$62(alertPop, show));
        // jsonRow is the adapter's own item for this position. Writing into it and calling
        // notifyDataSetChanged redraws the heart in its new state before any reply arrives.
        JSONUtil.puts(this.val$jsonRow, "favorite_yn", str);
        this.val$adapter.notifyDataSetChanged();
    }
}
