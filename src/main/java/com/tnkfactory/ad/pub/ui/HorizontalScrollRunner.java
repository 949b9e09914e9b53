/*
 * Applies one frame of the pager's Scroller animation to its HorizontalScrollView and posts itself
 * again until the scroller finishes.
 */
package com.tnkfactory.ad.pub.ui;

public final class HorizontalScrollRunner implements Runnable {

    public final ScrollPager pager;

    public HorizontalScrollRunner(ScrollPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        if (pager.scroller.computeScrollOffset())
            pager.horizontalScroll.scrollTo(pager.scroller.getCurrX(), pager.scroller.getCurrY());

        // The chain stops only when the scroller finishes or when ScrollPager.stopScroll aborts it
        // and removes this callback.
        if (!pager.scroller.isFinished()) {
            pager.post(this);
        }
    }
}
