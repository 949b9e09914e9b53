/*
 * Drives the memory draw at the charge station end to end against the server: a confirm alert, an
 * ad, the AtvEventPP slot board, a prize popup, then the board's result handed back to the
 * station. The draw helper returns the prize popup's text, so a test can parse the heart count out
 * of it and compare it with the member record read before and after. One test checks the four-hour
 * wait, both on the station's countdown and in the alert that refuses a second try. The other buys
 * one extra draw with the time-cheat ad while waiting and then spends it.
 */
package com.solvira.mytrot_minho.atv.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.event.AtvEventPP;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.util.CommonUtil;
import com.solvira.mytrot_minho.util.SPUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The memory draw: an ad, a slot drawn on the server, once per four hours (an ad buys one more). */
@RunWith(RobolectricTestRunner.class)
public class DrawTest {

    /**
     * Encoded member number, set by station() and used for every member-record lookup.
     */
    private String no;

    @Before
    public void resetDoubleTapGuard() {
        // The guard is static, so without this the previous test's last tap time would carry over
        // and could swallow this test's first taps.
        CommonUtil.mLastClickTime = 0;
    }

    /**
     * Waits for two things: the draw list has been read (_can_apply_dttm is set) and at least one
     * full-screen ad can be shown, so every test starts from a fully loaded station.
     */
    private AtvMoreCharge station() {
        AtvVote vote = Flow.launch();
        no = SPUtil.getUserNoEnc(vote);
        AtvMoreCharge charge = Flow.open(vote, R.id.baseAd, AtvMoreCharge.class);
        Flow.waitFor(() -> charge._can_apply_dttm != null && AtvBase._adFullOrgManager.canShowAdCount() > 0);
        return charge;
    }

    /** "추억의 뽑기", "확인", the ad, then the slot board; the first free slot is drawn. Gives the prize message. */
    private String draw(AtvMoreCharge charge) throws InterruptedException {
        Flow.later(1500);
        Flow.click(charge, R.id.btnPpobkki);
        assertEquals("광고를 보고 추억의 뽑기에 참여하시겠습니까?", Flow.alertMessage());
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AtvEventPP pp = Flow.next(charge, AtvEventPP.class);
        // The slot board fills in after the screen opens, so the first free slot is polled for
        // rather than looked up once.
        Flow.waitFor(() -> freeSlot(pp) != null);
        freeSlot(pp).performClick();
        Flow.waitFor(() -> Flow.dialog() != null && Flow.dialog().findViewById(R.id.btnConfirm) != null);
        Dialog prize = Flow.dialog();
        String message = ((TextView) prize.findViewById(R.id.txtMessage)).getText().toString();
        prize.findViewById(R.id.btnConfirm).performClick();
        // Confirming the prize closes the board by itself.
        assertTrue(pp.isFinishing());
        Thread.sleep(1100); // back on the station a moment later (the server's clock is real)
        // Robolectric does not deliver a finished activity's result on its own, so the board's
        // RESULT_CANCELED is handed to the station here; this is what makes the station refresh
        // its balances and countdown.
        shadowOf(charge).receiveResult(pp.getIntent(), Activity.RESULT_CANCELED, null);
        return message;
    }

    /** The first slot not drawn yet, scrolling down the board until one is on screen. */
    private static View freeSlot(AtvEventPP pp) {
        ListView list = pp.findViewById(R.id.multiList);
        int[] ids = {R.id.btnPP01, R.id.btnPP02, R.id.btnPP03, R.id.btnPP04, R.id.btnPP05};
        for (int row = 0; row < list.getCount(); row++) {
            list.setSelection(row);
            Flow.later(50);
            for (int i = 0; i < list.getChildCount(); i++) {
                for (int id : ids) {
                    View b = list.getChildAt(i).findViewById(id);
                    if (b != null && b.getVisibility() == View.VISIBLE && !b.isSelected()) return b;
                }
            }
        }
        return null;
    }

    @Test
    public void drawAfterAnAdPaysHeartsThenWaitsFourHours() throws Exception {
        AtvMoreCharge charge = station();
        double hearts = Flow.member(no).getDouble("heart");
        String message = draw(charge);
        // Pulls the digits between "하트 " and "개", e.g. a message with "하트 3개" gives 3. If the
        // message has no such text, replaceAll leaves it whole and parseInt throws.
        int prize = Integer.parseInt(message.replaceAll(".*하트 (\\d+)개.*", "$1"));
        JSONObject after = Flow.member(no);
        assertEquals(hearts + prize, after.getDouble("heart"), 0);
        // The heart label is the double plus "개", e.g. 12.0 shows as "12.0개".
        Flow.waitFor(() -> (after.optDouble("heart") + "개").equals(Flow.text(charge, R.id.txtMyHeart)));
        // The draw has just been spent, so the countdown starts just under four hours.
        assertTrue(Flow.text(charge, R.id.txtPpobkkiTime).startsWith("다음 뽑기까지 03:59"));

        AlertDialog earlier = Flow.latestAlert();
        Flow.click(charge, R.id.btnPpobkki);
        // A new alert shows the tap was refused rather than starting another draw.
        assertTrue(Flow.latestAlert() != earlier);
        assertTrue(Flow.alertMessage().startsWith("추억의 뽑기는 4시간마다 1번 참여할 수 있습니다.\n\n다음 뽑기까지 03:59"));
        // The unchanged balance proves the refused tap paid nothing.
        assertEquals(after.getDouble("heart"), Flow.member(no).getDouble("heart"), 0);
    }

    @Test
    public void anAdWhileWaitingBuysOneMoreDraw() throws Exception {
        AtvMoreCharge charge = station();
        draw(charge);
        Flow.waitFor(() -> charge._btnTimeCheat.getVisibility() == View.VISIBLE);
        // At most two taps, because the first one may be taken by the in-house slot instead of the
        // paying ad.
        for (int i = 0; i < 2 && charge._btnTimeCheat.getVisibility() == View.VISIBLE; i++) {
            Flow.later(1500);
            Flow.click(charge, R.id.btnTimeCheat);
            if (Flow.dialog() != null && Flow.dialog().findViewById(R.id.btnClose) != null)
                Flow.dialog().findViewById(R.id.btnClose).performClick(); // the in-house slot came first
        }
        Flow.waitFor(() -> charge._btnTimeCheat.getVisibility() == View.GONE && Flow.dialog() == null);
        Flow.later(1100); // the draw list is read again a second after the charge
        // The title shows the one extra draw that the ad bought.
        Flow.waitFor(() -> Flow.text(charge, R.id.txtPpobkkiTitle).equals("추억의 뽑기(추가보유 : 1장)"));
        double hearts = Flow.member(no).getDouble("heart");
        String message = draw(charge);
        assertTrue(message, message.startsWith("축하합니다!"));
        assertTrue(Flow.member(no).getDouble("heart") > hearts);
    }
}
