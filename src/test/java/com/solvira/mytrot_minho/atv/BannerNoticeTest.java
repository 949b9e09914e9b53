/*
 * Drives the vote screen's banner pager and the notice list through Robolectric, and checks each
 * tap against the next started activity and against counters read back from the server API. The
 * helper banner finds the header page whose JSON target_type matches, selects it and clears
 * earlier started activities, so Flow.next and Flow.nextIntent see only what the tap starts. data
 * runs a Retrofit call and unwraps its data object, and reads scans the notice listing for one
 * notice's read count. Tests take a count before acting and assert the change afterwards, so they
 * hold whatever counts the server already stored.
 */
package com.solvira.mytrot_minho.atv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.attend.AtvAttend;
import com.solvira.mytrot_minho.atv.etc.AtvDonateDetail;
import com.solvira.mytrot_minho.atv.etc.AtvEventFundDetail;
import com.solvira.mytrot_minho.atv.more.AtvMore;
import com.solvira.mytrot_minho.atv.more.AtvMoreNotice;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.atv.web.AtvWeb;
import com.solvira.mytrot_minho.frg.banner.FrgBanner;
import com.solvira.mytrot_minho.frg.vote.FrgVote;
import com.solvira.mytrot_minho.util.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The vote tab's banners route by their target, notices and FAQ. */
@RunWith(RobolectricTestRunner.class)
public class BannerNoticeTest {

    /**
     * Executes the call on the calling thread and parses the body's string form; a null body
     * becomes the text null, which the JSONObject constructor rejects with an exception rather
     * than returning an empty object.
     */
    private static JSONObject data(retrofit2.Call<?> call) throws Exception {
        return new JSONObject(String.valueOf(call.execute().body())).getJSONObject("data");
    }

    /** The banner page of the vote tab's header with this target, brought on screen. */
    private static FrgBanner banner(AtvVote vote, String target) {
        // Page 0 of the vote screen's adapter is cast to FrgVote, so a different first page fails
        // here with ClassCastException.
        FrgVote frg = (FrgVote) vote._adapter.getItem(0);
        // The header pager fills only after banner data arrives, so the loop below must not read
        // the count before it is non-zero.
        Flow.waitFor(() -> frg._pager.getAdapter() != null && frg._pager.getAdapter().getCount() > 0);
        for (int i = 0; i < frg._pager.getAdapter().getCount(); i++) {
            FrgBanner page = (FrgBanner) frg._adapter.getItem(i);
            // optString gives a default instead of throwing, so a page without target_type is
            // skipped rather than failing the search.
            if (target.equals(page._json.optString("target_type"))) {
                frg._pager.setCurrentItem(i);
                // Waiting for _btn_go keeps callers from clicking a page whose views are not
                // created yet.
                Flow.waitFor(() -> page._btn_go != null);
                // Drops activities started while the vote screen loaded, so the caller's next read
                // of started activities is the banner's own.
                shadowOf(vote).clearNextStartedActivities();
                return page;
            }
        }
        // Reached when no page carries the wanted target_type.
        throw new AssertionError("no " + target + " banner");
    }

    /** How often a notice was read, as the server lists it now. */
    private static int reads(String memberNoEnc, int no) {
        try {
            // The listing is read with the same fixed arguments on every call, so a notice absent
            // from that response ends in the no-notice error below.
            JSONArray l = data(Flow.api().notice_listing("notice.listing", memberNoEnc, 0, -1, 30, "N")).getJSONArray("list_data");
            for (int i = 0; i < l.length(); i++) if (l.getJSONObject(i).getInt("no") == no) return l.getJSONObject(i).getInt("read_cnt");
        } catch (Exception e) {
            // Checked exceptions from the call or the parsing are rethrown as AssertionError, so
            // the method declares none.
            throw new AssertionError(e);
        }
        throw new AssertionError("no notice " + no);
    }

    /**
     * Asks the adapter for a new row view without a recycled one, so each call shows the row's
     * current expanded state.
     */
    private static View row(AtvMoreNotice screen, int i) {
        return screen._list.getAdapter().getView(i, null, screen._list);
    }

    @Test
    public void noticeBannerIsCountedAndOpensItsNoticeReadAndExpanded() throws Exception {
        AtvVote vote = Flow.launch();
        String me = SPUtil.getUserNoEnc(vote);
        FrgBanner page = banner(vote, "notice");
        int bannerNo = page._json.getInt("no");
        // target_info must begin with no=; substring drops those three characters, so no=42 yields
        // 42, and any trailing text makes parseInt throw.
        int no = Integer.parseInt(page._json.getString("target_info").substring("no=".length()));
        // banner_click itself counts as a click, so this baseline already includes one click made
        // by the test.
        int clicks = data(Flow.api().banner_click(me, bannerNo)).getInt("clicks");
        int reads = reads(me, no);

        page._btn_go.performClick();
        AtvMoreNotice screen = Flow.next(vote, AtvMoreNotice.class);
        Flow.waitFor(() -> screen._list.getCountAll() > 0);
        Flow.waitFor(() -> reads(me, no) == reads + 1);
        // Two above the baseline: one from the banner tap and one from this second banner_click
        // call.
        assertEquals(clicks + 2, data(Flow.api().banner_click(me, bannerNo)).getInt("clicks"));
        // Only the target notice's row is expanded: its baseDetail is VISIBLE and every other
        // row's is GONE.
        for (int i = 0; i < screen._list.getCountAll(); i++) {
            boolean target = screen._list.getItem(i).getInt("no") == no;
            assertEquals(target ? View.VISIBLE : View.GONE, row(screen, i).findViewById(R.id.baseDetail).getVisibility());
        }
    }

