/*
 * A CountDownTimer that AtvEventPP starts once its list loads and cancels on destroy; its tick and
 * finish hooks are empty.
 */
package com.solvira.mytrot_minho.atv.event;

import android.os.CountDownTimer;

public class AtvEventPPTimer extends CountDownTimer {
    // runs for 4 hours, ticking every second
    public AtvEventPPTimer() {
        super(1000 * 60 * 60 * 4, 1000);
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

    }
}
