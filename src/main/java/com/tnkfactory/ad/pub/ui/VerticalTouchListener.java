/*
 * Passes touch events from the pager's ScrollView to ScrollPager.handleTouch; events from any
 * other view return false and are not consumed.
 */
package com.tnkfactory.ad.pub.ui;

import android.view.MotionEvent;
import android.view.View;

public final class VerticalTouchListener implements View.OnTouchListener {

    public final ScrollPager pager;

    public VerticalTouchListener(ScrollPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view == pager.verticalScroll) {
            return ScrollPager.handleTouch(pager, motionEvent);
        }
        return false;
    }
}
