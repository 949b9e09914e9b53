/*
 * Drives the VS battle screen under Robolectric against the live backend, and checks every screen
 * action against the battle as the server stores it. openBattle is the shared entry point through
 * the vote tab. server re-reads the battle for the member stored on the device. comment sends the
 * typed text and blocks until the reply list reloads. The steps of each test depend on their
 * order: a pick must be cancelled before the other side can be picked, and server counts are
 * compared with a value read before any click.
 */
package com.solvira.mytrot_minho.atv.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.vod.AtvVod;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.frg.vote.FrgVs;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The VS battle: pick a side (and cancel it), comment, watch both videos. */
@RunWith(RobolectricTestRunner.class)
public class VsTest {

    /** The vote tab's VS page (tab 4), its first battle tapped open. */
    private static AtvVsInfo openBattle() {
        AtvVote vote = Flow.launch();
        // Tab index 4 is the VS page, and the adapter item at the same index is cast to its
        // fragment, so the two indexes must agree or the cast throws ClassCastException.
        vote._slideTab._btnList.get(4).performClick();
        FrgVs vs = (FrgVs) vote._adapter.getItem(4);
        // Row 0 is clicked below, so the battle list must have loaded first.
        Flow.waitFor(() -> vs._list.getCountAll() > 0);
        // Drops the activities started so far, so that only those started by the row click remain
        // queued on the shadow.
        shadowOf(vote).clearNextStartedActivities();
        vs._list.getAdapter().getView(0, null, vs._list).performClick();
        AtvVsInfo info = Flow.next(vote, AtvVsInfo.class);
        // The caller reads the battle's items and ids right away, so this waits until the detail
        // data has filled this field.
        Flow.waitFor(() -> info._vod_items != null);
        return info;
    }

    /** The battle as the server holds it for this member. */
    private static JSONObject server(AtvVsInfo info) throws Exception {
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        // The member number comes from the device's stored preferences, so the server answers for
        // the same member the screen acts as.
        Object body = api.vs_view(SPUtil.getUserNoEnc(info), info._board_no, 99999).execute().body();
        // The body is turned into text and parsed again; only its data object is returned, and a
        // missing data key throws JSONException.
        return new JSONObject(String.valueOf(body)).getJSONObject("data");
    }

    /** Sends the typed comment and waits until the list is reloaded with it on top. */
    private static void comment(AtvVsInfo info) {
        info._btnSend.performClick();
        // An emptied input box shows the send was accepted; the next wait then needs a top row
        // carrying a server no, which a row without one does not satisfy.
        Flow.waitFor(() -> info._edtReply.length() == 0);
        Flow.waitFor(() -> info._list.getCountAll() > 0 && info._list.getItem(0).has("no"));
    }

    /**
     * side is an index into view_data.item, 0 for A and 1 for B; an index outside the array
     * throws.
     */
    private static int picks(JSONObject data, int side) throws Exception {
        return data.getJSONObject("view_data").getJSONArray("item").getJSONObject(side).getInt("pick_cnt");
    }

    @Test
    public void pickCancelCommentAndWatch() throws Exception {
        AtvVsInfo info = openBattle();
        // Counts are checked relative to this value, so picks other members already made do not
        // affect the test.
        int before = picks(server(info), 0);
        int itemA = info._itemVsVod_A._item_no;

        info._itemVsVod_A.performClick();
        // The pick completes asynchronously; waiting for _my_pick_item_no lets the asserts below
        // see the settled state.
        Flow.waitFor(() -> info._my_pick_item_no == itemA);
        assertEquals("투표 취소", info._itemVsVod_A._txtPick.getText().toString());
        assertTrue(info._itemVsVod_A.isSelected());
        JSONObject data = server(info);
        assertEquals(itemA, data.getJSONObject("view_data").getJSONObject("my_pick").getInt("item_no"));
        // Example: before = 5 means the server must now show 6 for side A.
        assertEquals(before + 1, picks(data, 0));

        // With A picked, tapping B must raise the cancel-first alert and leave the server pick on
        // A.
        info._itemVsVod_B.performClick();
        assertEquals("투표하셨던 내역을 먼저 취소해주세요.", Flow.alertMessage());
        assertEquals(itemA, server(info).getJSONObject("view_data").getJSONObject("my_pick").getInt("item_no"));

        // Tapping the picked side again asks for confirmation; the positive button cancels, after
        // which -1 means no pick and my_pick disappears from the server view.
        info._itemVsVod_A.performClick();
        assertEquals("VS 투표를 취소하시겠습니까?", Flow.alertMessage());
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> info._my_pick_item_no == -1);
        assertEquals("투표하기", info._itemVsVod_A._txtPick.getText().toString());
        assertFalse(server(info).getJSONObject("view_data").has("my_pick"));
        // Cancelling must bring the count back exactly, for example from 6 back to 5.
        assertEquals(before, picks(server(info), 0));

        info._edtReply.setText("첫 무대가 더 좋아요");
        comment(info);
        assertEquals("첫 무대가 더 좋아요", info._list.getItem(0).getString("cont"));
        JSONArray comments = server(info).getJSONObject("comment_data").getJSONArray("list_data");
        // The newest comment comes first both on screen and on the server, so index 0 of each must
        // be the same row.
        assertEquals(info._list.getItem(0).getInt("no"), comments.getJSONObject(0).getInt("no"));

        info._txtViewVod.performClick();
        AtvVod vod = Flow.next(info, AtvVod.class);
        // The video screen lists both stages, and its first row must carry the id vsStageA001.
        assertEquals(2, vod._list.getCountAll());
        assertEquals("vsStageA001", vod._list.getItem(0).getString("youtube_id"));
    }

    @Test
    public void emptyCommentIsRefusedAndOwnCommentCanBeDeleted() throws Exception {
        AtvVsInfo info = openBattle();
        // Input made only of spaces counts as empty and must raise the empty-content alert.
        info._edtReply.setText("   ");
        info._btnSend.performClick();
        assertEquals("내용을 입력해 주세요.", Flow.alertMessage());

        info._edtReply.setText("지울 댓글");
        comment(info);
        int no = info._list.getItem(0).getInt("no");
        int rows = info._list.getCountAll();
        // A fresh row view is built from the adapter; its option button must be visible because
        // the top comment is the member's own.
        View option = info._list.getAdapter().getView(0, null, info._list).findViewById(R.id.btnOption);
        assertEquals(View.VISIBLE, option.getVisibility());
        option.performClick();
        // Item 0 of the option menu leads to the delete confirmation checked next.
        shadowOf(Flow.latestAlert()).clickOnItem(0);
        assertEquals("삭제 하시겠습니까?", Flow.alertMessage());
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for exactly one row fewer than before the delete.
        Flow.waitFor(() -> info._list.getCountAll() == rows - 1);
        JSONArray comments = server(info).getJSONObject("comment_data").getJSONArray("list_data");
        // The deleted no must be absent from every row of the server's comment list.
        for (int i = 0; i < comments.length(); i++) {
            assertTrue(comments.getJSONObject(i).getInt("no") != no);
        }
    }
}
