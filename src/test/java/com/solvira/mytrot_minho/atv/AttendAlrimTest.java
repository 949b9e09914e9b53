/*
 * Each test starts the app afresh as a new user through Flow.launch. After one fake second the
 * vote tab shows the attendance prompt: the positive button watches the ad and attends, the
 * negative one skips it. The tests read the screens' texts and also ask the server directly for
 * the member's point. The notification test first sets up, through the API client, a second member
 * who comments twice on the user's post.
 */
package com.solvira.mytrot_minho.atv;

import static com.solvira.mytrot_minho.atv.HistoryRankTest.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.attend.AtvAttend;
import com.solvira.mytrot_minho.atv.etc.AtvAlrim;
import com.solvira.mytrot_minho.atv.more.AtvMore;
import com.solvira.mytrot_minho.atv.star.AtvStarInfo;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.frg.attend.FrgAttend;
import com.solvira.mytrot_minho.frg.attend.FrgAttendMy;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Daily attendance after an ad, the streak and the attendance ranking, the notification list. */
@RunWith(RobolectricTestRunner.class)
public class AttendAlrimTest {

    /**
     * Runs the looper until idle after the click, so whatever the button starts, a request or a
     * screen, has happened before the next step reads it.
     */
    static void press(int button) {
        Flow.latestAlert().getButton(button).performClick();
        Flow.waitFor(() -> true);
    }

    @Test
    public void attendanceAfterTheAdEarnsOnePointOnceADayAndShowsStreakAndRank() throws Exception {
        AtvVote vote = Flow.launch();
        // One second on the fake clock brings up the attendance prompt, which the next line
        // checks.
        Flow.later(1000);
        assertTrue(Flow.alertMessage().contains("포인트 1P를 적립"));
        press(AlertDialog.BUTTON_POSITIVE);
        AtvAttend attend = Flow.next(vote, AtvAttend.class);
        // Page 0 of the attendance book is the user's own record. Page 1 is the ranking.
        FrgAttendMy my = (FrgAttendMy) attend._adapter.getItem(0);
        // Exactly one row means the single attendance that the ad earned.
        Flow.waitFor(() -> my._list.getCountAll() == 1);
        assertEquals("현재 1일 연속 출석 기록중입니다.", my._txtInfo01.getText().toString());
        assertEquals("10일 연속 출석하시면 5P를 보너스 지급합니다.", my._txtInfo02.getText().toString());
        assertEquals("출석 체크 (1일 연속)", cell(my._list, 0, R.id.txtTitle));
        assertEquals("1.0 P", cell(my._list, 0, R.id.txtPoint));
        String no = SPUtil.getUserNoEnc(vote);
        // A delta of 0 demands exactly 1.0 point on the server.
        assertEquals(1.0, Flow.member(no).getDouble("point"), 0);

        // Tapping the second tab loads the ranking page.
        attend._slideTab._btnList.get(1).performClick();
        FrgAttend rank = (FrgAttend) attend._adapter.getItem(1);
        Flow.waitFor(() -> rank._list.getCountAll() > 0);
        String nick = JSONUtil.getString("nick", SPUtil.getUserInfo(vote));
        int row = -1;
        // Finds the user's row by its title "rank. nick"; for example, row 2 must read "3. nick".
        // If several rows match, the last one wins.
        for (int i = 0; i < rank._list.getCountAll(); i++) if (cell(rank._list, i, R.id.txtTitle).equals((i + 1) + ". " + nick)) row = i;
        assertEquals("1일 연속 출석 (총 1일)", cell(rank._list, row, R.id.txtCombo));

        // attended today: the book opens without the ad prompt
        AlertDialog prompt = Flow.latestAlert();
        // Opening the book again brings up no new alert, and the same-instance check proves that.
        Flow.open(vote, R.id.txtTopRight, AtvAttend.class);
        assertSame(prompt, Flow.latestAlert());
        // a device that lost its stored date asks again, but the server counts one attendance a day
        vote.getSharedPreferences("spu.pn.sys", 0).edit().remove("SPU_K_ATTEND_DATE").commit();
        Flow.click(vote, R.id.txtTopRight);
        press(AlertDialog.BUTTON_POSITIVE);
        FrgAttendMy again = (FrgAttendMy) Flow.next(vote, AtvAttend.class)._adapter.getItem(0);
        Flow.waitFor(() -> again._list.getCountAll() == 1);
        // Still one row and still 1.0 point: the server counted only one attendance for the day.
        assertEquals(1.0, Flow.member(no).getDouble("point"), 0);
    }

