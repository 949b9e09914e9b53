/*
 * Tests the period and gender pickers in the header of the vote ranking, the first tab of AtvVote.
 * ranking waits for that tab's list to load. choose opens a picker, clicks an item in the alert
 * list and waits for a newly loaded list. assertOrderedBy checks that counts never rise from one
 * row to the next. The test picks monthly, then women, then cumulative, and relaunches AtvVote to
 * show the choices are kept.
 */
package com.solvira.mytrot_minho.atv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.frg.vote.FrgVote;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The vote ranking's period and gender pickers. */
@RunWith(RobolectricTestRunner.class)
public class VoteRankTest {

    private static FrgVote ranking(AtvVote vote) {
        FrgVote frg = (FrgVote) vote._adapter.getItem(0);
        // The fragment loads its list asynchronously, so callers get it only once it has rows.
        Flow.waitFor(() -> frg._list.getCountAll() > 0);
        return frg;
    }

    /** Opens a picker of the header, chooses an item and waits for the new ranking. */
    private static void choose(FrgVote frg, TextView picker, int item) {
        // Compared by reference: a reload gives new JSONObject entries, so the wait ends even if
        // the same artist stays first.
        JSONObject shown = frg._list.getItem(0);
        picker.performClick();
        shadowOf(Flow.latestAlert()).clickOnItem(item);
        Flow.waitFor(() -> frg._list.getCountAll() > 0 && frg._list.getItem(0) != shown);
    }

    private static void assertOrderedBy(FrgVote frg, String field) {
        for (int i = 1; i < frg._list.getCountAll(); i++) {
            // optInt reads a missing field as 0, so rows without it sort as if they had no votes.
            assertTrue(frg._list.getItem(i - 1).optInt(field) >= frg._list.getItem(i).optInt(field));
        }
    }

    private static View row(FrgVote frg, int i) {
        // Builds a fresh row view through the adapter, so the checks see what the adapter binds
        // for that position.
        return frg._list.getAdapter().getView(i, null, frg._list);
    }

    @Test
    public void periodAndGenderReorderTheRankingAndStayChosen() {
        FrgVote frg = ranking(Flow.launch());
        // The weekly period is the default before anything is picked.
        assertEquals("주간", frg._txtSeq.getText().toString());
        int all = frg._list.getCountAll();

        choose(frg, frg._txtSeq, 1);
        assertEquals("월간", frg._txtSeq.getText().toString());
        assertOrderedBy(frg, "vote_cnt_month");
        // With the monthly period the top row shows its rank block, titled with the previous
        // month.
        assertEquals(View.VISIBLE, row(frg, 0).findViewById(R.id.baseRank).getVisibility());
        assertEquals("지난달", ((TextView) row(frg, 0).findViewById(R.id.txtRankTitle)).getText().toString());

        choose(frg, frg._txtGender, 2);
        assertEquals("여자", frg._txtGender.getText().toString());
        // The women filter must shrink the list below its unfiltered size, and every row left has
        // gender "F".
        assertTrue(frg._list.getCountAll() < all);
        for (int i = 0; i < frg._list.getCountAll(); i++) assertEquals("F", frg._list.getItem(i).optString("gender"));
        // The rank block is hidden once the cumulative period... no, while the women filter is
        // applied after the monthly choice, the top row no longer shows it.
        assertEquals(View.GONE, row(frg, 0).findViewById(R.id.baseRank).getVisibility());

        choose(frg, frg._txtSeq, 2);
        assertOrderedBy(frg, "vote_cnt");
        JSONObject first = frg._list.getItem(0);
        // The displayed count has thousands commas, which are removed before comparing with
        // vote_cnt.
        assertEquals(String.valueOf(first.optInt("vote_cnt")), ((TextView) row(frg, 0).findViewById(R.id.txtVoteCount)).getText().toString().replace(",", ""));

        // A new AtvVote must restore both choices and load a list of the same size.
        FrgVote again = ranking(Flow.start(AtvVote.class));
        assertEquals("누적", again._txtSeq.getText().toString());
        assertEquals("여자", again._txtGender.getText().toString());
        assertEquals(frg._list.getCountAll(), again._list.getCountAll());
    }
}
