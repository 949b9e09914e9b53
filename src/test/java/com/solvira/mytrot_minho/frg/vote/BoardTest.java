/*
 * Robolectric tests for the cheer board tab of the vote screen: writing a post, toggling likes,
 * switching sorts and reading per-artist stats. openBoard launches the app and opens the board.
 * shown finds the newest visible dialog that holds a given view, and pickFirstArtist uses it to
 * answer the artist picker. serverList reads the first page of the board straight from the API,
 * and likesOnServer scans that page, so each UI result can be checked against the server.
 */
package com.solvira.mytrot_minho.frg.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.SPUtilBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Writing a cheer post, browsing the cheer board: sorts, likes, artist stats. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    /** The vote tab's cheer board (tab 3), loaded. */
    private static FrgBoard openBoard() {
        AtvVote vote = Flow.launch();
        // Index 3 is used both for the tab button and for the adapter's fragment, so the two stay
        // paired.
        vote._slideTab._btnList.get(3).performClick();
        FrgBoard board = (FrgBoard) vote._adapter.getItem(3);
        Flow.waitFor(() -> board._list.getCountAll() > 0);
        return board;
    }

    /** The newest dialog on screen that holds the view id. */
    public static Dialog shown(int id) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Walks from the end so that the most recently shown dialog wins. isShowing filters out
        // dialogs that were shown earlier and then dismissed.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing() && all.get(i).findViewById(id) != null) return all.get(i);
        }
        // Throws rather than returning null, so a missing dialog fails the test here and not at a
        // later null dereference.
        throw new AssertionError("no dialog with that view");
    }

    /** Picks the first artist in the open artist picker; gives its name. */
    public static String pickFirstArtist() {
        ListView list = shown(R.id.multiList).findViewById(R.id.multiList);
        Flow.waitFor(() -> list.getAdapter().getCount() > 0);
        // Row 0 is bound through the adapter with no convertView, which attaches the same click
        // listeners the list uses. The tap on the name view is what makes the pick.
        View row = list.getAdapter().getView(0, null, list);
        TextView name = row.findViewById(R.id.txtName01);
        name.performClick();
        return name.getText().toString();
    }

    private static JSONArray serverList(FrgBoard board, String sort) throws Exception {
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        // The body is parsed from its string form, and the rows are taken from data.list_data.
        Object body = api.board_listing(SPUtil.getUserNoEnc(board.getContext()), sort, 30, "-1", 1, "").execute().body();
        return new JSONObject(String.valueOf(body)).getJSONObject("data").getJSONArray("list_data");
    }

    @Test
    public void writeACheerPost() throws Exception {
        FrgBoard board = openBoard();
        board.findViewById(R.id.btnWrite).performClick();
        Flow.waitFor(() -> true);
        Dialog form = shown(R.id.edtNick);
        // With nothing filled in, the first refusal is the missing artist.
        form.findViewById(R.id.btnConfirm).performClick();
        assertEquals("가수를 선택해 주세요.", Flow.alertMessage());

        form.findViewById(R.id.txtArtist).performClick();
        String artist = pickFirstArtist();
        assertEquals(artist, ((TextView) form.findViewById(R.id.txtArtist)).getText().toString());
        ((EditText) form.findViewById(R.id.edtNick)).setText("응원단장");
        ((EditText) form.findViewById(R.id.edtContents)).setText("오늘도 화이팅입니다!");
        // With an artist, a nick and content filled in, the next refusal is the unticked UGC
        // terms.
        form.findViewById(R.id.btnConfirm).performClick();
        assertEquals("사용자 제작 콘텐츠(UGC) 약관에 동의해주세요.", Flow.alertMessage());

        // Tapping the check opens the terms web view dialog, and its confirm button marks the
        // check as selected.
        form.findViewById(R.id.btnCheck).performClick();
        shown(R.id.webView).findViewById(R.id.btnConfirm).performClick();
        assertTrue(form.findViewById(R.id.btnCheck).isSelected());
        form.findViewById(R.id.btnConfirm).performClick();
        Flow.waitFor(() -> !form.isShowing());
        assertEquals("등록 되었습니다.", Flow.alertMessage());
        Flow.waitFor(() -> board._list.getCountAll() > 0 && "오늘도 화이팅입니다!".equals(board._list.getItem(0).optString("cont")));
        assertEquals("응원단장", board._list.getItem(0).optString("nick"));
        // The nick is also saved to preferences under SPU_K_BOARD_NICK.
        assertEquals("응원단장", SPUtilBase.readString(board.getContext(), "spu.pn.sys", "SPU_K_BOARD_NICK", ""));
        // The server's newest post must be this one, with the picked artist and this member's
        // number.
        JSONObject mine = serverList(board, "recent").getJSONObject(0);
        assertEquals("오늘도 화이팅입니다!", mine.getString("cont"));
        assertEquals(artist, mine.getString("artist_name"));
        assertEquals(SPUtil.getUserNoEnc(board.getContext()), mine.getString("member_no"));
    }

    @Test
    public void likeTogglesOnTheServerAndSortsAndStatsFollow() throws Exception {
        FrgBoard board = openBoard();
        JSONObject first = board._list.getItem(0);
        int no = first.getInt("no"), likes = first.getInt("like_cnt");
        TextView like = board._list.getAdapter().getView(0, null, board._list).findViewById(R.id.txtLike);
        like.performClick();
        // The local count changes at once, while the server count is polled. The three taps leave
        // the post liked, and the stats check below relies on that single like.
        assertEquals(likes + 1, board._list.getItem(0).getInt("like_cnt"));
        Flow.waitFor(() -> likesOnServer(board, no) == likes + 1);
        like.performClick();
        assertEquals(likes, board._list.getItem(0).getInt("like_cnt"));
        Flow.waitFor(() -> likesOnServer(board, no) == likes);
        like.performClick();
        Flow.waitFor(() -> likesOnServer(board, no) == likes + 1);

        // After this tap the list is in non-increasing like_cnt order, which the loop below checks
        // pair by pair.
        board._txtSeqPlay.performClick();
        Flow.waitFor(() -> !board._is_call_api_ing);
        for (int i = 1; i < board._list.getCountAll(); i++) {
            assertTrue(board._list.getItem(i - 1).getInt("like_cnt") >= board._list.getItem(i).getInt("like_cnt"));
        }

        // The stats view replaces posts with per-artist rows that carry bbs_cnt and hides the
        // artist filter.
        board._txtST.performClick();
        Flow.waitFor(() -> board._list.getCountAll() > 0 && board._list.getItem(0).has("bbs_cnt"));
        assertEquals(View.GONE, board._txtFilter.getVisibility());
        int row = -1;
        for (int i = 0; i < board._list.getCountAll(); i++) {
            // In the stats rows, "no" holds the artist number, so it is matched against the post's
            // artist_no.
            if (board._list.getItem(i).getInt("no") == first.getInt("artist_no")) row = i;
        }
        View stat = board._list.getAdapter().getView(row, null, board._list);
        // "1" is the one like left on the post by the three taps above.
        assertEquals("1", ((TextView) stat.findViewById(R.id.txtLikeCountMy)).getText().toString());

        // Tapping a stat row returns to the recent sort, filtered to that artist. The filter label
        // is the artist name followed by " X".
        stat.performClick();
        Flow.waitFor(() -> "recent".equals(board._sort) && board._list.getCountAll() > 0 && board._list.getItem(0).has("cont"));
        assertEquals(first.getString("artist_name") + " X", board._txtFilter.getText().toString());
        for (int i = 0; i < board._list.getCountAll(); i++) {
            assertEquals(first.getInt("artist_no"), board._list.getItem(i).getInt("artist_no"));
        }
    }

    /**
     * Checked exceptions are wrapped in AssertionError so the lambda conditions above can call
     * this method. A post that is not on the first page gives -1.
     */
    private static int likesOnServer(FrgBoard board, int no) {
        try {
            JSONArray l = serverList(board, "recent");
            for (int i = 0; i < l.length(); i++) {
                if (l.getJSONObject(i).getInt("no") == no) return l.getJSONObject(i).getInt("like_cnt");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return -1;
    }
}
