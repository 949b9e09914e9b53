/*
 * Click handler for a charge-list row. It logs the click to the server under a code built from the
 * row number, then opens the row's URL with a VIEW intent. The log request runs asynchronously
 * behind a progress dialog that its callback dismisses. The browser launch happens at once and
 * does not wait for that reply.
 */
package com.solvira.mytrot_minho.atv.more;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;

import retrofit2.Call;

public final class AtvMoreCharge$13 implements View.OnClickListener {
    public final AtvMoreCharge this$0;
    public final String val$click_url;
    public final String val$no;

    public AtvMoreCharge$13(AtvMoreCharge this$0, String no, String click_url) {
        this.this$0 = this$0;
        this.val$no = no;
        this.val$click_url = click_url;
    }

    @Override
    public final void onClick(View view) {
        // For row number 7 the logged code is AH_ROW_7.
        String code = "AH_ROW_" + this.val$no;
        Context context = this.this$0;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call call = apiInterface.logClick_add_log(SPUtil.getInstance().getUserNoEnc(context), code);
        Dialog dialog = ProgressDialogUtil.show(context, true);
        call.enqueue(new AtvMoreCharge$26(dialog));
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(this.val$click_url));
        context.startActivity(intent);
    }
}
