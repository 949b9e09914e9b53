/*
 * Submit handler for the cheer-post form that checks four things in order: an artist is chosen,
 * the nickname is filled, the content is filled, and the UGC terms check button is selected. It
 * shows a warning alert at the first check that fails. When all pass, it stores the agreement in
 * preferences and posts through board_ins with the encoded user number. It then hands the progress
 * dialog, the nickname and the form dialog to AlertPop$22.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot_minho.util.FormatUtil;

import retrofit2.Call;

public final class AlertPop$8 implements View.OnClickListener {
    public final AlertPop alertPop;
    public final EditText val$edtContents;
    public final EditText val$edtNick;
    public final Dialog val$dialog;

    public AlertPop$8(AlertPop alertPop, EditText edtNick, EditText edtContents, Dialog dialog) {
        this.alertPop = alertPop;
        this.val$edtNick = edtNick;
        this.val$edtContents = edtContents;
        this.val$dialog = dialog;
    }

    public void onClick(View v) {
        // Any value of 0 or below counts as no artist picked, and the method returns before it
        // reads the text fields.
        if (this.alertPop._artist_no < 1) {
            new Alert().showAlert(this.alertPop.mContext, "가수를 선택해 주세요.");
            return;
        }
        String nick = this.val$edtNick.getText().toString();
        String contents = this.val$edtContents.getText().toString();
        if (FormatUtil.isNullorEmpty(nick)) {
            new Alert().showAlert(this.alertPop.mContext, "닉네임을 입력해 주세요.");
        } else if (FormatUtil.isNullorEmpty(contents)) {
            new Alert().showAlert(this.alertPop.mContext, "응원글 내용을 입력해 주세요.");
        } else if (this.alertPop._btnCheck.isSelected()) {
            // The agreement is written before the request is sent, so it stays stored even if the
            // post later fails.
            SPUtil.getInstance().writeBoolean(this.alertPop.mContext, "SPU_K_IS_AGREE_WRITE_BOARD", true);
            int artist_no = this.alertPop._artist_no;
            Call call = this.alertPop.getAPI().board_ins(SPUtil.getInstance().getUserNoEnc(this.alertPop.mContext), artist_no, nick, contents);
            Dialog reqDialog = ProgressDialogUtil.show(this.alertPop.mContext, false);
            if (call != null) {
                call.toString();
            }
            call.enqueue(new AlertPop$22(this.alertPop, reqDialog, nick, this.val$dialog));
        } else {
            new Alert().showAlert(this.alertPop.mContext, "사용자 제작 콘텐츠(UGC) 약관에 동의해주세요.");
        }
    }
}
