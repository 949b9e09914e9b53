/*
 * Drives the vote tab of AtvVote for a newly launched member against the server. ready waits until
 * the list has loaded and the ticket label shows the expected count. tapRow opens the voting flow
 * for a row. enter types a count in the vote popup and presses its button, and yes confirms the
 * question. myVotes reads a member's votes per artist from the API, so results are checked on the
 * server. The tests cover votes for two artists, the popup's input checks, the last-ticket and
 * no-ticket paths, and the notification permission request.
 */
package com.solvira.mytrot_minho.atv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.frg.vote.FrgVote;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.CommonUtil;
import com.solvira.mytrot_minho.util.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notification permission on entry, voting with tickets, free tickets when empty. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    @Before
    public void freshTapGuard() {
        CommonUtil.mLastClickTime = 0; // the guard's static time outlives each test's clock
    }

    private static FrgVote ready(AtvVote vote, String tickets) {
        FrgVote frg = (FrgVote) vote._adapter.getItem(0);
        // The ticket label is compared by prefix, e.g. "투표권 : 10장", because the points follow it
        // on the same line.
        Flow.waitFor(() -> frg._list.getCountAll() > 0 && frg._txtTicket.getText().toString().startsWith(tickets));
        return frg;
    }

    /** Taps the row a moment later (the tab's timers run); the app opens the vote popup or the one-ticket confirm. */
    private static void tapRow(FrgVote frg, int i) {
        Flow.later(1500);
        // The click goes to a row view built by the adapter for position i.
        frg._list.getAdapter().getView(i, null, frg._list).performClick();
        Flow.waitFor(() -> true);
    }

    /** Types a count in the vote popup and presses its vote button. */
    private static void enter(Dialog pop, String count) {
        Flow.later(1500);
        ((EditText) pop.findViewById(R.id.edtDonate)).setText(count);
        pop.findViewById(R.id.btnConfirm).performClick();
        Flow.waitFor(() -> true);
    }

    private static void yes() {
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> true);
    }

    private static int myVotes(AtvVote vote, int artistNo) throws Exception {
        // Asks for one large page, sorted by vote_cnt, and reads my_vote_cnt for the member.
        Object body = APIClient.getClient().create(APIInterface.class).artist_vote_listing(SPUtil.getUserNoEnc(vote),
                99999, -1, "vote_cnt", "", "N", "", "").execute().body();
        JSONArray rows = new JSONObject(String.valueOf(body)).getJSONObject("data").getJSONArray("list_data");
        for (int i = 0; i < rows.length(); i++) {
            // The first row whose no matches is taken; if no row matches, the AssertionError below
            // is thrown.
            if (rows.getJSONObject(i).getInt("no") == artistNo) return rows.getJSONObject(i).getInt("my_vote_cnt");
        }
        throw new AssertionError("no artist " + artistNo);
    }

    @Test
    public void newMemberGetsFreeTicketsAndVotesForTwoArtists() throws Exception {
        AtvVote vote = Flow.launch();
        FrgVote frg = ready(vote, "투표권 : 10장");
        // A new member starts with 10 free tickets and 0 points.
        assertEquals("투표권 : 10장 | 포인트 : 0 P", frg._txtTicket.getText().toString());
        assertEquals(10, Flow.member(SPUtil.getUserNoEnc(vote)).getInt("vote_cnt"));

        // Both entries are taken before any vote, so the checks below can use their names and
        // numbers.
        JSONObject first = frg._list.getItem(0), second = frg._list.getItem(1);
        tapRow(frg, 0);
        Dialog pop = Flow.dialog();
        enter(pop, "3");
        assertEquals(first.getString("name") + " 님에게 투표권 3장을 투표하시겠습니까?", Flow.alertMessage());
        yes();
        // 10 − 3 = 7 tickets left.
        Flow.waitFor(() -> frg._txtTicket.getText().toString().startsWith("투표권 : 7장"));
        assertEquals(first.getString("name") + " 님에게 투표권 3장이 투표 되었습니다.",
                ((TextView) Flow.dialog().findViewById(R.id.txtMessage)).getText().toString());

        tapRow(frg, 1);
        enter(Flow.dialog(), "2");
        yes();
        // 7 − 2 = 5 tickets left, matching the server's vote_cnt.
        Flow.waitFor(() -> frg._txtTicket.getText().toString().startsWith("투표권 : 5장"));
        assertEquals(5, Flow.member(SPUtil.getUserNoEnc(vote)).getInt("vote_cnt"));
        assertEquals(3, myVotes(vote, first.getInt("no")));
        assertEquals(2, myVotes(vote, second.getInt("no")));
        // The entry captured before voting now reads 2, so the app updates that list object in
        // place.
        assertEquals(2, second.getInt("my_vote_cnt"));
    }

    @Test
    public void votePopupChecksTheCountBeforeAsking() throws Exception {
        AtvVote vote = Flow.launch();
        FrgVote frg = ready(vote, "투표권 : 10장");
        tapRow(frg, 0);
        Dialog pop = Flow.dialog();
        // An empty count, 0, and 11 (more than the 10 held) are each refused by the popup itself.
        enter(pop, "");
        assertEquals("투표권을 입력해 주세요.", Flow.alertMessage());
        enter(pop, "0");
        assertEquals("1장 부터 투표 할 수 있습니다.", Flow.alertMessage());
        enter(pop, "11");
        assertEquals("보유하고 있는 10장 까지 투표할 수 있습니다.", Flow.alertMessage());
        // The popup stays open after the refusals, and no ticket has been spent.
        assertTrue(pop.isShowing());
        assertEquals(10, Flow.member(SPUtil.getUserNoEnc(vote)).getInt("vote_cnt"));
    }

    @Test
    public void lastTicketIsConfirmedThenFreeTicketsWaitAndTheServerRefusesMore() throws Exception {
        AtvVote vote = Flow.launch();
        FrgVote frg = ready(vote, "투표권 : 10장");
        JSONObject artist = frg._list.getItem(1);
        tapRow(frg, 0);
        // 10 − 9 leaves exactly one ticket.
        enter(Flow.dialog(), "9");
        yes();
        Flow.waitFor(() -> frg._txtTicket.getText().toString().startsWith("투표권 : 1장"));

        tapRow(frg, 1);
        // With one ticket left, the row asks a plain yes/no question and does not open the count
        // popup.
        assertEquals(artist.getString("name") + " 님에게 투표하시겠습니까?", Flow.alertMessage());
        yes();
        Flow.waitFor(() -> Flow.alertMessage().startsWith("무료 투표권은 "));
        // Using the last ticket leads to the free-ticket message, which gives a wait in minutes.
        assertTrue(Flow.alertMessage().endsWith("분 후에 충전할 수 있습니다."));
        assertEquals("투표권 : 0장 | 포인트 : 0 P", frg._txtTicket.getText().toString());
        assertEquals(1, myVotes(vote, artist.getInt("no")));

        // With 0 tickets the server refuses the vote, so the artist's count stays 1.
        tapRow(frg, 1);
        yes();
        Flow.waitFor(() -> Flow.alertMessage().equals("투표권이 부족합니다. (보유 0장)"));
        assertEquals(1, myVotes(vote, artist.getInt("no")));
        assertEquals(0, Flow.member(SPUtil.getUserNoEnc(vote)).getInt("vote_cnt"));
    }

    @Test
    public void enteringTheVoteTabAsksForNotificationsUntilAllowed() {
        AtvVote vote = Flow.launch();
        // The first launch requests the notification permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(vote).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(vote.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AtvVote again = Flow.start(AtvVote.class);
        // Once the permission has been granted, a new launch makes no request at all.
        assertEquals(null, shadowOf(again).getLastRequestedPermission());
    }
}
