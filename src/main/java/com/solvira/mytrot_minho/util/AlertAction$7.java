package com.solvira.mytrot_minho.util;

import android.view.View;
/**
 * Sets the _imgList image at index to VISIBLE, as AlertAction$3 and $5 do; an index outside the
 * list throws when the task runs.
 */
public final class AlertAction$7 implements Runnable {
    public final AlertAction owner;
    public final int index;

    public AlertAction$7(AlertAction owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        owner._imgList.get(index).setVisibility(View.VISIBLE);
    }
}
