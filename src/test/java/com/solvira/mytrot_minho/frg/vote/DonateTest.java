/*
 * Robolectric tests for donating points to an artist's donation round and for browsing finished
 * rounds and their donors. openDonations gives a new member a set number of points through ad
 * reward calls and opens the donation tab. The static row, text and said helpers are shared with
 * EventFundTest: row binds the first row matching a field or predicate, and said enters an amount,
 * confirms, and returns the message of the alert this produces. Each test then checks the list row
 * and the member's balance on the server.
 */
package com.solvira.mytrot_minho.frg.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.etc.AtvDonateDetail;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.CommonUtil;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;

import org.json.JSONArray;
import org.json.JSONObject;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Donating points to an artist's round, the finished rounds and their donors. */
@RunWith(RobolectricTestRunner.class)
public class DonateTest {

    /**
     * Set by openDonations before each test body runs; every test reads them afterwards.
     */
    private AtvVote vote;
    private FrgDonate frg;

    /** A new member who has earned `points` through ad rewards, on the donation tab. */
    private void openDonations(int points) throws Exception {
        CommonUtil.mLastClickTime = 0; // the fake clock restarts with each test, the tap guard does not
        vote = Flow.launch();
        String me = SPUtil.getUserNoEnc(vote);
        for (int i = 0; i < points; i++) {
            // Each call credits one point; 12 calls make the popup show "12 P". The loop index i
            // is passed in one argument slot.
            APIClient.getClient().create(APIInterface.class).vote_put_ticket_ad_point(me, "g_reward", "N", "", i, 0, "balance").execute();
        }
        Flow.later(700);
        vote._slideTab._btnList.get(1).performClick();
        frg = (FrgDonate) vote._adapter.getItem(1);
        Flow.waitFor(() -> frg._list.getCountAll() > 0);
    }

    /** The row (bound as the list binds it) whose field holds value, or null. */
    static View row(GListView list, String field, int value) {
        // JSONUtil.getInteger is given 0 as its default, so a row that lacks the field matches
        // only when value is 0.
        return row(list, o -> JSONUtil.getInteger(0, field, o) == value);
    }

