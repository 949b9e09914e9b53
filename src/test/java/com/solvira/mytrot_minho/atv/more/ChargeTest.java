package com.solvira.mytrot_minho.atv.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.CommonUtil;
import com.solvira.mytrot_minho.util.SPUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Reward ads in the free-charge station by charge mode, the free charge refused; the house ad. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    private AtvVote vote;
    private String no;

    /** The double-tap guard is static while the fake clock starts again with each test. */
    @Before
    public void resetDoubleTapGuard() {
        CommonUtil.mLastClickTime = 0;
    }

    /** The station as opened from the vote tab's ad header, its draw list read and ads loaded. */
    private AtvMoreCharge station() {
        vote = Flow.launch();
        no = SPUtil.getUserNoEnc(vote);
        AtvMoreCharge charge = Flow.open(vote, R.id.baseAd, AtvMoreCharge.class);
        Flow.waitFor(() -> charge._can_apply_dttm != null && AtvBase._adFullOrgManager.canShowAdCount() > 0);
        return charge;
    }

    /** The in-house slot's popup on screen (the special popup or the house ad), or null. */
    private static Dialog inHouse() {
        Dialog d = Flow.dialog();
        return d != null && (d.findViewById(R.id.btnReadNews) != null || d.findViewById(R.id.imgAd) != null) ? d : null;
    }

    /** Taps "광고 보고 충전"; every other tap is the in-house slot first (its popup is closed, then tapped again). */
    private static void watchAd(AtvMoreCharge charge) {
        Flow.later(1500);
        Flow.click(charge, R.id.btnAd);
        if (inHouse() != null) {
            inHouse().findViewById(R.id.btnClose).performClick();
            Flow.later(1500);
            Flow.click(charge, R.id.btnAd);
        }
    }

    private double heart() {
        try {
            return Flow.member(no).getDouble("heart");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The station's balance bar shows the member record's balances. */
    private static void assertShown(JSONObject member, AtvMoreCharge charge) {
        assertEquals(member.optInt("vote_cnt") + ".0장 " + member.optDouble("point") + "P " + member.optDouble("heart") + "개",
                Flow.text(charge, R.id.txtMyVote) + " " + Flow.text(charge, R.id.txtMyPoint) + " " + Flow.text(charge, R.id.txtMyHeart));
    }

    @Test
    public void adFromTheVoteTabPaysTicketsAndPoints() throws Exception {
        AtvMoreCharge charge = station();
        JSONObject before = Flow.member(no);
        assertEquals("광고 1회 시청 시 투표권 2장 + 1.0P", Flow.text(charge, R.id.txtAdDesc));
        watchAd(charge);
        Flow.waitFor(() -> "광고 보상이 적립되었습니다. (투표권 2장 + 1P)".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject after = Flow.member(no);
        assertEquals(before.getInt("vote_cnt") + 2, after.getInt("vote_cnt"));
        assertEquals(before.getDouble("point") + 1, after.getDouble("point"), 0);
        assertShown(after, charge);
    }

    @Test
    public void chargeModePicksWhatTheAdPays() throws Exception {
        AtvMoreCharge charge = station();
        Flow.click(charge, R.id.btnModeVote);
        assertEquals("vote", SPUtil.getInstance().getChargeMode(charge));
        JSONObject before = Flow.member(no);
        watchAd(charge);
        Flow.waitFor(() -> "광고 보상이 적립되었습니다. (투표권 4장)".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject mid = Flow.member(no);
        assertEquals(before.getInt("vote_cnt") + 4, mid.getInt("vote_cnt"));
        assertEquals(before.getDouble("point"), mid.getDouble("point"), 0);

        // hearts: the ad before the reward, then the heart draw popup; closing it redraws the balances
        Flow.click(charge, R.id.btnModeHeart);
        assertEquals("광고를 보면 하트를 드려요.", Flow.text(charge, R.id.txtAdDesc));
        Flow.later(1500);
        Flow.click(charge, R.id.btnAd);
        Flow.waitFor(() -> Flow.dialog() != null && Flow.dialog().findViewById(R.id.imgHeart01) != null);
        Dialog hearts = Flow.dialog();
        Flow.later(3000);
        JSONObject after = Flow.member(no);
        assertEquals(mid.getDouble("heart") + 1, after.getDouble("heart"), 0);
        assertEquals(mid.getInt("vote_cnt"), after.getInt("vote_cnt"));
        hearts.findViewById(R.id.btnConfirm).performClick();
        Flow.waitFor(() -> true);
        assertShown(after, charge);

        // leaving the station while the heart reply is on its way
        Flow.later(1500);
        Flow.click(charge, R.id.btnAd);
        charge.finish();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog progress = shown.get(shown.size() - 1);
        double more = after.getDouble("heart") + 1;
        Flow.waitFor(() -> heart() == more && !progress.isShowing());
    }

    @Test
    public void houseAdTapIsLoggedRewardedAndOpened() throws Exception {
        AtvMoreCharge charge = station();
        // the house ad comes up in 15 of 100 in-house slots; the special popup in the others. A new
        // visit counts one more try, so each visit's first tap is the in-house slot again.
        Dialog house = null;
        for (int i = 0; i < 60 && house == null; i++) {
            Flow.later(1500);
            Flow.click(charge, R.id.btnAd);
            Dialog d = inHouse();
            if (d == null) {
                Flow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null); // an ad was paid
            } else if (d.findViewById(R.id.imgAd) != null) {
                house = d;
            } else {
                d.findViewById(R.id.btnClose).performClick();
                Flow.click(charge, R.id.btnTopBack);
                AtvMoreCharge again = Flow.open(vote, R.id.baseAd, AtvMoreCharge.class);
                Flow.waitFor(() -> again._can_apply_dttm != null);
                charge = again;
            }
        }
        assertNotNull("no house ad in 60 in-house slots", house);
        JSONObject before = Flow.member(no);
        String want = (before.getInt("vote_cnt") + 2) + ".0장";
        AtvMoreCharge last = charge;
        Flow.later(1500);
        house.findViewById(R.id.imgAd).performClick();
        Flow.waitFor(() -> want.equals(Flow.text(last, R.id.txtMyVote)));
        JSONObject after = Flow.member(no);
        assertEquals(before.getDouble("point") + 1, after.getDouble("point"), 0);
        assertShown(after, charge);
        JSONObject ad = SPUtil.getAdBannerFullList(charge).getJSONObject(0);
        assertEquals(ad.getString("click_url"), Flow.nextIntent(charge).getDataString());
        Object log = APIClient.getClient().create(APIInterface.class).logClick_my_action_info(no, "AH_FUL_" + ad.getInt("no")).execute().body();
        assertEquals(1, new JSONObject(String.valueOf(log)).getJSONObject("data").getInt("cnt"));
    }

    @Test
    public void freeChargeWithTicketsLeftIsRefused() throws Exception {
        AtvMoreCharge charge = station();
        JSONObject before = Flow.member(no);
        assertTrue(before.getInt("vote_cnt") > 0);
        AlertDialog earlier = Flow.latestAlert();
        Flow.click(charge, R.id.btnFreeCharge);
        Flow.waitFor(() -> Flow.latestAlert() != earlier);
        assertEquals("투표권이 남아 있을 때는 충전할 수 없습니다.", Flow.alertMessage());
        assertEquals(before.getInt("vote_cnt"), Flow.member(no).getInt("vote_cnt"));
    }
}
