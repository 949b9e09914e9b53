/*
 * Checks hearts typed in for an ad-funding item and asks the user to confirm spending them. The
 * checks run in order: repeat tap, event fund number below 1, empty input, amount below 1, then
 * amount above the heart balance from the stored user info. Any failure shows an alert and stops.
 * A passing amount builds a question with the title and the formatted amount, prefixed by a
 * favourite-singer reminder when the popup's singer differs from a saved favourite. AlertPop$32$1
 * handles the answer, with the amount fixed at this tap.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot_minho.util.FormatUtil;

public final class AlertPop$32 implements View.OnClickListener {
    public final AlertPop alertPop;
    public final EditText edtDonate;
    public final String title;
    public final Dialog dialog;

    public AlertPop$32(AlertPop alertPop, EditText editText, String title, Dialog dialog) {
        this.alertPop = alertPop;
        this.edtDonate = editText;
        this.title = title;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (CommonUtil.checkDoubleTab()) {
            return;
        }

        if (this.alertPop._event_fund_no < 1) {
            new Alert().showAlert(this.alertPop.mContext, "광고펀딩을 다시 선택해 주세요.");
            return;
        }

        String donateStr = this.edtDonate.getText().toString();

        if (FormatUtil.isNullorEmpty(donateStr)) {
            new Alert().showAlert(this.alertPop.mContext, "사용할 하트를 입력해 주세요.");
            return;
        }

        long donateInt = Long.parseLong(donateStr);

        double heart = JSONUtil.getDouble(
                "heart",
                SPUtil.getInstance().getUserInfo(this.alertPop.mContext)
        );

        // An entered "0" passes the empty check but stops here, with the same prompt as empty
        // input.
        if (donateInt < 1) {
            new Alert().showAlert(this.alertPop.mContext, "사용할 하트를 입력해 주세요.");
            return;
        }

        // An amount equal to the balance is allowed: with 50 hearts, 50 goes on and 51 is refused.
        if (heart < donateInt) {
            new Alert().showAlert(
                    this.alertPop.mContext,
                    "보유하고 있는 하트 " + FormatUtil.toPriceFormat(heart) + "개 까지 사용할 수 있습니다."
            );
            return;
        }

        String msg = String.format("%s\n광고펀딩에\n하트 %s개를 사용 하시겠습니까?",
                this.title,
                FormatUtil.toPriceFormat((double) donateInt));

        int happyFightGumArtistNo = SPUtil.getInstance().getUserFavoriteArtistNo(this.alertPop.mContext);

        // Uses the popup's _artist_no. A favourite of 0 or less means none is saved, so no
        // reminder is added.
        if (this.alertPop._artist_no != happyFightGumArtistNo && happyFightGumArtistNo > 0) {
            String happyFightGumArtistName = SPUtil.getInstance().getUserFavoriteArtistName(this.alertPop.mContext);
            String guideMsg = String.format("회원님의 최애 가수님은 %s 님이세요.\n\n그래도 ", happyFightGumArtistName);
            msg = guideMsg + msg;
        }

        Alert alert = new Alert();
        alert._closeListener = new AlertPop$32$1(this, donateInt);
        alert.showAlert(this.alertPop.mContext, msg, false, "확인", "취소");
    }
}
