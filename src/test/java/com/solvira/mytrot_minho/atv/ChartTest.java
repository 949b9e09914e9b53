/*
 * Starts the chart screen on a fresh device and checks sign-up and log-in, comparing the values
 * SPUtil stores with the member the server returns, then checks the ranking's order and gender
 * filters. Each test waits for a stored user number above zero as the sign that sign-up and log-in
 * have finished.
 */
package com.solvira.mytrot_minho.atv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.main.AtvChart;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.SPUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-up and log-in with the device id, the chart and its gender chips. */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    @Test
    public void newDeviceIsSignedUpLoggedInAndSentToTheVoteTab() throws Exception {
        AtvChart chart = Flow.start(AtvChart.class);
        Flow.waitFor(() -> SPUtil.getUserNo(chart) > 0);
        assertEquals(AtvVote.class.getName(), Flow.nextIntent(chart).getComponent().getClassName());
        assertTrue(SPUtil.getIsLogin(chart));
        JSONObject member = Flow.member(SPUtil.getUserNoEnc(chart));
        // The device's Android id is what sign-up stores as the member's email.
        assertEquals(SPUtil.getAndroidID(chart), member.getString("email"));
        assertEquals(SPUtil.getUserNo(chart), member.getInt("no"));
        assertEquals(member.getString("nick"), JSONUtil.getString("nick", SPUtil.getUserInfo(chart)));
    }

    @Test
    public void unknownAccountLoginShowsTheServerMessageAndStays() {
        AtvChart chart = Flow.start(AtvChart.class);
        Flow.waitFor(() -> SPUtil.getUserNo(chart) > 0);
        // Clears the start of the vote screen from the automatic log-in, so the null check below
        // sees only what the failed log-in starts.
        shadowOf(chart).clearNextStartedActivities();
        // Calls the screen's log-in directly with an email that no member has.
        chart.callApi_login("nobody@device", "A", "nobody@device");
        Flow.waitFor(() -> Flow.alertMessage() != null && Flow.alertMessage().equals("회원 정보가 없습니다."));
        assertNull(shadowOf(chart).getNextStartedActivity());
    }

    private static int rows(AtvChart chart) {
        return chart._list.getAdapter().getCount();
    }

    @Test
    public void rankingIsOrderedByScoreAndFilteredByGender() {
        AtvChart chart = Flow.start(AtvChart.class);
        Flow.waitFor(() -> rows(chart) > 0);
        int all = rows(chart);
        for (int i = 1; i < all; i++) {
            // Scores never rise down the list and rank1 equals position plus one, so ranks run 1,
            // 2, 3 with no shared ranks.
            assertTrue(chart._list.getItem(i - 1).optInt("rank1_score") >= chart._list.getItem(i).optInt("rank1_score"));
            assertEquals(i + 1, chart._list.getItem(i).optInt("rank1"));
        }
        Flow.click(chart, R.id.txtSeqM);
        // The M filter must leave fewer rows than the full list, but not none.
        Flow.waitFor(() -> rows(chart) < all && rows(chart) > 0);
        int men = rows(chart);
        assertEquals("M", SPUtil.getInstance().getRankGender(chart));
        chart._txtSeqF.performClick();
        Flow.waitFor(() -> rows(chart) != men);
        // The M and F lists together hold every row of the unfiltered list, e.g. 10 in all as 6
        // plus 4.
        assertEquals(all, men + rows(chart));
    }
}
