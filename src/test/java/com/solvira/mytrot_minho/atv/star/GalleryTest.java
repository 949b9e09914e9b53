/*
 * Drives the gallery tab AtvStar and its write and detail screens, and checks each action against
 * the board API. openGallery() launches the app and waits for posts. posts() flattens the
 * two-column rows of _multiList into a list of post JSON. openPost() finds a post's index and
 * clicks the matching cell. pickPhoto() answers the gallery pick and runs the uCrop screen, and
 * relay() hands a finished screen's result back to its opener. server() and data() fetch
 * board_view from a fresh API client, so screen state can be compared with the server's.
 */
package com.solvira.mytrot_minho.atv.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.frg.vote.BoardTest;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.SPUtil;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Browsing the gallery, posting a photo, opening a post: like, comment, download, delete. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Bottom tab 4 from the vote tab: the gallery, loaded. */
    private static AtvStar openGallery() {
        AtvStar star = Flow.open(Flow.launch(), R.id.baseMenu04, AtvStar.class);
        // Waits until no call is running and rows are present.
        Flow.waitFor(() -> !star._is_call_api_ing && star._multiList.getCountAll() > 0);
        return star;
    }

    private static List<JSONObject> posts(AtvStar star) {
        List<JSONObject> l = new ArrayList<>();
        // Each adapter item is the list of posts in one row, and flattening keeps display order.
        for (int i = 0; i < star._multiList.getCountAll(); i++) l.addAll(star._multiList.getAdapter().getItem(i));
        return l;
    }

    /** Taps the picture of the post numbered no and brings up its detail screen. */
    private static AtvStarInfo openPost(AtvStar star, int no) {
        List<JSONObject> l = posts(star);
        int i = 0;
        while (l.get(i).optInt("no") != no) i++;
        // Post i sits in row i / 2, in the left image when i is even and the right when odd; for
        // example, i = 5 is row 2, img02.
        View row = star._multiList.getAdapter().getView(i / 2, null, star._multiList);
        // The queue is cleared so that Flow.next sees the detail screen's start.
        shadowOf(star).clearNextStartedActivities();
        row.findViewById(i % 2 == 0 ? R.id.img01 : R.id.img02).performClick();
        AtvStarInfo info = Flow.next(star, AtvStarInfo.class);
        Flow.waitFor(() -> info._list.getCountAll() > 0);
        return info;
    }

    /** Answers the gallery pick the screen started with a new size x size JPEG, then runs the crop screen. */
    public static void pickPhoto(Activity a, int size) throws Exception {
        // The size goes into the file name. The file is written to the cache directory, and its
        // file Uri is returned as the pick result.
        File jpg = new File(a.getCacheDir(), "photo" + size + ".jpg");
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        Intent crop = shadowOf(a).getNextStartedActivity();
        // The crop intent is run through a real UCropActivity, and its result code and intent are
        // handed back.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).create().get();
        shadowOf(a).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(jpg.exists());
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void relay(Activity from, Activity to) {
        Flow.waitFor(from::isFinishing);
        // The finished screen's own intent is the request being answered.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Flow.waitFor(() -> true);
    }

    private static JSONObject server(Activity a, int no) throws Exception {
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        // The full board_view response is returned: its msg is used for the deleted case, and its
        // data holds view_data and comment_data.
        return new JSONObject(String.valueOf(api.board_view(SPUtil.getUserNoEnc(a), no, -1, 2000, "recent").execute().body()));
    }

    private static JSONObject data(Activity a, int no, String part) throws Exception {
        return server(a, no).getJSONObject("data").getJSONObject(part);
    }

    private static void assertSortedBy(AtvStar star, View button, String key) {
        button.performClick();
        Flow.waitFor(() -> !star._is_call_api_ing);
        List<JSONObject> l = posts(star);
        // Neighbouring posts must not increase by key; a missing key counts as 0 through optInt.
        for (int i = 1; i < l.size(); i++) assertTrue(l.get(i - 1).optInt(key) >= l.get(i).optInt(key));
    }

    @Test
    public void browseSortsAndFiltersByArtist() {
        AtvStar star = openGallery();
        // The first row holds two posts.
        assertEquals(2, star._multiList.getAdapter().getItem(0).size());
        assertSortedBy(star, star._txtSeqLike, "like_cnt");
        assertSortedBy(star, star._txtSeqComment, "comment_cnt");

        int all = posts(star).size();
        assertEquals("전체", star._txtFilter.getText().toString());
        star._txtFilter.performClick();
        String artist = BoardTest.pickFirstArtist();
        Flow.waitFor(() -> !star._is_call_api_ing);
        // The chosen artist's name appears in the filter label followed by " X". Every post left
        // must then carry _artist_no.
        assertEquals(artist + " X", star._txtFilter.getText().toString());
        assertTrue(posts(star).size() < all);
        for (JSONObject p : posts(star)) assertEquals(star._artist_no, p.optInt("artist_no"));
        // A second tap clears the filter, and the label and count return to all.
        star._txtFilter.performClick();
        Flow.waitFor(() -> !star._is_call_api_ing);
        assertEquals("전체", star._txtFilter.getText().toString());
        assertEquals(all, posts(star).size());
    }

    @Test
    public void postAPhotoThenDeleteIt() throws Exception {
        AtvStar star = openGallery();
        AtvStarWrite write = Flow.open(star, R.id.btnWrite, AtvStarWrite.class);
        // The write screen is opened with EXTRAS_TYPE 2.
        assertEquals(2, write.getIntent().getIntExtra("EXTRAS_TYPE", 0));
        write.findViewById(R.id.imgAttach).performClick();
        pickPhoto(write, 400);
        ((EditText) write.findViewById(R.id.edtContent)).setText("콘서트 무대 사진이에요");
        write.findViewById(R.id.btnWrite).performClick();
        // Sending without an artist shows the artist prompt.
        assertEquals("가수를 선택해 주세요.", Flow.alertMessage());

        write.findViewById(R.id.baseArtist).performClick();
        String artist = BoardTest.pickFirstArtist();
        write.findViewById(R.id.btnCheck).performClick();
        // The terms are accepted through the confirm button of the dialog holding the webView.
        BoardTest.shown(R.id.webView).findViewById(R.id.btnConfirm).performClick();
        write.findViewById(R.id.btnWrite).performClick();
        Flow.waitFor(() -> "등록 되었습니다.".equals(Flow.alertMessage()));
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        relay(write, star);
        Flow.waitFor(() -> !star._is_call_api_ing && star._multiList.getCountAll() > 0);
        JSONObject mine = posts(star).get(0);
        assertEquals("콘서트 무대 사진이에요", mine.getString("cont"));
        assertEquals(artist, mine.getString("artist_name"));
        // The served image keeps the 400-pixel width that was picked.
        BufferedImage served = ImageIO.read(new URL(mine.getString("img01")));
        assertEquals(400, served.getWidth());

        AtvStarInfo info = openPost(star, mine.getInt("no"));
        // On the member's own post, a like is refused, the report area is hidden and the top-right
        // menu is shown. Its item 0 followed by the positive button deletes the post.
        info._header.findViewById(R.id.txtLike).performClick();
        assertEquals("본인 작성한 글은 좋아요 할 수 없습니다.", Flow.alertMessage());
        assertEquals(View.GONE, info._baseReport.getVisibility());
        assertEquals(View.VISIBLE, info._btnTopRight.getVisibility());
        info._btnTopRight.performClick();
        shadowOf(Flow.latestAlert()).clickOnItem(0);
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        relay(info, star);
        Flow.waitFor(() -> !star._is_call_api_ing);
        assertTrue(posts(star).stream().noneMatch(p -> p.optInt("no") == mine.optInt("no")));
        // After deletion the server answers the post number with the deleted-post message.
        assertEquals("삭제되었거나 없는 게시글입니다.", server(star, mine.getInt("no")).getString("msg"));
    }

    @Test
    public void likeCommentDownloadAnotherMembersPost() throws Exception {
        AtvStar star = openGallery();
        // Takes the first post not written by this member, so it can be liked and downloaded.
        JSONObject post = posts(star).stream().filter(p -> !p.optString("member_no").equals(SPUtil.getUserNoEnc(star))).findFirst().get();
        int likes = post.getInt("like_cnt"), downloads = post.getInt("download_cnt");
        AtvStarInfo info = openPost(star, post.getInt("no"));

        info._header.findViewById(R.id.imgHeart).performClick();
        TextView like = info._header.findViewById(R.id.txtLike);
        // The like label must reach the old count plus one, for example "6명 좋아요" from 5.
        Flow.waitFor(() -> like.getText().toString().equals((likes + 1) + "명 좋아요"));
        assertEquals(likes + 1, data(info, info._board_no, "view_data").getInt("like_cnt"));

        info._edtReply.setText("사진 멋져요");
        info._btnSend.performClick();
        // The reply box clears once the comment is sent, and the new comment heads the list with
        // its own "no".
        Flow.waitFor(() -> info._edtReply.length() == 0);
        Flow.waitFor(() -> info._list.getCountAll() > 0 && info._list.getItem(0).has("no"));
        int cmt = info._list.getItem(0).getInt("no");
        assertEquals("사진 멋져요", info._list.getItem(0).getString("cont"));
        assertEquals(cmt, data(info, info._board_no, "comment_data").getJSONArray("list_data").getJSONObject(0).getInt("no"));
        int rows = info._list.getCountAll();
        // Option item 0 followed by the positive button deletes the comment. The list shrinks by
        // one, and the server no longer has that number.
        info._list.getAdapter().getView(0, null, info._list).findViewById(R.id.btnOption).performClick();
        shadowOf(Flow.latestAlert()).clickOnItem(0);
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> info._list.getCountAll() == rows - 1);
        JSONArray left = data(info, info._board_no, "comment_data").getJSONArray("list_data");
        for (int i = 0; i < left.length(); i++) assertTrue(left.getJSONObject(i).getInt("no") != cmt);

        assertEquals(View.VISIBLE, info._txtDownload.getVisibility());
        info._txtDownload.performClick();
        Flow.waitFor(() -> "갤러리에 다운로드 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // The download is saved in the public Pictures directory under a name starting with
        // MYTROT_.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(Arrays.stream(saved).anyMatch(f -> f.getName().startsWith("MYTROT_") && f.length() > 0));
        Flow.waitFor(() -> info._json.optInt("download_cnt") == downloads + 1);
        assertEquals(downloads + 1, data(info, info._board_no, "view_data").getInt("download_cnt"));

        // Going back and relaying the result lets the gallery row show the new like count.
        info.onBackPressed();
        relay(info, star);
        JSONObject shown = posts(star).stream().filter(p -> p.optInt("no") == post.optInt("no")).findFirst().get();
        assertEquals(likes + 1, shown.getInt("like_cnt"));
    }
}
