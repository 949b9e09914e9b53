/*
 * Focus listener that, on every focus change, gained or lost, waits 500 ms and then has
 * AlertPop$3$1 scroll the held ScrollView down.
 */
package com.solvira.mytrot_minho.util;

import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;

public final class AlertPop$3 implements View.OnFocusChangeListener {
    public final ScrollView scrollView;

    public AlertPop$3(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        new Handler().postDelayed(new AlertPop$3$1(this), 500L);
    }
}
