/*
 * Builds one row of a three-column artist grid. Each adapter item is a list of up to three JSON
 * entries, and each entry is bound to one image and name slot pair through AlertPop._access$400.
 * Slots with no matching entry are passed null.
 */
package com.solvira.mytrot_minho.util;

import android.view.View;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.view.GMultiListView;
import com.solvira.mytrot_minho.view.SquareImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public final class AlertPop$10 implements GMultiListView.IMakeView {
    public final AlertPop this$0;

    public AlertPop$10(AlertPop alertPop) {
        this.this$0 = alertPop;
    }

    public final View makeView(GMultiListView.GListAdapter adapter, int i, View view) {
        JSONObject firstInfo;
        JSONObject secondInfo;
        // The item at position i is read as a list of JSON objects. A row shorter than three
        // leaves its later slots null: a row of size 2 fills the first two slots and passes null
        // for the third.
        ArrayList<JSONObject> row = (ArrayList) adapter.getItem(i);
        SquareImageView img01 = (SquareImageView) view.findViewById(R.id.img01);
        SquareImageView img02 = (SquareImageView) view.findViewById(R.id.img02);
        SquareImageView img03 = (SquareImageView) view.findViewById(R.id.img03);
        TextView txtName01 = (TextView) view.findViewById(R.id.txtName01);
        TextView txtName02 = (TextView) view.findViewById(R.id.txtName02);
        TextView txtName03 = (TextView) view.findViewById(R.id.txtName03);
        JSONObject thirdInfo = null;
        if (row.size() > 0) {
            firstInfo = row.get(0);
        } else {
            firstInfo = null;
        }
        if (row.size() > 1) {
            secondInfo = row.get(1);
        } else {
            secondInfo = null;
        }
        if (row.size() > 2) {
            thirdInfo = row.get(2);
        }
        // All three slots are bound on every call, including null ones, because a recycled view
        // may still hold a previous row's data.
        AlertPop._access$400(this.this$0, img01, txtName01, firstInfo);
        AlertPop._access$400(this.this$0, img02, txtName02, secondInfo);
        AlertPop._access$400(this.this$0, img03, txtName03, thirdInfo);
        return view;
    }
}
