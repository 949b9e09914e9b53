package com.solvira.mytrot_minho.util;

import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

/**
 * Task that writes the heart count message to the owner's _txtMessage, which must be non-null when
 * it runs. Html.fromHtml shows the count part in colour #d4364f, for example the 3 when heart_cnt
 * is 3.
 */
public final class AlertAction$8 implements Runnable {
    public final AlertAction owner;
    public final int heart_cnt;

    public AlertAction$8(AlertAction owner, int heart_cnt) {
        this.owner = owner;
        this.heart_cnt = heart_cnt;
    }

    @Override
    public final void run() {
        TextView txtMessage = owner._txtMessage;
        Spanned text = Html.fromHtml(
                "<font color='#d4364f'>하트 " + heart_cnt + "개</font>가 적립 되었습니다.");
        txtMessage.setText(text);
    }
}
