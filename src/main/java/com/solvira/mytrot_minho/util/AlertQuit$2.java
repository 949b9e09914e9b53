/*
 * Store-button handler of the quit dialog: requests review-reward tickets only while the count
 * AlertQuit fetched is below 1, then raises that count, logs "REVIEW_03", reports code 2 to any
 * close listener and dismisses.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.view.View;

public final class AlertQuit$2 implements View.OnClickListener {
    public final AlertQuit quit;
    public final Dialog dialog;

    public AlertQuit$2(AlertQuit quit, Dialog dialog) {
        this.quit = quit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 레뷰 지급 보상
        if (quit.cnt_addVoteTicketReview < 1) {
            AlertQuit.addVoteTicketReview(quit);
            quit.cnt_addVoteTicketReview++;
        }
        AlertQuit.callApi_logClick_add_log(quit, "REVIEW_03");
        if (quit._closeListener != null) {
            quit._closeListener.onClose(this.dialog, 2);
        }
        this.dialog.dismiss();
    }
}
