/*
 * Applies one frame of the pager's Scroller animation to its ScrollView and posts itself again
 * until the scroller finishes.
 */
package com.tnkfactory.ad.pub.ui;

public final class VerticalScrollRunner implements Runnable {

    public final ScrollPager pager;

    public VerticalScrollRunner(ScrollPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        if (pager.scroller.computeScrollOffset())
            pager.verticalScroll.scrollTo(pager.scroller.getCurrX(), pager.scroller.getCurrY());

        // The chain stops only when the scroller finishes or when ScrollPager.stopScroll aborts it
        // and removes this callback.
        if (!pager.scroller.isFinished()) {
            pager.post(this);
        }
    }
}
