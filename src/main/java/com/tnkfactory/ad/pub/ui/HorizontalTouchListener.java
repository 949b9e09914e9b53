/*
 * Passes touch events from the pager's HorizontalScrollView to ScrollPager.handleTouch; events
 * from any other view return false and are not consumed.
 */
package com.tnkfactory.ad.pub.ui;

import android.view.MotionEvent;
import android.view.View;

public final class HorizontalTouchListener implements View.OnTouchListener {

    public final ScrollPager pager;

    public HorizontalTouchListener(ScrollPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view == pager.horizontalScroll) {
            return ScrollPager.handleTouch(pager, motionEvent);
        }
        return false;
    }
}
