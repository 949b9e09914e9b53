package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.view.GListView;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AlertSearch extends Alert {

    public Context mContext;

    public Dialog dialog = null;
    public ImageButton _btnTopBack = null;
    public ImageButton _btnSearch = null;
    public EditText _edtKeyword = null;

    public GListView _list = null;

    /**
     * The search popup. A typed keyword (search button or the keyboard's search key) or a tapped
     * name goes to _stringListener with 1; back reports "" with -1. The names, two a row, are the
     * artists of the list the artist picker saved (SPU_K_ARTIST_LIST_V2).
     */
    public final void showAlert(Context mContext) {
        this.mContext = mContext;
        dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_search);
        _btnTopBack = (ImageButton) dialog.findViewById(R.id.btnTopBack);
        _btnSearch = (ImageButton) dialog.findViewById(R.id.btnSearch);
        _edtKeyword = (EditText) dialog.findViewById(R.id.edtKeyword);
        _list = (GListView) dialog.findViewById(R.id.list);
        _list.setViewMaker(R.layout.row_search_keyword, new AlertSearch$1(this));
        JSONArray artists = SPUtilBase.readJSONArray(mContext, "spu.pn.sys", "SPU_K_ARTIST_LIST_V2");
        JSONArray rows = new JSONArray();
        for (int i = 0; artists != null && i < artists.length(); i += 2) {
            JSONObject row = new JSONObject();
            JSONUtil.puts(row, "key01", JSONUtil.getString("name", JSONUtil.getJSONObject(artists, i)));
            JSONUtil.puts(row, "key02", i + 1 < artists.length() ? JSONUtil.getString("name", JSONUtil.getJSONObject(artists, i + 1)) : "");
            rows.put(row);
        }
        _list.addItems(rows);
        _edtKeyword.setOnEditorActionListener(new AlertSearch$2(this));
        _btnSearch.setOnClickListener(new AlertSearch$3(this));
        _btnTopBack.setOnClickListener(new AlertSearch$4(this));
        dialog.show();
    }

    // Returns the entered keyword to the listener, or asks for one when empty.
    public static void searchKeyword(AlertSearch search) {
        String keyword = search._edtKeyword.getText().toString();
        if (FormatUtil.isNullorEmpty(keyword)) {
            new Alert().showAlert(search.mContext, "검색 키워드를 입력해주세요.");
            return;
        }

        if(search._stringListener != null) {
            search._stringListener.onClose(keyword, search.dialog, 1);
        }
        search.dialog.dismiss();
    }
}
