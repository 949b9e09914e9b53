/*
 * Shows a report dialog with five toggle buttons for fixed reasons and a free-text field, then
 * hands the chosen reasons to the string listener inherited from Alert. The buttons live in _list
 * and take their labels from _report_items by index; the last button also shows or hides the text
 * field. Confirm joins the selected labels and any visible text into one comma-separated string
 * reported with 1, and cancel reports "" with -1.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;

import com.solvira.mytrot_minho.util.FormatUtil;

import java.util.ArrayList;

public final class AlertReport extends Alert {
    public void showReport(AtvBase context) {
        // Kept so the confirm handler can show its warning alert on the same context.
        mContext = context;

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(com.solvira.mytrot_minho.R.layout.alert_report);

        final Button btn01 = (Button) dialog.findViewById(R.id.btn01);
        final Button btn02 = (Button) dialog.findViewById(R.id.btn02);
        final Button btn03 = (Button) dialog.findViewById(R.id.btn03);
        final Button btn04 = (Button) dialog.findViewById(R.id.btn04);
        final Button btn05 = (Button) dialog.findViewById(R.id.btn05);
        final EditText edtEtc = (EditText) dialog.findViewById(R.id.edtEtc);
        final Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        final Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);

        // Cleared because the list outlives a dialog: without this, a second showReport on the
        // same instance would keep stale buttons, and index 5 would run past _report_items.
        _list.clear();
        _list.add(btn01);
        _list.add(btn02);
        _list.add(btn03);
        _list.add(btn04);
        _list.add(btn05);

        // Hidden at first because no button starts selected; only the last button's handler shows
        // it.
        edtEtc.setVisibility(View.GONE);

        for(int i = 0; i < _list.size(); i++) {
            final int index = i;
            Button btn = _list.get(index);
            btn.setText(_report_items[index]);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn.setSelected(!btn.isSelected());

                    // Index 4 is the last of five, so only the fifth button drives the field;
                    // hiding the field leaves any typed text in place.
                    if (index == (_list.size() - 1)) {
                        edtEtc.setVisibility(btn.isSelected() ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }




        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_stringListener != null) {
                    _stringListener.onClose("", dialog, -1);
                }


                dialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = "";
                // Labels are joined in button order, not tap order: tapping the fifth and then the
                // second button still gives the second label first.
                for(int i = 0; i < _list.size(); i++) {
                    Button btn = _list.get(i);
                    if (btn.isSelected()) {
                        if (!FormatUtil.isNullorEmpty(result)) {
                            result += ", ";
                        }

                        result += btn.getText().toString();
                    }

                }

                // A hidden field keeps its text, so its text is appended only while it is shown.
                String report = edtEtc.getText().toString();
                if (edtEtc.getVisibility() == View.VISIBLE && !FormatUtil.isNullorEmpty(report)) {
                    // Example: with the second and fifth buttons selected and "spam" typed, the
                    // result is the second label, the fifth label and "spam", separated by ", ".
                    result += (FormatUtil.isNullorEmpty(result) ? "" : ", ") + report;
                }

                // With nothing selected and no visible text, the dialog stays open behind a
                // warning, so code 1 never comes with an empty string.
                if (FormatUtil.isNullorEmpty(result)) {
                    new Alert().showAlert(mContext, "신고 사유를 선택해주세요.");
                    return;
                }

                if(_stringListener != null) {
                    _stringListener.onClose(result, dialog, 1);
                }


                dialog.dismiss();
            }
        });

        // The back key is ignored, so only cancel or confirm close the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    public Context mContext;
    public final String[] _report_items = {
            "다른 가수 비난",
            "욕설 및 불쾌한 내용",
            "관련 없는 광고성 내용",
            "음란하거나 선정적 내용",
            "기타 부적절한 내용"
    };

    public final ArrayList<Button> _list = new ArrayList<>();
}
