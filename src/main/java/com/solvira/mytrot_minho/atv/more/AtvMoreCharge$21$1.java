/*
 * Delayed task that hides the news item view captured by its enclosing click listener after that
 * item was opened.
 */
package com.solvira.mytrot_minho.atv.more;

import android.view.View;
public final class AtvMoreCharge$21$1 implements Runnable {
    public final AtvMoreCharge$21 this$1;

    public AtvMoreCharge$21$1(AtvMoreCharge$21 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void run() {
        this.this$1.val$item.setVisibility(View.GONE);
    }
}
