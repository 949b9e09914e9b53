/*
 * Touch listener for the level screen's tab strip. Every path returns false, so touches pass
 * through to the view's normal handling.
 */
package com.solvira.mytrot_minho.atv.more;

import android.view.MotionEvent;
import android.view.View;

public final class AtvMoreLevel$2 implements View.OnTouchListener {
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Actions 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP.
        if (motionEvent.getAction() == 0 || motionEvent.getAction() == 1) {
            return false;
        }
        motionEvent.getAction();
        return false;
    }
}
