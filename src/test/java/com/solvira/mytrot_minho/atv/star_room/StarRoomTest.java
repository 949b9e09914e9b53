/*
 * Covers the star room main screen reached through the cheer board tab's tip, and holds helpers
 * the other star-room tests import statically. fan signs the device in as a seeded member by
 * storing that member's email under the app's device-id key. story posts a story with the same
 * multipart call the write screen sends. open walks from the vote tab to the loaded main screen,
 * and back hands a finished screen's result to its caller. Assertions compare the screen's text
 * with the server's main-data answer for the same fan.
 */
package com.solvira.mytrot_minho.atv.star_room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.more.AtvMore;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.frg.vote.FrgBoard;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.view.GListView;
import com.solvira.mytrot_minho.widget.ItemStarRoom;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/** The star room from the cheer board's tip, its top-3 boards; the seeded-fan helpers of the star-room tests. */
@RunWith(RobolectricTestRunner.class)
public class StarRoomTest {

    static APIInterface api() {
        // Builds the API proxy from APIClient's client on each call.
        return APIClient.getClient().create(APIInterface.class);
    }

    static JSONObject data(Call<?> call) throws Exception {
        // Runs the call synchronously and returns its data object, or null when the answer has
        // none; callers chain on the result, so null ends in a NullPointerException.
        return new JSONObject(String.valueOf(call.execute().body())).optJSONObject("data");
    }

    /**
     * Makes this device the one a seeded fan signed up with (senior: level 2 or more), and gives
     * the fan's record: a fan with an artist, a level and posts, found among the gallery's authors.
     */
    static JSONObject fan(boolean senior) throws Exception {
        // The authors of this board listing are the pool the seeded fan is drawn from, each looked
        // up through Flow.member.
        JSONArray l = data(api().board_listing("", "recent", 99999, "-1", 2, "")).getJSONArray("list_data");
        for (int i = 0; i < l.length(); i++) {
            JSONObject m = Flow.member(l.getJSONObject(i).getString("member_no"));
            // The first author with an artist whose level matches senior wins: >= binds before ==,
            // so lv 1 with senior false matches because (1 >= 2) == false.
            if (m.getInt("artist_no") > 0 && m.getInt("lv") >= 2 == senior) {
                // Stores the fan's email under the device-id key, so the app treats this device as
                // the fan's; commit writes synchronously, before the app is launched.
                RuntimeEnvironment.getApplication().getSharedPreferences("spu.pn.sys", 0).edit()
                        .putString("SPU_K_ANDROID_ID", m.getString("email")).commit();
                return m;
            }
        }
        // Fails the test when no author fits, instead of returning null.
        throw new AssertionError("no seeded fan");
    }

    private static RequestBody text(Object s) {
        // Wraps any value, numbers included, as a text/plain part through String.valueOf.
        return RequestBody.create(MediaType.parse("text/plain"), String.valueOf(s));
    }

    /** An open story the fan wrote (as the write screen sends it); gives its number. */
    static int story(JSONObject me, String cont) throws Exception {
        // The first part names the insert action and the rest carry the fan's fields and the text;
        // the server's data no is the new story's number.
        return data(api().board_ins(text("boardStar.ins"), text(me.getString("member_no")), text(me.getInt("artist_no")), text(1),
                text(me.getString("nick")), text(cont), null, text(me.getString("artist_board_id")))).getInt("no");
    }

    /** From the vote tab: the cheer board tab, its tip. */
    private static void tip(AtvVote vote) {
        // Tab index 3 is the cheer board; its fragment is read from the adapter at the same index.
        vote._slideTab._btnList.get(3).performClick();
        Flow.waitFor(() -> true);
        // Cleared so that the screen the tip starts is the next one queued.
        shadowOf(vote).clearNextStartedActivities();
        ((FrgBoard) vote._adapter.getItem(3))._txtTip.performClick();
    }

