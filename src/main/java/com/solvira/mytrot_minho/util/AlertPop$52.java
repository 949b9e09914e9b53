/*
 * Builds each row of the SNS list from the adapter's JSON item: the name, the URL, an order count
 * with a 건 suffix, and the heart's selected state. The heart gets AlertPop$52$1 for toggling the
 * favorite, and the whole row gets AlertPop$52$2 for picking it.
 */
package com.solvira.mytrot_minho.util;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.view.GListView;

import org.json.JSONObject;

public final class AlertPop$52 implements GListView.IMakeView {
    public final AlertPop this$0;

    public AlertPop$52(AlertPop alertPop) {
        this.this$0 = alertPop;
    }

    @Override
    public final View makeView(GListView.GListAdapter gListAdapter, int position, View view) {
        JSONObject item = gListAdapter.getItem(position);
        int integer = JSONUtil.getInteger("no", item);
        String string = JSONUtil.getString("favorite_yn", item);
        TextView textView = (TextView) view.findViewById(R.id.txtSns);
        TextView textView2 = (TextView) view.findViewById(R.id.txtUrl);
        TextView textView3 = (TextView) view.findViewById(R.id.txtPoint);
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.btnHeart);
        textView.setText(JSONUtil.getString("sns_name", item));
        textView2.setText(JSONUtil.getString("sns_url", item));
        StringBuilder sb = new StringBuilder();
        sb.append(JSONUtil.getInteger(0, "order_no", item));
        sb.append("건");
        textView3.setText(sb.toString());
        // Only an exact Y selects the heart. The same string is passed to the heart handler, so
        // each toggle starts from the state that is drawn.
        imageButton.setSelected(string.equals("Y"));
        imageButton.setOnClickListener(new AlertPop$52$1(this, string, integer, item, gListAdapter));
        view.setOnClickListener(new AlertPop$52$2(this, position, item));
        return view;
    }
}
