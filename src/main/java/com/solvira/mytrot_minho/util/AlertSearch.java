package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.core.util.Preconditions;

import com.solvira.mytrot_minho.view.GListView;

public final class AlertSearch extends Alert {

    public Context mContext;

    public Dialog dialog = null;
    public ImageButton _btnTopBack = null;
    public ImageButton _btnSearch = null;
    public EditText _edtKeyword = null;

    public GListView _list = null;

    // Returns the entered keyword to the listener, or asks for one when empty.
    public static void searchKeyword(AlertSearch search) {
        String keyword = search._edtKeyword.getText().toString();
        if (Preconditions.isNullorEmpty(keyword)) {
            new Alert().showAlert(search.mContext, "검색 키워드를 입력해주세요.");
            return;
        }

        if(search._stringListener != null) {
            search._stringListener.onClose(keyword, search.dialog, 1);
        }
        search.dialog.dismiss();
    }
}