    @Test
    public void fundAndDonationBannersOpenTheirDetail() {
        AtvVote vote = Flow.launch();
        // The fund banner reacts to a tap on its background image, the donate banner to its go
        // button.
        FrgBanner fund = banner(vote, "event_fund");
        fund._img_bg.performClick();
        Intent it = Flow.nextIntent(vote);
        assertEquals(AtvEventFundDetail.class.getName(), it.getComponent().getClassName());
        assertTrue(fund._json.optString("target_info").endsWith("&event_fund_no=" + it.getStringExtra("EXTRAS_NO")));

        FrgBanner donate = banner(vote, "donate");
        donate._btn_go.performClick();
        it = Flow.nextIntent(vote);
        assertEquals(AtvDonateDetail.class.getName(), it.getComponent().getClassName());
        // Putting & on both sides prevents a partial match, e.g. a goal of 1 would otherwise match
        // donate_goal_no=12.
        assertTrue(donate._json.optString("target_info").contains("&donate_goal_no=" + it.getStringExtra("EXTRAS_DONATE_GOAL_NO") + "&"));
    }

    @Test
    @Config(qualifiers = "w320dp-h320dp") // more rows than the screen holds, so the list can reach its end
    public void noticesArePagedFilteredAndReadAndFaqIsListed() throws Exception {
        AtvVote vote = Flow.launch();
        String me = SPUtil.getUserNoEnc(vote);
        AtvMore more = Flow.open(vote, R.id.baseMenu05, AtvMore.class);
        AtvMoreNotice screen = Flow.open(more, R.id.btnNotice, AtvMoreNotice.class);
        Flow.waitFor(() -> screen._list.getCountAll() > 0);
        int all = screen._list.getCountAll();
        screen._list.setSelection(screen._list.getCount() - 1); // scrolled to the end: the next page is asked
        Flow.waitFor(() -> !screen._is_more_data);
        // After paging ends the count still equals the first page's, so the end-of-list request
        // added no rows.
        assertEquals(all, screen._list.getCountAll());
        // Row 0 is a blog entry (b_no above zero) placed ahead of the notices; row 1 is the newest
        // notice.
        JSONObject blog = screen._list.getItem(0), newest = screen._list.getItem(1);
        assertTrue(blog.getInt("b_no") > 0);
        // Showing the list stores the newest notice number as the last one viewed in the
        // spu.pn.sys preferences.
        assertEquals(newest.getInt("no"), screen.getSharedPreferences("spu.pn.sys", 0).getInt("SPU_K_LASTEST_NOTICE_NO_VIEWED", 0));
        // From row 1 onward the numbers fall strictly, so notices run newest first with no
        // duplicates.
        for (int i = 2; i < all; i++) assertTrue(screen._list.getItem(i - 1).getInt("no") > screen._list.getItem(i).getInt("no"));

        int no = newest.getInt("no"), reads = reads(me, no);
        row(screen, 1).findViewById(R.id.baseTitle).performClick();
        Flow.waitFor(() -> reads(me, no) == reads + 1);
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.baseDetail).getVisibility());
        // The blog row does not expand; it opens the web screen with the row's url.
        row(screen, 0).findViewById(R.id.baseTitle).performClick();
        Intent web = Flow.nextIntent(screen);
        assertEquals(AtvWeb.class.getName(), web.getComponent().getClassName());
        assertEquals(blog.getString("url"), web.getStringExtra("EXTRAS_URL"));

        screen._txtSeq01.performClick();
        // Tapping _txtSeq01 must shrink the list, and every row after row 0 then has category 1.
        Flow.waitFor(() -> screen._list.getCountAll() < all);
        for (int i = 1; i < screen._list.getCountAll(); i++) assertEquals(1, screen._list.getItem(i).getInt("category"));

        // The FAQ opens in the same AtvMoreNotice class; its title and a first subject that
        // differs from the newest notice tell the two apart.
        AtvMoreNotice faq = Flow.open(more, R.id.btnFaq, AtvMoreNotice.class);
        Flow.waitFor(() -> faq._list.getCountAll() > 0);
        assertEquals("FAQ", faq._txtTopTitle.getText().toString());
        assertFalse(faq._list.getItem(0).optString("subject").equals(newest.getString("subject")));
    }

    @Test
    public void fifthEntryOfTheDayOffersTheNewNoticeAndMarksItSeen() {
        AtvVote vote = Flow.launch();
        Flow.later(1000);
        assertTrue(Flow.alertMessage().startsWith("광고 시청 후, 출석 처리됩니다."));
        shadowOf(vote).clearNextStartedActivities();
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.next(vote, AtvAttend.class);
        // Four more starts of the vote screen make five entries, and the new-notice alert is
        // checked after the fifth.
        for (int entry = 2; entry <= 5; entry++) {
            vote = Flow.start(AtvVote.class);
            Flow.later(1000);
        }
        assertEquals("새로 등록된 공지사항이 있습니다. \n\n확인해 보시겠습니까?", Flow.alertMessage());
        shadowOf(vote).clearNextStartedActivities();
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AtvMoreNotice screen = Flow.next(vote, AtvMoreNotice.class);
        Flow.waitFor(() -> screen._list.getCountAll() > 0);
        // The different defaults, 0 and -1, keep this check from passing when neither key was ever
        // written.
        assertEquals(vote.getSharedPreferences("spu.pn.sys", 0).getInt("SPU_K_LASTEST_NOTICE_NO", 0),
                vote.getSharedPreferences("spu.pn.sys", 0).getInt("SPU_K_LASTEST_NOTICE_NO_VIEWED", -1));
    }
}
