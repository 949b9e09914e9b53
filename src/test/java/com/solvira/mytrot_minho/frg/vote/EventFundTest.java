/*
 * Robolectric tests for spending hearts on ad funds and for viewing an ended fund, following the
 * same pattern as DonateTest and reusing its row, text and said helpers. openFunds gives a new
 * member a set number of hearts through ad reward calls and opens the ad-fund tab. fund reads a
 * fund straight from the server, so heart totals and backer lists can be compared with what the
 * screens show. The ended-fund test also checks the intents fired by the video and share buttons.
 */
package com.solvira.mytrot_minho.frg.vote;

import static com.solvira.mytrot_minho.frg.vote.DonateTest.row;
import static com.solvira.mytrot_minho.frg.vote.DonateTest.said;
import static com.solvira.mytrot_minho.frg.vote.DonateTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.etc.AtvEventFundDetail;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.CommonUtil;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hearts to a running ad fund, an ended ad fund, its backers, its video and its share. */
@RunWith(RobolectricTestRunner.class)
public class EventFundTest {

    private AtvVote vote;
    private FrgEventFund frg;

    /** A new member who has earned `hearts` through ad rewards, on the ad-fund tab. */
    private void openFunds(int hearts) throws Exception {
        CommonUtil.mLastClickTime = 0; // the fake clock restarts with each test, the tap guard does not
        vote = Flow.launch();
        String me = SPUtil.getUserNoEnc(vote);
        for (int i = 0; i < hearts; i++) {
            // Passing "heart" as the last argument credits a heart instead of a point; 3 calls
            // make the popup show "3 개".
            APIClient.getClient().create(APIInterface.class).vote_put_ticket_ad_point(me, "g_reward", "N", "", i, 0, "heart").execute();
        }
        vote._slideTab._btnList.get(2).performClick();
        frg = (FrgEventFund) vote._adapter.getItem(2);
        Flow.waitFor(() -> frg._list.getCountAll() > 0);
    }

    private JSONObject fund(int no) throws Exception {
        // The body is parsed from its string form, and only its data object is returned.
        Object body = APIClient.getClient().create(APIInterface.class).eventFund_get(SPUtil.getUserNoEnc(vote), no).execute().body();
        return new JSONObject(String.valueOf(body)).getJSONObject("data");
    }

    @Test
    public void heartsGoToARunningFund() throws Exception {
        openFunds(3);
        JSONObject item = frg._list.getAdapter().getItem(0);
        // The fund's heart total is read from the server before spending, as the base for the + 2
        // checks.
        int no = item.getInt("no"), before = fund(no).getInt("heart_cur");
        // "S" marks a running fund, the only kind this test spends on.
        assertEquals("S", item.getString("state"));
        row(frg._list, "no", no).performClick();
        Dialog popup = Flow.dialog();
        TextView held = popup.findViewById(R.id.txtMyPoint);
        Flow.waitFor(() -> held.getText().toString().equals("3 개"));
        // 3 hearts are held and 2 are used, which leaves the member 1 and adds 2 to the fund's
        // heart_cur.
        assertTrue(said(popup, "2").endsWith("광고펀딩에\n하트 2개를 사용 하시겠습니까?"));
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> Flow.dialog() != null && Flow.dialog().findViewById(R.id.txtMessage) != null);
        Dialog done = Flow.dialog();
        assertEquals("광고펀딩 완료", ((TextView) done.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(1, Flow.member(SPUtil.getUserNoEnc(vote)).getInt("heart"));
        assertEquals(before + 2, fund(no).getInt("heart_cur"));
        done.findViewById(R.id.btnConfirm).performClick();
        // After the result dialog closes, the row's current total catches up to before + 2.
        Flow.waitFor(() -> text(row(frg._list, "no", no), R.id.txtCurrent).equals("현재 하트 " + (before + 2) + "개"));
        assertEquals(1, JSONUtil.getInteger("heart", SPUtil.getUserInfo(vote)));
    }

    @Test
    public void refusedHeartCountsSpendNothing() throws Exception {
        openFunds(3);
        frg._list.getAdapter().getView(0, null, frg._list).performClick();
        Dialog popup = Flow.dialog();
        TextView held = popup.findViewById(R.id.txtMyPoint);
        Flow.waitFor(() -> held.getText().toString().equals("3 개"));
        // Both an empty entry and 0 are refused with the same message; 4 is above the 3 hearts
        // held.
        assertEquals("사용할 하트를 입력해 주세요.", said(popup, ""));
        assertEquals("사용할 하트를 입력해 주세요.", said(popup, "0"));
        assertEquals("보유하고 있는 하트 3개 까지 사용할 수 있습니다.", said(popup, "4"));
        // The check fills in the full heart balance, 3.
        popup.findViewById(R.id.btnCheck).performClick();
        assertEquals("3", ((EditText) popup.findViewById(R.id.edtDonate)).getText().toString());
        popup.findViewById(R.id.btnCancel).performClick();
        Flow.waitFor(() -> true);
        // Cancelling after the refusals leaves all 3 hearts on the server.
        assertEquals(3, Flow.member(SPUtil.getUserNoEnc(vote)).getInt("heart"));
    }

    @Test
    public void endedFundShowsItsBackersItsVideoAndShares() throws Exception {
        openFunds(0);
        assertEquals(View.VISIBLE, frg._base_header_tab.getVisibility());
        frg._txtSeqDone.performClick();
        // Waits until the first row is an ended fund ("E"), since the list may still hold running
        // funds just after the tap.
        Flow.waitFor(() -> frg._list.getCountAll() > 0 && "E".equals(JSONUtil.getString("state", frg._list.getAdapter().getItem(0))));
        JSONObject item = frg._list.getAdapter().getItem(0);
        View row = frg._list.getAdapter().getView(0, null, frg._list);
        // Ended rows show the ad period and hide the percentage view.
        assertTrue(text(row, R.id.txtTarget).startsWith("광고 기간 : "));
        assertEquals(View.GONE, row.findViewById(R.id.txtPer).getVisibility());
        row.performClick();
        AtvEventFundDetail detail = Flow.next(vote, AtvEventFundDetail.class);
        JSONObject fund = fund(item.getInt("no"));
        JSONArray backers = fund.getJSONArray("participant_list");
        // Waits for both the backer count to match the server and the share button to appear, as
        // the checks below need both.
        Flow.waitFor(() -> detail._list.getCountAll() == backers.length() && detail._btnShare.getVisibility() == View.VISIBLE);
        assertEquals(item.getString("subject"), detail._txtTopTitle.getText().toString());
        assertEquals("총 " + backers.length() + "명의 트별님들이 참여해주셨습니다.", detail._txtDesc.getText().toString());
        View top = detail._list.getAdapter().getView(0, null, detail._list);
        assertEquals(backers.getJSONObject(0).getInt("heart") + " 하트", text(top, R.id.txtPoint));

        detail._btnYoutube.performClick();
        // The video button fires an ACTION_VIEW intent whose data is the fund's video_url.
        Intent video = Flow.nextIntent(detail);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(fund.getString("video_url"), video.getDataString());
        detail._btnShare.performClick();
        // The share intent sits inside EXTRA_INTENT of the started intent. Its text is the app
        // prefix and the subject, a blank line, then the video URL.
        Intent share = Flow.nextIntent(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("마이트롯 - " + item.getString("subject") + "\n\n" + fund.getString("video_url"), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