    static View row(GListView list, Predicate<JSONObject> which) {
        for (int i = 0; i < list.getCountAll(); i++) {
            // Returns a newly bound view for the first match, so clicks on it reach the same
            // listeners the list sets when binding.
            if (which.test(list.getAdapter().getItem(i))) return list.getAdapter().getView(i, null, list);
        }
        return null;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String said(Dialog popup, String amount) {
        ((EditText) popup.findViewById(R.id.edtDonate)).setText(amount);
        // The typed amount gets 1500 ms of the fake clock before the confirm tap.
        Flow.later(1500);
        AlertDialog before = Flow.latestAlert();
        popup.findViewById(R.id.btnConfirm).performClick();
        // The alert must be a new one, so the returned message is never left over from an earlier
        // attempt.
        assertNotSame(before, Flow.latestAlert());
        return Flow.alertMessage();
    }

    @Test
    public void donatedPointsLeaveTheMemberAndJoinTheRound() throws Exception {
        openDonations(12);
        row(frg._list, "no", 2).performClick();
        Dialog popup = Flow.dialog();
        TextView held = popup.findViewById(R.id.txtMyPoint);
        Flow.waitFor(() -> held.getText().toString().equals("12 P"));
        // 12 points are held and 10 are donated. The confirm text ends with the amount, and the
        // member is left with 12 - 10 = 2 on the server.
        assertTrue(said(popup, "10").endsWith("기부펀딩에\n10P를 사용 하시겠습니까?"));
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> Flow.dialog() != null && Flow.dialog().findViewById(R.id.txtMessage) != null);
        Dialog done = Flow.dialog();
        assertEquals("기부 펀딩 완료", ((TextView) done.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(2.0, Flow.member(SPUtil.getUserNoEnc(vote)).getDouble("point"), 0);
        done.findViewById(R.id.btnConfirm).performClick();
        // After the result dialog closes, the row for round 2 shows this member's 10 P, and the
        // locally stored user info also drops to 2.
        Flow.waitFor(() -> text(row(frg._list, "no", 2), R.id.txtMyCount).toString().equals("10 P"));
        assertEquals(2.0, JSONUtil.getDouble("point", SPUtil.getUserInfo(vote)), 0);
    }

    @Test
    public void refusedAmountsSpendNothing() throws Exception {
        openDonations(12);
        row(frg._list, "no", 3).performClick();
        Dialog popup = Flow.dialog();
        TextView held = popup.findViewById(R.id.txtMyPoint);
        Flow.waitFor(() -> held.getText().toString().equals("12 P"));
        // Three refusals: an empty amount, 9 (below the 10 P minimum) and 13 (above the 12 P
        // held).
        assertEquals("기부 포인트를 입력해 주세요.", said(popup, ""));
        assertEquals("10P 부터 기부할 수 있습니다.", said(popup, "9"));
        assertEquals("보유하고 있는 12P 까지 기부할 수 있습니다.", said(popup, "13"));
        // The check fills in the full balance, 12.
        popup.findViewById(R.id.btnCheck).performClick();
        EditText amount = popup.findViewById(R.id.edtDonate);
        assertEquals("12", amount.getText().toString());
        assertTrue(said(popup, "12").contains("12P를 사용"));
        // The confirm is declined and the popup is cancelled, so the server balance stays 12 and
        // the row still shows 0 P.
        Flow.latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        popup.findViewById(R.id.btnCancel).performClick();
        Flow.waitFor(() -> true);
        assertFalse(popup.isShowing());
        assertEquals(12.0, Flow.member(SPUtil.getUserNoEnc(vote)).getDouble("point"), 0);
        assertEquals("0 P", text(row(frg._list, "no", 3), R.id.txtMyCount));
    }

    @Test
    public void finishedRoundOpensItsDonorRanking() throws Exception {
        openDonations(0);
        frg._txtSeqDone.performClick();
        // Picks artist 1, round 1, in a round that is no longer active. Missing number fields
        // count as 0 and do not match.
        Predicate<JSONObject> first = o -> JSONUtil.getInteger(0, "artist_no", o) == 1 && JSONUtil.getInteger(0, "donate_nth", o) == 1
                && "N".equals(JSONUtil.getString("donate_active_yn", o));
        Flow.waitFor(() -> row(frg._list, first) != null);
        View done = row(frg._list, first);
        assertEquals("1차 모금 기간", text(done, R.id.txtDonateDateTitle));
        done.performClick();
        AtvDonateDetail detail = Flow.next(vote, AtvDonateDetail.class);
        assertEquals("민호 님의 1차 기부 회원", detail._txtTopTitle.getText().toString());
        Flow.waitFor(() -> detail._list.getCountAll() > 0);
        // Donors are fetched straight from the API so the detail list's size and its top row can
        // be compared with the server.
        Object body = APIClient.getClient().create(APIInterface.class)
                .donate_member_list(SPUtil.getUserNoEnc(vote), 1, detail._donate_goal_no, 99999, -1).execute().body();
        JSONArray donors = new JSONObject(String.valueOf(body)).getJSONObject("data").getJSONArray("list_data");
        assertEquals(donors.length(), detail._list.getCountAll());
        assertEquals("총 " + donors.length() + "명의 트별님들이 참여해주셨습니다.", detail._txtDesc.getText().toString());
        View top = detail._list.getAdapter().getView(0, null, detail._list);
        assertEquals(donors.getJSONObject(0).getString("member_nick"), text(top, R.id.txtNick));
        assertEquals(donors.getJSONObject(0).getInt("sum_point") + " P", text(top, R.id.txtPoint));
    }

    @Test
    public void withoutAFavouriteArtistTheFavouriteViewsStayEmpty() throws Exception {
        openDonations(0);
        // A new member has no favourite artist set, so the favourite filter is refused with an
        // alert. The favourites summary shows zero, and the list is empty.
        frg._btnCheckFavorite.performClick();
        assertEquals("먼저 내 아티스트를 설정해 주세요.", Flow.alertMessage());
        frg._txtSeqST.performClick();
        Flow.waitFor(() -> frg._txtDonateSummary.getText().toString().equals("0원 (0회)"));
        assertEquals(0, frg._list.getCountAll());
    }
}
