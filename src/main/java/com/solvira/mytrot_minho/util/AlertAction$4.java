package com.solvira.mytrot_minho.util;

import android.view.View;
/**
 * Task that sets each image in the owner's _imgList to INVISIBLE, which keeps its layout space; an
 * empty list does nothing.
 */
public final class AlertAction$4 implements Runnable {
    public final AlertAction owner;

    public AlertAction$4(AlertAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (int i = 0; i < owner._imgList.size(); i++) {
            owner._imgList.get(i).setVisibility(View.INVISIBLE);
        }

    }
}