    /** From the app's start: the star room of the fan's artist. */
    public static AtvStarRoomMain open(AtvVote vote) {
        tip(vote);
        AtvStarRoomMain main = Flow.next(vote, AtvStarRoomMain.class);
        // _artist_pic_list is set once the main data has loaded, so callers read the screen only
        // after that.
        Flow.waitFor(() -> main._artist_pic_list != null);
        return main;
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    static void back(Activity to, Activity from) {
        // Replays the finished screen's result into the caller with the code and intent read from
        // from's shadow, so from must have set its result first.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Flow.waitFor(() -> true);
    }

    static View row(GListView list, int i) {
        // Builds a fresh row view with no recycled view, so it reflects the item's current data.
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void tipOpensTheStarRoomOfMyArtistWithItsLatestStories() throws Exception {
        JSONObject me = fan(true);
        AtvStarRoomMain main = open(Flow.launch());
        assertEquals(me.getString("artist_name") + " 별방", main._txtTopTitle.getText().toString());
        JSONObject d = data(api().boardStar_get_starroom_main_data(me.getString("member_no"), me.getInt("artist_no")));
        JSONArray last = d.getJSONObject("last_board_star").getJSONArray("list_data");
        // At least two latest stories are required, so the child-count check covers more than a
        // single row.
        assertTrue(last.length() > 1);
        assertEquals(last.length(), main._baseStarRoomBody.getChildCount());
        assertEquals(last.getJSONObject(0).getString("cont"), ((ItemStarRoom) main._baseStarRoomBody.getChildAt(0))._txtMessage.getText().toString());
        assertEquals(d.getString("keyword"), main._txt_keyword.getText().toString());
        // The more link shows pic_count in parentheses after its label.
        assertEquals("월간 프로필 사진(" + d.getInt("pic_count") + ")", main._txtMore.getText().toString());
    }

    @Test
    public void withoutAnArtistTheTipSendsTheUserToTheMoreTab() {
        // No fan is set up here, so the device has no artist. The tip must show the set-artist
        // alert, and confirming it opens the more tab and finishes the vote screen.
        AtvVote vote = Flow.launch();
        tip(vote);
        assertEquals(vote.getString(R.string.txt_set_artist), Flow.alertMessage());
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.next(vote, AtvMore.class);
        assertTrue(vote.isFinishing());
    }

    @Test
    public void topThreeTilesOpenTheirBoards() throws Exception {
        JSONObject me = fan(true);
        // A fresh story this month puts the fan among the star-room leaders, which the mine check
        // below expects.
        story(me, "이번 달 이야기");
        AtvStarRoomMain main = open(Flow.launch());
        JSONObject d = data(api().boardStar_get_starroom_main_data(me.getString("member_no"), me.getInt("artist_no")));
        JSONArray stars = d.getJSONObject("top_starroom").getJSONArray("list");
        JSONObject first = stars.getJSONObject(0);
        // The first tile formats rank, nick and count: nick A with cnt 3 shows "1. A (3)".
        assertEquals("1. " + first.getString("nick") + " (" + first.getInt("cnt") + ")", main._item_rank_01._txtRanks[0].getText().toString());
        boolean mine = false;
        for (int i = 0; i < stars.length(); i++) mine |= me.getString("member_no").equals(stars.getJSONObject(i).getString("member_no"));
        assertTrue(mine);

        // Both boards open the same rank activity, from the star-room tile and from tile
        // item_rank_04.
        for (String type : new String[] {"starroom", "donate"}) {
            JSONArray top = d.getJSONObject("top_" + type).getJSONArray("list");
            boolean star = type.equals("starroom");
            AtvStarRoomRank rank = Flow.open(main, star ? R.id.item_rank_01 : R.id.item_rank_04, AtvStarRoomRank.class);
            // Waits until no dialog is showing before the list is read.
            Flow.waitFor(() -> Flow.dialog() == null);
            assertEquals("이번달 " + (star ? "별방" : "기부") + " Top3", rank._txtTopTitle.getText().toString());
            assertEquals(top.length(), rank._list.getCountAll());
            // The no-data view must be visible exactly when the server list is empty.
            assertEquals(top.length() == 0, rank._baseNoData.getVisibility() == View.VISIBLE);
            for (int i = 0; i < top.length(); i++) {
                assertEquals(top.getJSONObject(i).getString("member_no"), rank._list.getItem(i).getString("member_no"));
                // The count carries a unit by board: cnt 3 shows 3건 on the star-room board and 3P
                // on the donation board.
                assertEquals(top.getJSONObject(i).getInt("cnt") + (star ? "건" : "P"),
                        ((TextView) row(rank._list, i).findViewById(R.id.txtCount)).getText().toString());
            }
        }
    }
}
