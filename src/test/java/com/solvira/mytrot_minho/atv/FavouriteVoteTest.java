/*
 * Covers the voting shortcut bar (ItemMyVph) on the charge screen, the favourite-artist warning
 * during a vote and the favourite-first ranking toggle, all checked against server counts. fan
 * picks a seeded member and writes its email into the stored Android id, so the app's device
 * sign-in resolves to that member; it must run before Flow.launch. A vote goes through the amount
 * popup (enter) and then a confirmation alert. Results are read in the bar, in the server's
 * vote_cnt and in the ranking's my_vote_cnt.
 */
package com.solvira.mytrot_minho.atv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.more.AtvMoreCharge;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.frg.vote.FrgVote;
import com.solvira.mytrot_minho.util.CommonUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.widget.ItemMyVph;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The quick-use bar on the favourite artist, and the favourite's part in voting (the warning) and
 * in the ranking (favourite first). A member with one is a fan the stand-in server seeds, signed
 * in on this device.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteVoteTest {

    @Before
    public void freshTapGuard() {
        CommonUtil.mLastClickTime = 0; // the guard's static time outlives each test's clock
    }

    /**
     * Makes this device the one a seeded fan signed up with, whose favourite artist is not the
     * given one; gives the fan.
     */
    private static JSONObject fan(int notArtist) throws Exception {
        // Walks the members from member_get_level_top_n and takes the first whose artist_no is
        // positive and not notArtist; passing -1 accepts any favourite.
        JSONArray l = new JSONObject(String.valueOf(Flow.api().member_get_level_top_n("").execute().body()))
                .getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < l.length(); i++) {
            JSONObject m = Flow.member(l.getJSONObject(i).getString("member_no"));
            if (m.getInt("artist_no") > 0 && m.getInt("artist_no") != notArtist) {
                // commit writes synchronously, so the id is stored before the app reads its
                // preferences.
                RuntimeEnvironment.getApplication().getSharedPreferences("spu.pn.sys", 0).edit()
                        .putString("SPU_K_ANDROID_ID", m.getString("email")).commit();
                return m;
            }
        }
        throw new AssertionError("no seeded fan");
    }

    /** The vote tab with its ranking and the member's tickets shown. */
    private static FrgVote ranking(AtvVote vote) {
        FrgVote frg = (FrgVote) vote._adapter.getItem(0);
        // The ticket label must show a count starting with a digit from 1 to 9, so a zero or
        // not-yet-loaded balance keeps the wait going.
        Flow.waitFor(() -> frg._list.getCountAll() > 0 && frg._txtTicket.getText().toString().matches("투표권 : [1-9].*"));
        return frg;
    }

    private static void enter(Dialog pop, String count) {
        Flow.later(1500);
        ((EditText) pop.findViewById(R.id.edtDonate)).setText(count);
        // The confirm tap is what raises the confirmation alert that callers read next.
        pop.findViewById(R.id.btnConfirm).performClick();
        Flow.waitFor(() -> true);
    }

    /** Waits for the popup that holds this view. */
    private static Dialog popup(int id) {
        // Flow.dialog() is read again on each check, so a dialog that replaces an earlier one is
        // still found.
        Flow.waitFor(() -> Flow.dialog() != null && Flow.dialog().findViewById(id) != null);
        return Flow.dialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static int row(FrgVote frg, int artistNo) throws Exception {
        // There is no end check; the search relies on the artist being in the list.
        for (int i = 0; ; i++) if (frg._list.getItem(i).getInt("no") == artistNo) return i;
    }

    @Test
    public void quickBarVotesForTheFavouriteAndOpensItsDonationAndFund() throws Exception {
        JSONObject fan = fan(-1);
        AtvVote vote = Flow.launch();
        FrgVote frg = ranking(vote);
        String noEnc = SPUtil.getUserNoEnc(vote);
        // The server balance before voting, the baseline for the later check of two fewer tickets.
        int tickets = Flow.member(noEnc).getInt("vote_cnt");
        int before = frg._list.getItem(row(frg, fan.getInt("artist_no"))).getInt("my_vote_cnt");
        shadowOf(vote).clearNextStartedActivities();
        // _txtAdDesc03 opens the charge screen that carries the ItemMyVph bar.
        frg._txtAdDesc03.performClick();
        AtvMoreCharge charge = Flow.next(vote, AtvMoreCharge.class);
        ItemMyVph bar = charge.findViewById(R.id.itemMyVph);

        bar._base_vph_vote.performClick();
        enter(popup(R.id.edtDonate), "2");
        assertEquals(fan.getString("artist_name") + " 님에게 투표권 2장을 투표하시겠습니까?", Flow.alertMessage());
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The bar shows the new balance with one decimal, e.g. 10 tickets less 2 reads 8.0장.
        Flow.waitFor(() -> bar._txtMyVote.getText().toString().equals((tickets - 2) + ".0장"));
        assertEquals(fan.getString("artist_name") + " 님에게 투표권 2장이 투표 되었습니다.", text(Flow.dialog(), R.id.txtMessage));
        assertEquals(tickets - 2, Flow.member(noEnc).getInt("vote_cnt"));
        // The ranking is refreshed by hand so it reads the member's votes again; before + 2
        // accounts for this vote.
        frg.refresh();
        Flow.waitFor(() -> frg._list.getCountAll() > 0);
        assertEquals(before + 2, frg._list.getItem(row(frg, fan.getInt("artist_no"))).getInt("my_vote_cnt"));

        bar._base_vph_point.performClick();
        assertTrue(text(popup(R.id.txtDonateNth), R.id.txtHintDonate).startsWith(fan.getString("artist_name") + " 님 이름으로"));
        // The donation popup is cancelled so that it does not cover the heart button's popup.
        Flow.dialog().findViewById(R.id.btnCancel).performClick();
        bar._base_vph_heart.performClick();
        assertTrue(text(popup(R.id.txtTitle), R.id.txtTitle).startsWith(fan.getString("artist_name") + " "));
    }

    @Test
    public void votingForAnotherArtistRemindsOfTheFavouriteAndCancelKeepsTheTickets() throws Exception {
        JSONObject fan = fan(-1);
        AtvVote vote = Flow.launch();
        FrgVote frg = ranking(vote);
        int tickets = Flow.member(SPUtil.getUserNoEnc(vote)).getInt("vote_cnt");
        // Picks row 1 when the favourite is at row 0, and row 0 otherwise, so the voted artist is
        // never the favourite.
        int other = row(frg, fan.getInt("artist_no")) == 0 ? 1 : 0;
        String name = frg._list.getItem(other).getString("name");
        frg._list.getAdapter().getView(other, null, frg._list).performClick();
        Dialog pop = Flow.dialog();
        enter(pop, "1");
        assertEquals("회원님의 최애 가수님은 " + fan.getString("artist_name") + " 님이세요.\n\n그래도 " + name
                + " 님에게 투표권 1장을 투표하시겠습니까?", Flow.alertMessage());
        // Declining the warning leaves the amount popup open, and the server balance does not
        // change.
        Flow.latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Flow.waitFor(() -> true);
        assertTrue(pop.isShowing());
        assertEquals(tickets, Flow.member(SPUtil.getUserNoEnc(vote)).getInt("vote_cnt"));
    }

    @Test
    public void favouriteFirstPutsTheFavouriteOnTopKeepingItsRank() throws Exception {
        // The week's top artist; choosing a fan whose favourite is another artist means moving
        // that favourite to the top can be observed.
        JSONObject top = new JSONObject(String.valueOf(Flow.api().artist_vote_listing("", 99999, -1, "vote_cnt_week", "", "N", "", "")
                .execute().body())).getJSONObject("data").getJSONArray("list_data").getJSONObject(0);
        JSONObject fan = fan(top.getInt("no"));
        AtvVote vote = Flow.launch();
        FrgVote frg = ranking(vote);
        // Position before the toggle, turned into a 1-based rank.
        int rank = row(frg, fan.getInt("artist_no")) + 1;
        frg._btnCheckFavorite.performClick();
        Flow.waitFor(() -> frg._list.getItem(0).optInt("no") == fan.optInt("artist_no"));
        View first = frg._list.getAdapter().getView(0, null, frg._list);
        // The row keeps its earlier rank, e.g. 3. and then the name, even though it now sits
        // first.
        assertEquals(rank + ". " + fan.getString("artist_name"), ((TextView) first.findViewById(R.id.txtArtist)).getText().toString());
        assertTrue(SPUtil.getInstance().getBooleanSys(vote, "SPU_K_CHECKED_FAVORITE_VOTE", false));
    }

    @Test
    public void withoutAFavouriteTheBarAndFavouriteFirstAskToSetOne() {
        AtvVote vote = Flow.launch();
        FrgVote frg = ranking(vote);
        // No fan is set up, so this member has no favourite.
        String setOne = vote.getString(R.string.txt_set_artist);
        frg._btnCheckFavorite.performClick();
        assertEquals(setOne, Flow.alertMessage());
        shadowOf(vote).clearNextStartedActivities();
        frg._baseAd.performClick();
        ItemMyVph bar = Flow.next(vote, AtvMoreCharge.class).findViewById(R.id.itemMyVph);
        // The alert from the favourite-first button is dismissed, so the bar's own alert is the
        // one checked next.
        Flow.latestAlert().dismiss();
        bar._base_vph_vote.performClick();
        Flow.waitFor(() -> true);
        assertEquals(setOne, Flow.alertMessage());
        assertTrue(Flow.latestAlert().isShowing());
    }
}
