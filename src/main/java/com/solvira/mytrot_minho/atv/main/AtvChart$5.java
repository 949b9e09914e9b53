/*
 * Handles the artist ranking reply for AtvChart. It dismisses the progress dialog on both failure
 * and success. On success it empties the chart list, numbers each returned row from 1 in response
 * order, and adds the rows.
 */
package com.solvira.mytrot_minho.atv.main;

import android.app.Dialog;

import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AtvChart$5 extends APICallback {
    public final AtvChart chart;
    public final Dialog dialog;
    public final boolean isClear;

    public AtvChart$5(AtvChart atvChart, Dialog dialog, long time) {
        super();
        // clear is fixed at true, so each response replaces the list rather than appending to it.
        boolean clear = true;
        this.chart = atvChart;
        this.dialog = dialog;
        this.isClear = clear;
    }

    @Override
    public void onFailure(Throwable t) {
        ProgressDialogUtil.dismiss(this.dialog);
    }

    @Override
    public void onResponse(int resultCode, String resultMsg, JSONObject data) {
        ProgressDialogUtil.dismiss(this.dialog);
        System.currentTimeMillis();
        // The rows are read from data.list_data in the response body.
        JSONArray listData = JSONUtil.getJSONArray("list_data", JSONUtil.getJSONObject(data, "data"));
        if (this.isClear) {
            this.chart._list.removeAll();
        }
        // Rank numbers follow the order of the response
        for (int i = 0; i < listData.length(); i++) {
            // Writes rank1 as the position plus 1, so the third entry gets 3. AtvChart.makeView
            // shows this value as the rank.
            JSONUtil.puts(JSONUtil.getJSONObject(listData, i), "rank1", i + 1);
        }
        this.chart._list.addItems(listData);
    }
}
