/*
 * Checks the star room's story boards and a story's comment thread against the live backend.
 * openOwnStory posts a fresh story for a level-two fan through the API and can seed a comment. It
 * then finds the story by its no in the room list and opens its thread, leaving me, story and room
 * in fields that the thread tests read later. view, comments and likes re-read a story from the
 * server, so each screen action is checked against stored data. The level tests rely on
 * StarRoomTest.fan picking a fan above or below level two.
 */
package com.solvira.mytrot_minho.atv.star_room;

import static com.solvira.mytrot_minho.atv.star_room.StarRoomTest.api;
import static com.solvira.mytrot_minho.atv.star_room.StarRoomTest.back;
import static com.solvira.mytrot_minho.atv.star_room.StarRoomTest.data;
import static com.solvira.mytrot_minho.atv.star_room.StarRoomTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.star.AtvStarWrite;
import com.solvira.mytrot_minho.view.GListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Star-room stories, open and secret; a story's thread: comment, reply, delete. */
@RunWith(RobolectricTestRunner.class)
public class StarRoomStoryTest {

    /**
     * The signed-in fan; view reads its member_no and artist_board_id, so every test that calls
     * view assigns it first.
     */
    private JSONObject me;
    /**
     * The no of the story openOwnStory posted; comments reads that story's thread.
     */
    private int story;
    /**
     * The room list the thread was opened from; the delete test checks it after the thread screen
     * closes.
     */
    private AtvStarRoom room;

    /** A seeded fan's device with a story of the fan's own; the fan's star room; the story's thread. */
    private AtvStarRoomInfo openOwnStory(String comment) throws Exception {
        me = StarRoomTest.fan(true);
        story = StarRoomTest.story(me, "댓글 받을 이야기");
        // A non-null comment is stored through the API before any screen opens, so the thread
        // loads with it already present.
        if (comment != null) api().boardStar_cmt_ins(me.getString("member_no"), story, -1, me.getString("artist_board_id"), comment).execute();
        room = Flow.open(StarRoomTest.open(Flow.launch()), R.id.baseStarRoom, AtvStarRoom.class);
        Flow.waitFor(() -> room._list.getCountAll() > 0);
        int i = 0;
        while (room._list.getItem(i).getInt("no") != story) i++;
        row(room._list, i).performClick();
        AtvStarRoomInfo info = Flow.next(room, AtvStarRoomInfo.class);
        // _jsonArrayComment is filled once the thread's comments have loaded.
        Flow.waitFor(() -> info._jsonArrayComment != null);
        return info;
    }