    @Test
    public void skippingTheAdOpensTheBookWithoutAttending() throws Exception {
        AtvVote vote = Flow.launch();
        Flow.later(1000);
        // The negative button on the launch prompt skips attendance.
        press(AlertDialog.BUTTON_NEGATIVE);
        // Drains every intent the vote tab started. None may be the attendance book, and intents
        // without a component are compared as "".
        for (Intent it; (it = shadowOf(vote).getNextStartedActivity()) != null; ) {
            assertNotEquals(AtvAttend.class.getName(), it.getComponent() == null ? "" : it.getComponent().getClassName());
        }
        Flow.click(vote, R.id.txtTopRight);
        assertTrue(Flow.alertMessage().contains("'바로이동'을 선택하시면 광고 시청 없이 바로 이동합니다."));
        // On this second prompt the negative button means going straight to the book without the
        // ad.
        press(AlertDialog.BUTTON_NEGATIVE);
        FrgAttendMy my = (FrgAttendMy) Flow.next(vote, AtvAttend.class)._adapter.getItem(0);
        Flow.waitFor(() -> my._baseNoData.getVisibility() == View.VISIBLE);
        assertEquals("출석한 내역이 없습니다.", my._txtNoData.getText().toString());
        // No ad watched means no point.
        assertEquals(0.0, Flow.member(SPUtil.getUserNoEnc(vote)).getDouble("point"), 0);
    }

    /**
     * Nick of the member who comments. postCommentedTwice fills it, and the notification-text
     * assertion reads it.
     */
    String commenter;

    /** Setup through the app's API client: another member comments twice on the member's cheer post. */
    int postCommentedTwice(String memberNo) throws Exception {
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        // The user's own post; its number comes back in data.no.
        int post = api.board_ins(memberNo, 1, "", "응원합니다").execute().body().getAsJsonObject("data").get("no").getAsInt();
        // Deriving the second member's id from the user's number keeps it distinct for each test's
        // new user.
        String other = "other-" + memberNo;
        JsonObject b = api.member_add(other, "", "A", other, "1", "MYTROT_MINHO", "1.2.0", "").execute().body();
        String otherNo = b.getAsJsonObject("data").get("member_no").getAsString();
        commenter = b.getAsJsonObject("data").get("nick").getAsString();
        api.board_cmt_ins(otherNo, post, "좋아요").execute();
        api.board_cmt_ins(otherNo, post, "저도요").execute();
        return post;
    }

    @Test
    public void commentsOnMyPostAreListedUnderTheBellAndMarkedRead() throws Exception {
        AtvVote vote = Flow.launch();
        Flow.later(1000);
        press(AlertDialog.BUTTON_NEGATIVE);
        // Before any comment the bell list shows its empty view.
        AtvAlrim none = Flow.open(vote, R.id.btnTopBack, AtvAlrim.class);
        Flow.waitFor(() -> none._baseNoData.getVisibility() == View.VISIBLE);

        String no = SPUtil.getUserNoEnc(vote);
        int post = postCommentedTwice(no);
        AtvMore more = Flow.open(vote, R.id.baseMenu05, AtvMore.class);
        // Going to the more tab and back builds a new vote screen, which fetches the unread state
        // and shows the new-notification badge.
        AtvVote again = Flow.open(more, R.id.baseMenu03, AtvVote.class);
        Flow.waitFor(() -> again._txtAlrimNew.getVisibility() == View.VISIBLE);
        AtvAlrim alrim = Flow.open(again, R.id.btnTopBack, AtvAlrim.class);
        // Opening the list clears the badge on the vote screen right away.
        assertEquals(View.GONE, again._txtAlrimNew.getVisibility());
        Flow.waitFor(() -> alrim._list.getCountAll() == 2);
        assertEquals(commenter + "님이 회원님의 글에 댓글을 남겼습니다.", cell(alrim._list, 0, R.id.txtMessage));
        // Newest first: the top row has the higher number.
        assertTrue(alrim._list.getItem(0).optInt("no") > alrim._list.getItem(1).optInt("no"));

        // Tapping the older notification opens the commented story, with the post's number in
        // EXTRAS_BOARD_NO.
        alrim._list.getAdapter().getView(1, null, alrim._list).performClick();
        Intent open = Flow.nextIntent(alrim);
        assertEquals(AtvStarInfo.class.getName(), open.getComponent().getClassName());
        assertEquals(post, open.getIntExtra("EXTRAS_BOARD_NO", -1));
        // After the list was opened, the server reports zero unread pushes for the user.
        JsonObject mission = APIClient.getClient().create(APIInterface.class).memberMission_get(no).execute().body();
        assertEquals(0, mission.getAsJsonObject("data").get("push_unread_cnt").getAsInt());
    }
}
