package com.solvira.mytrot_minho.util;

import android.view.View;
/**
 * Hides every image in the owner's _imgList, as AlertAction$4 does; it reads the list size at run
 * time, so images added later are covered.
 */
public final class AlertAction$6 implements Runnable {
    public final AlertAction owner;

    public AlertAction$6(AlertAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (int i = 0; i < owner._imgList.size(); i++) {
            owner._imgList.get(i).setVisibility(View.INVISIBLE);
        }

    }
}
