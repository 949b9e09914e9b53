/*
 * Checks the charge station's news reward. Opening a news row, the offerwall or the news popup
 * starts AtvWeb, and a read that lasts 20 seconds credits 2 tickets and 1 point on the server,
 * while leaving early credits nothing. station() launches the app, stores the member number in the
 * no field, opens the charge screen and waits until it is ready. web() skips started intents until
 * the AtvWeb one and builds that screen. Flow.member(no) reads the member's counts before and
 * after each read.
 */
package com.solvira.mytrot_minho.atv.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.atv.web.AtvWeb;
import com.solvira.mytrot_minho.util.CommonUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.widget.ItemNewspic;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** News read for a reward, from the station's news rows, its offerwall and its "뉴스 읽기" popup. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Encoded member number, set by station() and read by each test through Flow.member.
     */
    private String no;

    @Before
    public void resetDoubleTapGuard() {
        // The last-click time is static and outlives each test, so it is reset to 0 before every
        // test.
        CommonUtil.mLastClickTime = 0;
    }

    private AtvMoreCharge station() {
        AtvVote vote = Flow.launch();
        no = SPUtil.getUserNoEnc(vote);
        AtvMoreCharge charge = Flow.open(vote, R.id.baseAd, AtvMoreCharge.class);
        // Waits until both the apply time and the shared full-screen ad manager are set.
        Flow.waitFor(() -> charge._can_apply_dttm != null && AtvBase._adFullOrgManager != null);
        return charge;
    }

    /** The news screen the station opened, with its lifecycle. */
    private static ActivityController<AtvWeb> web(Activity from) {
        Intent it = Flow.nextIntent(from);
        while (!AtvWeb.class.getName().equals(it.getComponent().getClassName())) it = Flow.nextIntent(from);
        return Robolectric.buildActivity(AtvWeb.class, it).setup();
    }

    @Test
    public void newsReadTwentySecondsPaysAndLeavesTheList() throws Exception {
        AtvMoreCharge charge = station();
        ItemNewspic row = charge._itemNewspicList.get(0);
        assertEquals(View.VISIBLE, charge._base_list.getVisibility());
        JSONObject before = Flow.member(no);
        row.performClick();
        AtvWeb web = web(charge).get();
        // A news row opens the web screen with type READ_NEWSPIC_B and the row's news number.
        assertEquals("READ_NEWSPIC_B", web.getIntent().getStringExtra("EXTRAS_TYPE"));
        assertEquals(row._newspic_no, web._no);
        // After 20000 ms the row hides, and the toast reports 2 tickets and 1P. The server counts
        // must move by the same amounts.
        Flow.later(20000);
        assertEquals(View.GONE, row.getVisibility());
        Flow.waitFor(() -> "광고 보상이 적립되었습니다. (투표권 2장 + 1P)".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject after = Flow.member(no);
        assertEquals(before.getInt("vote_cnt") + 2, after.getInt("vote_cnt"));
        assertEquals(before.getDouble("point") + 1, after.getDouble("point"), 0);
        // The ticket label shows the new count followed by ".0장".
        assertEquals(after.getInt("vote_cnt") + ".0장", Flow.text(charge, R.id.txtMyVote));
    }

    @Test
    public void leavingTheNewsEarlyPaysNothing() throws Exception {
        AtvMoreCharge charge = station();
        JSONObject before = Flow.member(no);
        charge._itemNewspicList.get(0).performClick();
        ActivityController<AtvWeb> web = web(charge);
        // Going back after 10 s destroys the screen, so a further 20 s passes without any change
        // to the tickets or points.
        Flow.later(10000);
        Flow.click(web.get(), R.id.btnTopBack);
        assertTrue(web.get().isFinishing());
        web.pause().stop().destroy();
        Flow.later(20000);
        Flow.waitFor(() -> true);
        assertEquals(before.getInt("vote_cnt"), Flow.member(no).getInt("vote_cnt"));
        assertEquals(before.getDouble("point"), Flow.member(no).getDouble("point"), 0);
    }

    @Test
    public void offerwallAndNewsPopupOpenTheNextNews() throws Exception {
        AtvMoreCharge charge = station();
        int tickets = Flow.member(no).getInt("vote_cnt");
        Flow.click(charge, R.id.txtOfferwall);
        assertEquals("뉴스를 읽고 보상을 받으시겠습니까?", Flow.alertMessage());
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ActivityController<AtvWeb> wallScreen = web(charge);
        AtvWeb wall = wallScreen.get();
        assertEquals("READ_NEWSPIC_X", wall._type);
        Flow.waitFor(() -> wall._no > 0);
        assertFalse(wall._url.isEmpty());
        wallScreen.pause().stop().destroy();
        // a news page that arrives after the screen has gone earns nothing
        wall._url = "";
        // The page is fetched again after the screen is destroyed.
        wall.callApi_newspic_get_newspic_info();
        Flow.waitFor(() -> !wall._url.isEmpty());
        Flow.later(20000);

        Flow.click(charge, R.id.txtNewspicDesc02);
        Flow.dialog().findViewById(R.id.btnReadNews).performClick();
        Intent it = web(charge).get().getIntent();
        assertEquals("READ_NEWSPIC_C", it.getStringExtra("EXTRAS_TYPE"));
        // The popup opens the same news that the offerwall loaded, with the same no and url, as
        // type READ_NEWSPIC_C.
        assertEquals(wall._no, it.getIntExtra("EXTRAS_NO", -1));
        assertEquals(wall._url, it.getStringExtra("EXTRAS_URL"));
        Flow.later(20000);
        Flow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the popup read pays, so the ticket total rises by 2, not by 4.
        assertEquals(tickets + 2, Flow.member(no).getInt("vote_cnt"));
    }
}
