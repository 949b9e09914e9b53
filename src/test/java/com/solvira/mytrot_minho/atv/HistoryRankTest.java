/*
 * Builds one member with a known history, then opens the More menu's history and ranking screens
 * and checks their rows against that history. memberWhoVotedAndWatchedAds declines the launch
 * alert, votes 3 of 10 tickets for the first artist and earns through TradeTest.earnByAds, leaving
 * 7 tickets, 2.0 points and 1 heart, the exact amounts the tests assert. cell and find read text
 * from row views built by the adapter, and ranked ties the member's row to the my-rank header. A
 * screen's second tab is selected through its _slideTab buttons, and that tab's fragment is taken
 * from the adapter only after the click.
 */
package com.solvira.mytrot_minho.atv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.etc.AtvPuzzleRank;
import com.solvira.mytrot_minho.atv.more.AtvMore;
import com.solvira.mytrot_minho.atv.more.AtvMoreHeart;
import com.solvira.mytrot_minho.atv.more.AtvMoreLevel;
import com.solvira.mytrot_minho.atv.more.AtvMorePoint;
import com.solvira.mytrot_minho.atv.more.AtvMoreRank;
import com.solvira.mytrot_minho.atv.more.AtvMoreRankHeart;
import com.solvira.mytrot_minho.atv.more.AtvMoreRankVote;
import com.solvira.mytrot_minho.atv.more.AtvMoreVote;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.frg.etc.FrgVoteHistory;
import com.solvira.mytrot_minho.frg.etc.FrgVoteRank;
import com.solvira.mytrot_minho.frg.heart.FrgHeart;
import com.solvira.mytrot_minho.frg.heart.FrgHeartRank;
import com.solvira.mytrot_minho.frg.level.FrgLevel;
import com.solvira.mytrot_minho.frg.point.FrgPoint;
import com.solvira.mytrot_minho.frg.point.FrgPointRank;
import com.solvira.mytrot_minho.frg.puzzle.FrgPuzzleRank;
import com.solvira.mytrot_minho.frg.vote.FrgVote;
import com.solvira.mytrot_minho.util.CommonUtil;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Ticket, point and heart histories; ticket, point, heart, level and puzzle rankings. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRankTest {

    /** The text a list shows in one cell of row i. */
    public static String cell(GListView list, int i, int id) {
        // Builds a row view without recycling; a missing id or a view that is not a TextView makes
        // this throw.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /** The row of the list whose cell id reads text, or -1. */
    static int find(GListView list, int id, String text) {
        // Compares exact text, so units and spacing must match; the first matching row wins.
        for (int i = 0; i < list.getCountAll(); i++) if (cell(list, i, id).equals(text)) return i;
        return -1;
    }

    /** A new member votes 3 of its 10 free tickets for the first artist (the vote tab), then watches 2 ads for points and 1 for a heart. */
    static AtvMore memberWhoVotedAndWatchedAds() throws Exception {
        AtvVote vote = Flow.launch();
        Flow.later(1000);
        // Declines the first launch alert so that it does not cover the vote tab.
        Flow.latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        FrgVote frg = (FrgVote) vote._adapter.getItem(0);
        // A new member starts with 10 tickets; waiting for _vote_cnt makes the later count of 7 a
        // result of this vote.
        Flow.waitFor(() -> frg._list.getCountAll() > 0 && frg._vote_cnt == 10);
        frg._list.getAdapter().getView(0, null, frg._list).performClick();
        Dialog pop = Flow.dialog();
        Flow.waitFor(() -> JSONUtil.getInteger("vote_cnt", SPUtil.getUserInfo(vote)) == 10);
        ((EditText) pop.findViewById(R.id.edtDonate)).setText("3");
        CommonUtil.mLastClickTime = 0; // the fake clock starts again in each test; the guard keeps the last test's tap
        pop.findViewById(R.id.btnConfirm).performClick();
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String no = SPUtil.getUserNoEnc(vote);
        // Waits for the server's balance, not the screen's, to reach 7 = 10 - 3.
        Flow.waitFor(() -> JSONUtil.getInteger("vote_cnt", member(no)) == 7);
        // Two ads pay into balance and one into heart, which matches the point 2.0 and heart 1
        // checked later.
        TradeTest.earnByAds(no, 2, "balance");
        TradeTest.earnByAds(no, 1, "heart");
        return Flow.open(vote, R.id.baseMenu05, AtvMore.class);
    }

    static JSONObject member(String no) {
        try {
            return Flow.member(no);
        } catch (Exception e) {
            // Rethrown unchecked so that callers need not declare the exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void historiesListWhatTheMemberEarnedAndSpent() throws Exception {
        AtvMore more = memberWhoVotedAndWatchedAds();
        JSONObject m = member(SPUtil.getUserNoEnc(more));
        assertEquals(2.0, m.getDouble("point"), 0);
        assertEquals(1, m.getInt("heart"));

        AtvMoreVote tickets = Flow.open(more, R.id.btnVoteHistory, AtvMoreVote.class);
        FrgVoteHistory got = (FrgVoteHistory) tickets._adapter.getItem(0);
        Flow.waitFor(() -> got._list.getCountAll() == 3);
        // Resuming again makes the fragment reload; once the reload dialog closes, the count must
        // still be 3 and not doubled.
        got.onResume();
        Dialog reload = ShadowDialog.getLatestDialog();
        Flow.waitFor(() -> !reload.isShowing());
        assertEquals(3, got._list.getCountAll());
        // The charge row records the 10 free tickets.
        assertEquals("10 장", cell(got._list, find(got._list, R.id.txtTitle, "투표권 충전"), R.id.txtPoint));
        tickets._slideTab._btnList.get(1).performClick();
        FrgVoteHistory used = (FrgVoteHistory) tickets._adapter.getItem(1);
        Flow.waitFor(() -> used._list.getCountAll() == 1);
        assertEquals("민호 투표", cell(used._list, 0, R.id.txtTitle));
        assertEquals("3 장", cell(used._list, 0, R.id.txtPoint));

        AtvMorePoint points = Flow.open(more, R.id.btnPointHistory, AtvMorePoint.class);
        FrgPoint pGot = (FrgPoint) points._adapter.getItem(0);
        Flow.waitFor(() -> pGot._list.getCountAll() == 2);
        // Two rows come from two ads, each row worth 1.0 P.
        assertEquals("1.0 P", cell(pGot._list, 1, R.id.txtPoint));
        points._slideTab._btnList.get(1).performClick();
        FrgPoint pUsed = (FrgPoint) points._adapter.getItem(1);
        // Nothing was spent, so the no-data view shows its message.
        Flow.waitFor(() -> pUsed._baseNoData.getVisibility() == View.VISIBLE);
        assertEquals("내역이 없습니다.", pUsed._txtNoData.getText().toString());

        AtvMoreHeart hearts = Flow.open(more, R.id.btnHeartHistory, AtvMoreHeart.class);
        FrgHeart hGot = (FrgHeart) hearts._adapter.getItem(0);
        Flow.waitFor(() -> hGot._list.getCountAll() == 1);
        assertEquals("1.0 개", cell(hGot._list, 0, R.id.txtPoint));
    }

    /** The member's own row shows amount; the header names the member at that row's rank. */
    static void ranked(GListView list, TextView myRank, String nick, String amount) {
        // Rank rows show the nick followed by Lv.1, which is a new member's level.
        int i = find(list, R.id.txtNick, nick + " Lv.1");
        assertTrue(nick + " not ranked", i >= 0);
        assertEquals(amount, cell(list, i, R.id.txtPoint));
        // Html.fromHtml removes the header's markup, so its plain text is compared with the nick,
        // the row's rank and 위.
        assertEquals(Html.fromHtml(nick + " " + cell(list, i, R.id.txtRank) + "위").toString(), myRank.getText().toString());
    }

    @Test
    public void rankingsPlaceTheMemberByWhatItEarnedAndSpent() throws Exception {
        AtvMore more = memberWhoVotedAndWatchedAds();
        String nick = JSONUtil.getString("nick", SPUtil.getUserInfo(more));

        AtvMoreRankVote byTickets = Flow.open(more, R.id.btnRankVote, AtvMoreRankVote.class);
        // The second tab ranks tickets spent; this member spent 3.
        byTickets._slideTab._btnList.get(1).performClick();
        FrgVoteRank spent = (FrgVoteRank) byTickets._adapter.getItem(1);
        Flow.waitFor(() -> spent._txtMyRank.getText().length() > 0 && find(spent._list, R.id.txtNick, nick + " Lv.1") >= 0);
        ranked(spent._list, spent._txtMyRank, nick, "3장");

        // The point ranking is read from its first tab, with no switch.
        FrgPointRank byPoints = (FrgPointRank) Flow.open(more, R.id.btnRankPoint, AtvMoreRank.class)._adapter.getItem(0);
        Flow.waitFor(() -> byPoints._txtMyRank.getText().length() > 0 && find(byPoints._list, R.id.txtNick, nick + " Lv.1") >= 0);
        ranked(byPoints._list, byPoints._txtMyRank, nick, "2.0 P");

        AtvMoreRankHeart byHearts = Flow.open(more, R.id.btnRankHeart, AtvMoreRankHeart.class);
        FrgHeartRank heartsGot = (FrgHeartRank) byHearts._adapter.getItem(0);
        Flow.waitFor(() -> heartsGot._txtMyRank.getText().length() > 0 && find(heartsGot._list, R.id.txtNick, nick + " Lv.1") >= 0);
        ranked(heartsGot._list, heartsGot._txtMyRank, nick, "1 개");
        byHearts._slideTab._btnList.get(1).performClick();
        FrgHeartRank heartsSpent = (FrgHeartRank) byHearts._adapter.getItem(1);
        Flow.waitFor(() -> heartsSpent._txtMyRank.getText().length() > 0);
        // No hearts were spent, so the header reports no rank instead of a number.
        assertEquals(nick + " 등록된 순위가 없습니다.", heartsSpent._txtMyRank.getText().toString());

        FrgLevel byLevel = (FrgLevel) Flow.open(more, R.id.btnRankLevel, AtvMoreLevel.class)._adapter.getItem(0);
        Flow.waitFor(() -> byLevel._txtMyRank.getText().length() > 0 && byLevel._list.getCountAll() > 0);
        // every new member is level 1 and ranks after the older ones, maybe beyond the 100 rows listed
        assertEquals("1", cell(byLevel._list, 0, R.id.txtRank));
        // The rank may carry thousands separators, e.g. 1,234위.
        assertTrue(byLevel._txtMyRank.getText().toString().matches(nick + " [0-9,]+위"));

        AtvPuzzleRank puzzle = Flow.open(more, R.id.btnRankPuzzle, AtvPuzzleRank.class);
        FrgPuzzleRank all = (FrgPuzzleRank) puzzle._adapter.getItem(0);
        Flow.waitFor(() -> all._list.getCountAll() > 1);
        // Ranks follow position as 1, 2, 3, and times without the 초 suffix never fall down the
        // list.
        for (int i = 0; i < all._list.getCountAll(); i++) {
            assertEquals(String.valueOf(i + 1), cell(all._list, i, R.id.txtRank));
            if (i > 0) assertTrue(Integer.parseInt(cell(all._list, i, R.id.txtPoint).replace("초", ""))
                    >= Integer.parseInt(cell(all._list, i - 1, R.id.txtPoint).replace("초", "")));
        }
        puzzle._slideTab._btnList.get(1).performClick();
        FrgPuzzleRank mine = (FrgPuzzleRank) puzzle._adapter.getItem(1);
        Flow.waitFor(() -> mine._baseNoData.getVisibility() == View.VISIBLE);
        // The member played no puzzle, so its own tab is empty.
        assertEquals(0, mine._list.getCountAll());
    }
}
