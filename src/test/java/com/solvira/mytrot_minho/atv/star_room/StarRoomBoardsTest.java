/*
 * Exercises three side screens of the star room against the live backend: the monthly
 * profile-photo board, the keyword board and the vote rankings. Each is opened from the star room
 * main screen that StarRoomTest.open reaches. Each test first signs the device in as a level-two
 * fan through StarRoomTest.fan. It acts through the screen's views, then checks the outcome with
 * direct API calls built from that fan's member_no and artist_no. Gallery and crop answers are
 * simulated: blank JPEGs are written to the URIs the screen hands out, and results are fed back
 * through the activity shadow.
 */
package com.solvira.mytrot_minho.atv.star_room;

import static com.solvira.mytrot_minho.atv.star_room.StarRoomTest.api;
import static com.solvira.mytrot_minho.atv.star_room.StarRoomTest.data;
import static com.solvira.mytrot_minho.atv.star_room.StarRoomTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.widget.ItemPicArtist;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.io.FileOutputStream;

/** The monthly profile-photo candidates, the monthly keywords, the vote rankings. */
@RunWith(RobolectricTestRunner.class)
public class StarRoomBoardsTest {

    /**
     * Writes a blank w x h ARGB bitmap as a JPEG at quality 90 to the file behind a file URI; only
     * the image size differs between the pictures the tests write.
     */
    private static void picture(Uri to, int w, int h) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(to.getPath()))) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Picks a picture in the gallery and crops it to w x h, as the gallery and uCrop would answer. */
    private static void pickAndCrop(AtvStarRoomPic pic, int w, int h) throws Exception {
        Flow.click(pic, R.id.btnWrite);
        Intent pick = shadowOf(pic).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery picture is always 1000 x 800; only the crop output written below differs
        // between the two upload attempts.
        Uri source = Uri.fromFile(new File(pic.getCacheDir(), "gallery.jpg"));
        picture(source, 1000, 800);
        shadowOf(pic).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(source));
        // The screen answers the gallery result by starting the crop activity. The picture is
        // written to the URI in its uCrop output extra before the empty OK result is delivered.
        Intent crop = shadowOf(pic).getNextStartedActivity();
        picture(crop.getParcelableExtra("com.yalantis.ucrop.OutputUri"), w, h);
        shadowOf(pic).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Flow.waitFor(() -> true);
    }

    private static JSONArray pics(JSONObject me) throws Exception {
        // Lists the artist's recent photos for the fan; the upload test takes index 0 as the
        // newest, its own upload.
        return data(api().artist_artist_pic_list_recent(me.getString("member_no"), me.getInt("artist_no"))).getJSONArray("list");
    }

    /**
     * Reads like_cnt of the newest keyword, asking for page 1 with one row; checked exceptions
     * become AssertionError so the method can be called from a lambda without a throws clause.
     */
    private static int keywordLikes(JSONObject me) {
        try {
            return data(api().artistKeyword_list_recent(me.getString("member_no"), me.getInt("artist_no"), 1, 1)).getJSONArray("data").getJSONObject(0).getInt("like_cnt");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void profilePhotoIsUploadedAndDeletedByItsOwner() throws Exception {
        JSONObject me = StarRoomTest.fan(true);
        AtvStarRoomPic pic = Flow.open(StarRoomTest.open(Flow.launch()), R.id.txtMore, AtvStarRoomPic.class);
        // mTotalCount above zero means the first page has loaded; its first adapter row holds two
        // cells, img01 and img02.
        Flow.waitFor(() -> pic._multiList.mTotalCount > 0);
        int before = pics(me).length();
        View first = pic._multiList.getAdapter().getView(0, null, pic._multiList);
        for (int id : new int[] {R.id.img01, R.id.img02}) {
            ItemPicArtist cell = first.findViewById(id);
            JSONObject shown = pics(me).getJSONObject(id == R.id.img01 ? 0 : 1);
            // Server photos 0 and 1 are matched to cells img01 and img02. Each cell must show its
            // delete button exactly when that photo's member_no is the fan's own.
            assertEquals(shown.getString("member_no").equals(me.getString("member_no")), cell._btnDel.getVisibility() == View.VISIBLE);
        }

        // A 300 x 600 crop is refused with the width message and must not reach the server, so the
        // count stays at before.
        pickAndCrop(pic, 300, 600);
        assertEquals(pic.getString(R.string.please_photo_width_01), Flow.alertMessage());
        assertEquals(before, pics(me).length());

        // A square 400 x 400 crop is accepted, and once the success alert is confirmed the list
        // must grow by one, for example from 7 to 8.
        pickAndCrop(pic, 400, 400);
        Flow.waitFor(() -> "등록 되었습니다.".equals(Flow.alertMessage()));
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> pic._multiList.mTotalCount == before + 1);
        JSONObject mine = pics(me).getJSONObject(0);
        assertEquals(me.getString("member_no"), mine.getString("member_no"));
        ItemPicArtist cell = pic._multiList.getAdapter().getView(0, null, pic._multiList).findViewById(R.id.img01);
        assertEquals(View.VISIBLE, cell._btnDel.getVisibility());

        // Deleting the photo just uploaded brings the count back to before, and the newest server
        // photo must then have a different no.
        cell._btnDel.performClick();
        assertEquals("삭제하시겠습니까?", Flow.alertMessage());
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> pic._multiList.mTotalCount == before);
        assertEquals(before, pics(me).length());
        assertTrue(pics(me).getJSONObject(0).getInt("no") != mine.getInt("no"));
    }

    @Test
    public void keywordOfOneToFifteenCharactersIsAddedAndLiked() throws Exception {
        JSONObject me = StarRoomTest.fan(true);
        AtvStarRoomKeyword kw = Flow.open(StarRoomTest.open(Flow.launch()), R.id.txtMore2, AtvStarRoomKeyword.class);
        // The keyword data must have loaded before the write button is tried.
        Flow.waitFor(() -> kw._keyword_list != null);
        Flow.click(kw, R.id.btnWrite);
        Dialog pop = Flow.dialog();
        TextView edt = pop.findViewById(R.id.edtEtc);
        // The input keeps only 15 characters of the longer text, so the length assert checks the
        // box's cap rather than the typed text.
        edt.setText("열여섯글자를넘는아주긴키워드입니다");
        assertEquals(15, edt.getText().length());
        // An empty keyword is refused with the 15-character message while the dialog stays open
        // for another try.
        edt.setText("");
        pop.findViewById(R.id.btnConfirm).performClick();
        assertEquals("키워드를 15자 이내로 입력해주세요.", Flow.alertMessage());
        assertTrue(pop.isShowing());

        // The time remainder keeps the keyword different between runs. A clock value ending in
        // 123456 gives 23456 between the two words, at most 9 characters in all, within the
        // 15-character cap.
        String word = "최고" + System.currentTimeMillis() % 100000 + "번째";
        edt.setText(word);
        pop.findViewById(R.id.btnConfirm).performClick();
        // The toast, a loaded list and the new keyword on top must all hold at once before the
        // test goes on.
        Flow.waitFor(() -> "등록되었습니다.".equals(ShadowToast.getTextOfLatestToast()) && kw._list.getCountAll() > 0
                && word.equals(kw._list.getItem(0).optString("keyword")));
        // The server's newest keyword must be this one and belong to the fan.
        JSONObject top = data(api().artistKeyword_list_recent(me.getString("member_no"), me.getInt("artist_no"), 1, 10)).getJSONArray("data").getJSONObject(0);
        assertEquals(word, top.getString("keyword"));
        assertEquals(me.getString("member_no"), top.getString("member_no"));

        // Tapping the row likes it: the row's my_like_cnt reads 1 right after the click, and the
        // server's like_cnt is polled until it reads 1.
        row(kw._list, 0).performClick();
        assertEquals(1, kw._list.getItem(0).getInt("my_like_cnt"));
        Flow.waitFor(() -> keywordLikes(me) == 1);
    }

    @Test
    public void voteRankingsByMonthAndWeekWithTheGenderTabs() throws Exception {
        JSONObject me = StarRoomTest.fan(true);
        AtvStarRoomMain main = StarRoomTest.open(Flow.launch());
        AtvStarRoomVoteMonthRank month = Flow.open(main, R.id.btn01, AtvStarRoomVoteMonthRank.class);
        assertEquals("월별 투표 랭킹", month._txtTopTitle.getText().toString());
        String ym = new SimpleDateFormat("yyyyMM", Locale.US).format(new Date());
        // The filter shows the current month: the yyyyMM text is split after its fourth character
        // into year and month labels, with the month keeping any leading zero.
        assertEquals(ym.substring(0, 4) + "년 " + ym.substring(4) + "월", month._txtFilter.getText().toString());
        // Fetches the full month ranking for the current month, which the screen's default list
        // must match.
        JSONArray all = data(api().vote_ranking_get_artist(me.getString("member_no"), "USE", 99999, -1, "month", ym, "")).getJSONArray("list");
        Flow.waitFor(() -> month._list.getCountAll() == all.length());
        // The rows on screen must follow the server's order artist by artist.
        for (int i = 0; i < all.length(); i++) assertEquals(all.getJSONObject(i).getInt("artist_no"), month._list.getItem(i).getInt("artist_no"));
        assertEquals("1. " + all.getJSONObject(0).getString("artist_name"),
                ((TextView) row(month._list, 0).findViewById(R.id.txtArtist)).getText().toString());
        // The F gender tab must narrow the list to a non-empty part of the full ranking. Every
        // artist in it is F, and ranks are renumbered 1, 2, 3 and onward in list order.
        month._txtSeqF.performClick();
        assertTrue(month._list.getCountAll() > 0 && month._list.getCountAll() < all.length());
        for (int i = 0; i < month._list.getCountAll(); i++) {
            assertEquals("F", month._list.getItem(i).getString("artist_gender"));
            assertEquals(i + 1, month._list.getItem(i).getInt("rank"));
        }

        // The weekly ranking opens the same activity class from btn01_2; its default filter is the
        // first valid_ymd text, and its first row matches the server's first artist.
        AtvStarRoomVoteMonthRank week = Flow.open(main, R.id.btn01_2, AtvStarRoomVoteMonthRank.class);
        assertEquals("주별 투표 랭킹", week._txtTopTitle.getText().toString());
        JSONObject d = data(api().vote_ranking_get_artist(me.getString("member_no"), "USE", 99999, -1, "week", "", ""));
        // _ymd_list is set once the week data arrives, so the filter text is read only after that.
        Flow.waitFor(() -> week._ymd_list != null);
        assertEquals(d.getJSONArray("valid_ymd").getJSONObject(0).getString("text"), week._txtFilter.getText().toString());
        assertEquals(d.getJSONArray("list").getJSONObject(0).getInt("artist_no"), week._list.getItem(0).getInt("artist_no"));
    }
}