    /** The story as the server shows it to the fan now. */
    private JSONObject view(int no) {
        try {
            // Fetches the story with up to 2000 comments in recent order. data() returns null when
            // the answer has no data object, which is how the deleted story shows at the end of
            // the delete test.
            return data(api().boardStar_view(me.getString("member_no"), no, me.getString("artist_board_id"), -1, 2000, "recent"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private JSONArray comments() throws Exception {
        return view(story).getJSONObject("comment_data").getJSONArray("list_data");
    }

    private int likes(int no) {
        // optInt gives 0 when like_cnt is missing; view_data is dereferenced, so the story must
        // still exist.
        return view(no).optJSONObject("view_data").optInt("like_cnt");
    }

    private static int find(GListView list, String cont) {
        // Returns the index of the first row whose cont equals the text, or -1; rows without cont
        // compare as empty text.
        for (int i = 0; i < list.getCountAll(); i++) if (cont.equals(list.getItem(i).optString("cont"))) return i;
        return -1;
    }

    @Test
    public void openStoryIsWrittenListedAndLiked() throws Exception {
        me = StarRoomTest.fan(true);
        AtvStarRoom room = Flow.open(StarRoomTest.open(Flow.launch()), R.id.baseStarRoom, AtvStarRoom.class);
        assertEquals("별방 오픈 이야기", room._txtTopTitle.getText().toString());
        AtvStarWrite write = Flow.open(room, R.id.btnWrite, AtvStarWrite.class);
        Flow.click(write, R.id.btnCheck);
        // The check button opens a dialog whose confirm button is pressed before any text is
        // written.
        Flow.dialog().findViewById(R.id.btnConfirm).performClick();
        TextView edt = write.findViewById(R.id.edtContent);
        edt.setText("응");
        Flow.click(write, R.id.btnWrite);
        // A single character is refused by the three-character minimum.
        assertEquals("내용을 최소 3자 이상 입력해 주세요.", Flow.alertMessage());
        // The fan's no in the text makes the story distinct to this fan; the list is then awaited
        // by its prefix.
        edt.setText("별방 새 이야기 " + me.getInt("no"));
        Flow.click(write, R.id.btnWrite);
        Flow.waitFor(() -> "등록 되었습니다.".equals(Flow.alertMessage()));
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(write::isFinishing);
        // The write screen finished itself; back hands its result to the room, after which the new
        // story must appear on top.
        back(room, write);
        Flow.waitFor(() -> room._list.getCountAll() > 0 && room._list.getItem(0).optString("cont").startsWith("별방 새 이야기"));
        int no = room._list.getItem(0).getInt("no");
        JSONObject top = data(api().boardStar_listing(me.getString("member_no"), me.getString("artist_board_id"), 1, 30, "-1"))
                .getJSONArray("list_data").getJSONObject(0);
        assertEquals(no, top.getInt("no"));
        assertEquals(me.getString("member_no"), top.getString("member_no"));

        // The like control toggles. The first tap sets my_like_cnt to 1 on the row and the server
        // count must reach 1; the second tap brings both back to 0.
        row(room._list, 0).findViewById(R.id.txtLike).performClick();
        assertEquals(1, room._list.getItem(0).getInt("my_like_cnt"));
        Flow.waitFor(() -> likes(no) == 1);
        row(room._list, 0).findViewById(R.id.txtLike).performClick();
        assertEquals(0, room._list.getItem(0).getInt("my_like_cnt"));
        Flow.waitFor(() -> likes(no) == 0);
    }

    @Test
    public void secretStoriesAreRefusedBelowLevelTwo() throws Exception {
        // A fan below level two must get an alert naming Lv.1, and no activity may start.
        StarRoomTest.fan(false);
        AtvStarRoomMain main = StarRoomTest.open(Flow.launch());
        shadowOf(main).clearNextStartedActivities();
        Flow.click(main, R.id.baseStarRoomSecret);
        assertTrue(Flow.alertMessage().startsWith("별방 비밀 이야기는"));
        assertTrue(Flow.alertMessage().contains("현재 레벨 : Lv.1"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void secretStoriesOpenFromLevelTwoAndFortyEightHours() throws Exception {
        me = StarRoomTest.fan(true);
        AtvStarRoom room = Flow.open(StarRoomTest.open(Flow.launch()), R.id.baseStarRoomSecret, AtvStarRoom.class);
        assertEquals("별방 비밀 이야기", room._txtTopTitle.getText().toString());
        Flow.waitFor(() -> room._list.getCountAll() > 0);
        // Listing category 99 gives the secret stories; the screen must show exactly as many rows,
        // and its first row must carry category 99.
        JSONArray secret = data(api().boardStar_listing(me.getString("member_no"), me.getString("artist_board_id"), 99, 30, "-1")).getJSONArray("list_data");
        assertEquals(secret.length(), room._list.getCountAll());
        assertEquals(99, room._list.getItem(0).getInt("category"));
    }

    @Test
    public void commentAndReplyJoinTheThread() throws Exception {
        AtvStarRoomInfo info = openOwnStory(null);
        // An empty thread shows one prompt row; it is not a stored comment, so the server count
        // stays 0 after the refused empty send.
        assertEquals("첫 번째 댓글을 남겨주세요~", info._list.getItem(0).getString("cont"));
        Flow.click(info, R.id.btnSend);
        assertEquals("내용을 입력해 주세요.", Flow.alertMessage());
        assertEquals(0, comments().length());

        info._edtReply.setText("축하해요");
        Flow.click(info, R.id.btnSend);
        Flow.waitFor(() -> find(info._list, "축하해요") >= 0);
        // The new comment's no is the root that the reply must point to through g0.
        int root = info._list.getItem(find(info._list, "축하해요")).getInt("no");

        // Cleared so that the screen started by this row click is the next one queued.
        shadowOf(info).clearNextStartedActivities();
        row(info._list, find(info._list, "축하해요")).performClick();
        AtvStarRoomComment reply = Flow.next(info, AtvStarRoomComment.class);
        ((TextView) reply.findViewById(R.id.edtReply)).setText("저도요");
        Flow.click(reply, R.id.btnSend);
        // The reply screen closes itself after sending; back delivers its result so the thread
        // shows the reply.
        Flow.waitFor(reply::isFinishing);
        back(info, reply);
        Flow.waitFor(() -> find(info._list, "저도요") >= 0);
        JSONArray all = comments();
        // The server holds the comment and its reply as two rows, the reply second with g0 equal
        // to the root's no.
        assertEquals(2, all.length());
        assertEquals(root, all.getJSONObject(1).getInt("g0"));
        assertEquals("저도요", all.getJSONObject(1).getString("cont"));
    }

    @Test
    public void ownCommentAndOwnStoryAreDeleted() throws Exception {
        AtvStarRoomInfo info = openOwnStory("지울 댓글");
        int i = find(info._list, "지울 댓글");
        row(info._list, i).findViewById(R.id.btnOption).performClick();
        // Item 0 of the comment's option menu leads to the delete confirmation.
        shadowOf(Flow.latestAlert()).clickOnItem(0);
        assertEquals("삭제 하시겠습니까?", Flow.alertMessage());
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> find(info._list, "지울 댓글") < 0);
        assertEquals(0, comments().length());

        // The first item of the top-right menu deletes the story itself; once it is confirmed, the
        // thread screen finishes.
        Flow.click(info, R.id.btnTopRight);
        shadowOf(Flow.latestAlert()).clickOnItem(0);
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(info::isFinishing);
        // Read before the result reaches the room, so the room must lose exactly the one deleted
        // story.
        int rows = room._list.getCountAll();
        back(room, info);
        assertEquals(rows - 1, room._list.getCountAll());
        for (int r = 0; r < room._list.getCountAll(); r++) assertTrue(room._list.getItem(r).getInt("no") != story);
        assertNull(view(story));
    }
}
