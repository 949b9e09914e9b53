/*
 * Schedules the heart-dialog animation on one Handler as a single timeline of delayed callbacks on
 * the shared AlertAction. It first posts one step per image, then one step between phases, then
 * one step per image again, and then one step per awarded heart. A final step receives the heart
 * count. Each phase starts 100 ms after the previous phase's last step, and steps inside a phase
 * are 80 ms apart.
 */
package com.solvira.mytrot_minho.atv.more;

import android.os.Handler;

import com.solvira.mytrot_minho.util.AlertAction;
import com.solvira.mytrot_minho.util.AlertAction$3;
import com.solvira.mytrot_minho.util.AlertAction$4;
import com.solvira.mytrot_minho.util.AlertAction$5;
import com.solvira.mytrot_minho.util.AlertAction$6;
import com.solvira.mytrot_minho.util.AlertAction$7;
import com.solvira.mytrot_minho.util.AlertAction$8;

public final class AtvMoreCharge$30$2 implements Runnable {
    public final AlertAction alert;
    public final int heartAmount;

    public AtvMoreCharge$30$2(AlertAction alertAction, int i, String message) {
        this.alert = alertAction;
        this.heartAmount = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AlertAction alertAction = this.alert;
        alertAction._imgList.size();
        alertAction._txtMessage.setText("과연 하트 몇개가 나올까요?");
        // The no-argument Handler binds to the current thread's Looper. This runnable is posted
        // through runOnUiThread, so every callback runs on the main thread.
        Handler handler = new Handler();
        int heart = 0;
        int showDelay = 100;
        // With the ten images built by the caller, the reveal steps fire at 180, 260, and so on up
        // to 900 ms.
        for (int index = 0; index < alertAction._imgList.size(); index++) {
            showDelay += 80;
            handler.postDelayed(new AlertAction$3(this.alert, index), showDelay);
        }
        // Continuing that trace, AlertAction$4 fires at 1000 ms and the per-image steps at 1080
        // through 1800 ms.
        int hideDelay = showDelay + 100;
        handler.postDelayed(new AlertAction$4(this.alert), hideDelay);
        for (int index = 0; index < alertAction._imgList.size(); index++) {
            hideDelay += 80;
            handler.postDelayed(new AlertAction$5(this.alert, index), hideDelay);
        }
        int heartDelay = hideDelay + 100;
        handler.postDelayed(new AlertAction$6(this.alert), heartDelay);
        // The Handler is first posted AlertAction$6 at 1900 ms. With heartAmount 3, the hearts
        // fire at 1980, 2060 and 2140 ms and the final step at 2340 ms. A zero or negative amount
        // posts no heart steps, so the final step lands at 2100 ms.
        while (heart < this.heartAmount) {
            heartDelay += 80;
            handler.postDelayed(new AlertAction$7(this.alert, heart), heartDelay);
            heart++;
        }
        handler.postDelayed(new AlertAction$8(this.alert, this.heartAmount), heartDelay + 200);
    }
}
