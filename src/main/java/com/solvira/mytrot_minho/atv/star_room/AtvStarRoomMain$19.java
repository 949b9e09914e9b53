/*
 * Handles the reply to the star-room main-data request that AtvStarRoomMain.onResume sends, and
 * closes the progress dialog it was given on both failure and success. On success it splits the
 * "data" object and writes straight into the owning activity: the like and comment counts, the
 * picture and keyword counters, the main picture, the recent post list, the summary rows and the
 * six Top3 rank widgets. It sets the activity's public fields and views directly, so findView must
 * already have filled them when the reply arrives. Each post row it builds gets an
 * AtvStarRoomMain$20 listener that holds that row's JSON.
 */
package com.solvira.mytrot_minho.atv.star_room;

import android.view.View;
import android.app.Dialog;
import android.text.Html;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.network.APICallback;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.widget.ItemStarRoom;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AtvStarRoomMain$19 extends APICallback {
    /**
     * The activity whose fields and views the response fills; every write below goes through this
     * reference.
     */
    public final AtvStarRoomMain main;
    /**
     * The progress dialog shown by onResume; this callback is the one place it is dismissed, so
     * both outcomes must close it.
     */
    public final Dialog dialog;

    public AtvStarRoomMain$19(AtvStarRoomMain main, Dialog dialog) {
        this.main = main;
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(Throwable t) {
        // On failure only the dialog is closed; the screen keeps whatever the last successful
        // response or the layout put there.
        ProgressDialogUtil.dismiss(this.dialog);
    }

    @Override
    public final void onResponse(int resultCode, String errorMsg, JSONObject json) {
        // Closing the dialog first means it goes away even if one of the later view updates
        // throws.
        ProgressDialogUtil.dismiss(this.dialog);
        JSONObject jsonData = JSONUtil.getJSONObject(json, "data");
        // Nested lookups: data.list_artist_pic.list holds the picture entries and
        // data.last_board_star.list_data holds the recent posts; each Top3 list below sits under
        // "list" in its own top_* object.
        JSONArray jsonArrayArtistPics = JSONUtil.getJSONArray("list", JSONUtil.getJSONObject(jsonData, "list_artist_pic"));
        JSONArray jsonArrayLastBoards = JSONUtil.getJSONArray("list_data", JSONUtil.getJSONObject(jsonData, "last_board_star"));
        // Stored on the activity rather than shown here, because the tip dialog in
        // configureListener reads them when it is clicked.
        this.main._like_cnt = JSONUtil.getInteger("like_cnt", jsonData);
        this.main._comment_cnt = JSONUtil.getInteger("comment_cnt", jsonData);
        JSONObject jsonTopCheerup = JSONUtil.getJSONObject(jsonData, "top_cheerup");
        JSONObject jsonTopGallery = JSONUtil.getJSONObject(jsonData, "top_gallery");
        JSONObject jsonTopStarRoom = JSONUtil.getJSONObject(jsonData, "top_starroom");
        JSONObject jsonTopVod = JSONUtil.getJSONObject(jsonData, "top_vod");
        JSONObject jsonTopVote = JSONUtil.getJSONObject(jsonData, "top_vote");
        JSONObject jsonTopDonate = JSONUtil.getJSONObject(jsonData, "top_donate");
        JSONArray jsonArrayTopCheerup = JSONUtil.getJSONArray("list", jsonTopCheerup);
        JSONArray jsonArrayTopGallery = JSONUtil.getJSONArray("list", jsonTopGallery);
        JSONArray jsonArrayTopStarRoom = JSONUtil.getJSONArray("list", jsonTopStarRoom);
        JSONArray jsonArrayTopVod = JSONUtil.getJSONArray("list", jsonTopVod);
        JSONArray jsonArrayTopVote = JSONUtil.getJSONArray("list", jsonTopVote);
        JSONArray jsonArrayTopDonate = JSONUtil.getJSONArray("list", jsonTopDonate);
        // The three-argument getInteger and getString calls below pass 0 or "" as a fallback, so a
        // missing object or key prints 0 or an empty label instead of failing.
        JSONObject rankMonth = JSONUtil.getJSONObject(jsonData, "vote_artist");
        JSONObject rankWeek = JSONUtil.getJSONObject(jsonData, "vote_artist_week");
        JSONObject donate = JSONUtil.getJSONObject(jsonData, "donate_done");
        JSONObject cheerup = JSONUtil.getJSONObject(jsonData, "board_cate1_info");
        JSONObject gallery = JSONUtil.getJSONObject(jsonData, "board_cate2_info");
        JSONObject starroom = JSONUtil.getJSONObject(jsonData, "board_starroom");
        int artist_vod_cnt = JSONUtil.getInteger("artist_vod_cnt", jsonData);
        // A "Y"/"N" flag; only the exact value "N" is acted on.
        String starroom_secret_yn = JSONUtil.getString("starroom_secret_yn", jsonData);
        int pic_count = JSONUtil.getInteger("pic_count", jsonData);
        int keyword_count = JSONUtil.getInteger("keyword_count", jsonData);
        String keyword = JSONUtil.getString("keyword", jsonData);
        // 비밀여부
        if ("N".equals(starroom_secret_yn)) {
            // The secret-room entry is only ever hidden here, never shown again, so a later "Y" in
            // the same activity leaves it hidden.
            this.main.findViewById(R.id.baseStarRoomSecret).setVisibility(View.GONE);
        }
        if (FormatUtil.isNullorEmpty(keyword)) {
            // An empty or missing keyword is replaced with a prompt asking for the singer's
            // keyword, so the bold label is never blank.
            keyword = "가수님의 키워드를 입력해주세요.";
        }
        // Html.fromHtml turns the font tag into styling; for example pic_count 3 shows the monthly
        // profile-photo label with "(3)" and the 3 in red.
        this.main._txtMore.setText(Html.fromHtml(String.format("월간 프로필 사진(<font color='red'>%d</font>)", Integer.valueOf(pic_count))));
        // Same pattern for the monthly keyword counter; keyword_count 0 still shows "(0)".
        this.main._txtMore2.setText(Html.fromHtml(String.format("월간 키워드(<font color='red'>%d</font>)", Integer.valueOf(keyword_count))));
        this.main._txt_keyword.setText(Html.fromHtml("<b>" + keyword + "</b>"));
        // 이미지 설정
        this.main._artist_pic_list = jsonArrayArtistPics;
        this.main._baseImgList.removeAllViews();
        // The rounded background plus setClipToOutline makes the picture draw inside the rounded
        // shape.
        this.main._img01.setBackground(this.main.getDrawable(R.drawable._s_background_rounding));
        this.main._img01.setClipToOutline(true);
        // Every entry whose main_yn is "Y" starts a Picasso load into the same _img01; with none
        // marked the image keeps its earlier content.
        for (int i = 0; i < jsonArrayArtistPics.length(); i++) {
            JSONObject jsonPic = JSONUtil.getJSONObject(jsonArrayArtistPics, i);
            if (JSONUtil.getString("main_yn", jsonPic).equals("Y")) {
                Picasso.with(this.main).load(JSONUtil.getStringUrl("path", jsonPic)).fit().placeholder(R.drawable._ic_logo221101).into(this.main._img01);
            }
        }
        // The thumbnail strip is emptied and hidden on every response; only the single main
        // picture is shown on this screen.
        this.main._baseImgList.setVisibility(View.GONE);
        // Old rows are cleared only when new ones arrive, so an empty list leaves the earlier rows
        // (or the layout's own content) in place.
        if (jsonArrayLastBoards.length() > 0) {
            this.main._baseStarRoomBody.removeAllViews();
        }
        // Rows are built in server order; each is an ItemStarRoom bound to its own post object.
        for (int i = 0; i < jsonArrayLastBoards.length(); i++) {
            JSONObject jsonBoard = JSONUtil.getJSONObject(jsonArrayLastBoards, i);
            ItemStarRoom item = new ItemStarRoom(this.main);
            item.setData(jsonBoard);
            if (i == jsonArrayLastBoards.length() - 1) {
                // The last row hides its divider; with three posts only index 2 has it turned off.
                item.setVisibleRowLine(false);
            }
            // The listener gets this row's jsonBoard, so tapping a row opens that post and not the
            // last one in the loop.
            item.setOnClickViewListener(new AtvStarRoomMain$20(this.main, jsonBoard));
            this.main._baseStarRoomBody.addView(item);
        }
        // 활동 데이터 설정
        String monthStr = String.format("%s : <font color='red'>%s</font>위", JSONUtil.getString(rankMonth, "year_month", ""), String.valueOf(JSONUtil.getInteger(0, "rank", rankMonth)));
        // The rank is shown in red after the month label; for example year_month "2024-05" with
        // rank 4 gives "2024-05 : 4위", and a missing rank shows 0.
        this.main._btn01.setDesc(monthStr);
        String weekStr = String.format("%s : <font color='red'>%s</font>위", JSONUtil.getString(rankWeek, "year_month_day", ""), String.valueOf(JSONUtil.getInteger(0, "rank", rankWeek)));
        // The weekly row uses year_month_day as its label and the same rank format.
        this.main._btn01_2.setDesc(weekStr);
        String donateStr = String.format("<font color='red'>%s</font>P (<font color='red'>%s</font>회)", FormatUtil.toPriceFormat(JSONUtil.getInteger(0, "donate_cur_point", donate)), String.valueOf(JSONUtil.getInteger(0, "counts", donate)));
        // Shows the donated points through FormatUtil.toPriceFormat and the donation count, both
        // in red; a missing donate_done object gives 0 for both.
        this.main._btn02.setDesc(donateStr);
        String cheerupStr = String.format("누적 : <font color='red'>%s</font>건, 이번달 : <font color='red'>%s</font>건", FormatUtil.toPriceFormat(JSONUtil.getInteger(0, "cnt_all", cheerup)), FormatUtil.toPriceFormat(JSONUtil.getInteger(0, "cnt", cheerup)));
        // The cheer-up, gallery and star-room rows share one layout: the all-time count (cnt_all)
        // and this month's count (cnt), each formatted by toPriceFormat.
        this.main._btn03.setDesc(cheerupStr);
        String galleryStr = String.format("누적 : <font color='red'>%s</font>건, 이번달 : <font color='red'>%s</font>건", FormatUtil.toPriceFormat(JSONUtil.getInteger(0, "cnt_all", gallery)), FormatUtil.toPriceFormat(JSONUtil.getInteger(0, "cnt", gallery)));
        this.main._btn04.setDesc(galleryStr);
        String starroomStr = String.format("누적 : <font color='red'>%s</font>건, 이번달 : <font color='red'>%s</font>건", FormatUtil.toPriceFormat(JSONUtil.getInteger(0, "cnt_all", starroom)), FormatUtil.toPriceFormat(JSONUtil.getInteger(0, "cnt", starroom)));
        this.main._btn05.setDesc(starroomStr);
        // The video row has only an all-time count, taken from the top-level artist_vod_cnt.
        this.main._btn06.setDesc(String.format("누적 : <font color='red'>%s</font>건", FormatUtil.toPriceFormat(artist_vod_cnt)));
        // 랭킹 설정
        this.main._item_rank_05.setData(this.main._myNick, jsonArrayTopCheerup);
        // Each Top3 widget gets the user's nickname along with its list, so the widget can tell
        // which entry is the current user; _myNick is set in init.
        this.main._item_rank_06.setData(this.main._myNick, jsonArrayTopGallery);
        this.main._item_rank_01.setData(this.main._myNick, jsonArrayTopStarRoom);
        this.main._item_rank_02.setData(this.main._myNick, jsonArrayTopVod);
        this.main._item_rank_03.setData(this.main._myNick, jsonArrayTopVote);
        this.main._item_rank_04.setData(this.main._myNick, jsonArrayTopDonate);
    }
}
