/*
 * Click listener that waits 500 ms after each click and then has AlertPop$4$1 scroll the held
 * ScrollView down.
 */
package com.solvira.mytrot_minho.util;

import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;

public final class AlertPop$4 implements View.OnClickListener {
    public final ScrollView scrollView;

    public AlertPop$4(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onClick(View v) {
        new Handler().postDelayed(new AlertPop$4$1(this), 500L);
    }
}
