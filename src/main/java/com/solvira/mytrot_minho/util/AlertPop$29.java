/*
 * Checks a point donation typed into the popup for the singer chosen in the owning AlertPop, then
 * asks the user to confirm before any points are spent. On click it stops with an alert if the tap
 * is a repeat, no singer is chosen, the amount is empty, the amount is under 10, or the amount is
 * above the point balance in the stored user info. When the chosen singer differs from a saved
 * favourite, a reminder naming the favourite goes in front of the question. The confirm alert gets
 * a close listener built with the parsed amount, so the amount is fixed at this tap.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot_minho.util.FormatUtil;

// ─────────────────────────────────────────────────────────
// 기부펀딩 포인트 기부
// ─────────────────────────────────────────────────────────
public final class AlertPop$29 implements View.OnClickListener {
    /**
     * Owning popup. Its _artist_no and mContext are read when the user clicks, not when this
     * object is built.
     */
    public final AlertPop alertPop;
    public final EditText edtDonate;
    public final String artist_name;
    public final Dialog dialog;

    public AlertPop$29(AlertPop alertPop, EditText editText, String artistName, Dialog dialog) {
        this.alertPop = alertPop;
        this.edtDonate = editText;
        this.artist_name = artistName;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A true result from the double-tap check ends the click silently, with no alert.
        if (CommonUtil.checkDoubleTab()) {
            return;
        }
        // A singer number below 1 counts as no selection.
        if (alertPop._artist_no < 1) {
            new Alert().showAlert(alertPop.mContext, "가수를 선택해 주세요.");
            return;
        }

        String donateStr = edtDonate.getText().toString();
        if (FormatUtil.isNullorEmpty(donateStr)) {
            new Alert().showAlert(alertPop.mContext, "기부 포인트를 입력해 주세요.");
            return;
        }

        final long donateInt = Long.parseLong(donateStr);

        SPUtil spUtil = SPUtil.getInstance();
        Context ctx = alertPop.mContext;
        spUtil.getClass();
        // The balance is the "point" field of the stored user-info JSON, read as a double and
        // compared against the long amount below.
        double point = JSONUtil.getDouble("point", SPUtil.getUserInfo(ctx));

        // The minimum check runs before the balance check, so 5 entered with a balance of 3 shows
        // the 10P message, not the balance message.
        if (donateInt < 10) {
            new Alert().showAlert(alertPop.mContext, "10P 부터 기부할 수 있습니다.");
            return;
        }
        if (point < donateInt) {
            new Alert().showAlert(alertPop.mContext,
                    "보유하고 있는 " + FormatUtil.toPriceFormat(point) + "P 까지 기부할 수 있습니다.");
            return;
        }

        String msg = String.format("%s 님 기부펀딩에\n%sP를 사용 하시겠습니까?",
                artist_name, FormatUtil.toPriceFormat((double) donateInt));

        int happyFightGumArtistNo = SPUtil.getInstance().getUserFavoriteArtistNo(alertPop.mContext);
        // A favourite of 0 or less means none is saved, so no reminder is added. For example,
        // chosen 7 with favourite 3 gets the reminder prefix, and favourite 0 gets the plain
        // question.
        if (alertPop._artist_no != happyFightGumArtistNo && happyFightGumArtistNo > 0) {
            String happyFightGumArtistName = SPUtil.getInstance().getUserFavoriteArtistName(alertPop.mContext);
            String guideMsg = String.format("회원님의 최애 가수님은 %s 님이세요.\n\n그래도 ", happyFightGumArtistName);
            msg = guideMsg + msg;
        }

        Alert alert = new Alert();
        // The listener is set before the alert is shown, so it is in place for whichever button
        // closes it.
        alert._closeListener = new AlertPop$29$1(this, donateInt);
        alert.showAlert(alertPop.mContext, msg, false, "확인", "취소");
    }
}
