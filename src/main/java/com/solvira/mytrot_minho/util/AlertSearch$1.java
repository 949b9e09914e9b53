/*
 * Binds one row of the search popup's list: the row object's key01 and key02 texts fill two text
 * views, and tapping either sends its text with code 1 to the AlertSearch's string listener, then
 * dismisses search.dialog. Click listeners are set on every bind, so a reused convertView always
 * reports the words of the row it now shows.
 */
package com.solvira.mytrot_minho.util;

import android.view.View;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.view.GListView;

import org.json.JSONObject;

public final class AlertSearch$1 implements GListView.IMakeView {
    public final AlertSearch search;

    public AlertSearch$1(AlertSearch search) {
        this.search = search;
    }

    @Override
    public View makeView(GListView.GListAdapter listItem, int index, View convertView) {

        final JSONObject obj = listItem.getItem(index);
        final TextView txtKeyword01 = (TextView) convertView.findViewById(R.id.txtKeyword01);
        final TextView txtKeyword02 = (TextView) convertView.findViewById(R.id.txtKeyword02);

        final String keyword01 = JSONUtil.getString("key01", obj);
        final String keyword02 = JSONUtil.getString("key02", obj);

        txtKeyword01.setText(keyword01);
        txtKeyword02.setText(keyword02);

        txtKeyword01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(search._stringListener != null) {
                    search._stringListener.onClose(keyword01, search.dialog, 1);
                }
                search.dialog.dismiss();
            }
        });

        txtKeyword02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty second cells are ignored because AlertSearch fills key02 with "" when the
                // artist list has an odd length; the first cell has no such check.
                if(keyword02 == null || keyword02.length() == 0) {
                    return;
                }
                if(search._stringListener != null) {
                    search._stringListener.onClose(keyword02, search.dialog, 1);
                }
                search.dialog.dismiss();
            }
        });

        return convertView;
    }
}
