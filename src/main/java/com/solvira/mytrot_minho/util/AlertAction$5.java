package com.solvira.mytrot_minho.util;

import android.view.View;
/**
 * Like AlertAction$3, this task shows the _imgList image at index, which must be a valid position
 * in the list when the task runs.
 */
public final class AlertAction$5 implements Runnable {
    public final AlertAction owner;
    public final int index;

    public AlertAction$5(AlertAction owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        owner._imgList.get(index).setVisibility(View.VISIBLE);
    }
}
